/*
 * Declares the Retrofit HTTP endpoints for listing a user's receipts, claiming a receipt token,
 * restoring, and posting a payment request. Each call returns an RxJava type, so nothing is sent
 * until it is subscribed. User ids and strings fill the path and query parts, and restore and
 * payByPingxx send their argument as the request body.
 */
package com.fensalix.waterapp.api;

import androidx.annotation.Keep;

import com.fensalix.waterapp.api.model.ReceiptRestModel;
import com.fensalix.waterapp.api.model.RestoreRestModel;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface ReceiptApi {

  @GET("users/{user_id}/receipts")
  Single<List<ReceiptRestModel>> getReceipts(
      @Path("user_id") long userId,
      @Query("device_token") String deviceToken,
      @Query("fingerprint") String fingerprint
  );

  @PUT("users/{user_id}/claim")
  Completable claim(@Path("user_id") long userId, @Query("receipt_token") String receiptToken);

  @PUT("restore")
  Single<ReceiptRestModel> restore(@Body RestoreRestModel restoreRestModel);

  @POST("products/1/pay_by_pingxx")
  Single<String> payByPingxx(@Body ChargeChannel channel);

  final class ChargeChannel {
    @Keep public final String channel;

    public ChargeChannel(String channel) {
      this.channel = channel;
    }

    /**
     * A null channel hashes to 0, which matches equals: two null channels compare equal.
     */
    @Override
    public int hashCode() {
      String value = this.channel;
      return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof ReceiptApi.ChargeChannel) {
          ReceiptApi.ChargeChannel otherChannel = (ReceiptApi.ChargeChannel)other;
          if (Intrinsics.areEqual(this.channel, otherChannel.channel)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public String toString() {
      return "ChargeChannel(channel=" + this.channel + ")";
    }
  }
}
