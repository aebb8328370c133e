/*
 * Declares abstract operations that callers reach through the static instance field rather than
 * through a direct reference to an implementation. The class has no logic of its own; each method
 * only fixes a signature that a subclass must fill in.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * Internal hooks whose implementation is reached through {@link #instance}.
 */
public abstract class ConnectionInternals {
  /**
   * This field is null until something assigns it, so any call made through it before then throws
   * a NullPointerException. Because it is public, static and non-final, it can also be replaced at
   * any time.
   */
  public static ConnectionInternals instance;

  public abstract int getCode(cq2.a responseBuilder);

  public abstract rq2 findConnection(
      jp2 pool,
      ap2 address,
      uq2 streamAllocator,
      eq2 streamAllocation
  );

  public abstract sq2 getConnectionCache(jp2 connectionPool);

  public abstract IOException sanitizeError(ep2 request,
                                            IOException e);

  public abstract Socket getSocket(jp2 pool,
                                   ap2 address,
                                   uq2 streamAllocator);

  public abstract void applyTls(kp2 spec, SSLSocket sslSocket, boolean isFallback);

  public abstract void addLine(sp2.a builder, String line);

  public abstract void addLineWithValue(sp2.a builder, String name, String value);

  public abstract boolean equalsAddress(ap2 a, ap2 b);

  public abstract boolean isReusable(jp2 pool,
                                     rq2 connection);

  public abstract void put(jp2 pool,
        rq2 connection);
}
