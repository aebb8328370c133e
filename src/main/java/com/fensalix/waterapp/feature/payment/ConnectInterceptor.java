/*
 * Opens a stream for each request through the chain's stream allocator, then passes the request,
 * the allocator, the new stream and its connection on to the next interceptor.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public final class ConnectInterceptor implements Interceptor {
   public final HttpClient client;

   public ConnectInterceptor(HttpClient client) {
      this.client = client;
   }

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      RealChain realChain = (RealChain)chain;
      Request request = realChain.request();
      StreamAllocator streamAllocator = realChain.streamAllocator();
      // Only GET clears this flag, so every other method passes true to newStream.
      boolean isNotGet;
      if(request.method().equals("GET")) {
         isNotGet = false;
      } else {
         isNotGet = true;
      }

      return realChain.proceed(request, streamAllocator, streamAllocator.newStream(this.client, chain, isNotGet), streamAllocator.connection());
   }
}
