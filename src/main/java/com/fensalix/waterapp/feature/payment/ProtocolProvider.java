package com.fensalix.waterapp.feature.payment;

import okhttp3.Protocol;

/** Provides the {@link NetworkProtocol} in use. */
public interface ProtocolProvider {

  /**
   * Returns the {@link NetworkProtocol} in use.
   */
  Protocol protocol();

}
