package com.fensalix.waterapp.feature.payment;

/** Provides the {@link NetworkProtocol} in use. */
public interface ProtocolProvider {

  /**
   * Returns the {@link NetworkProtocol} in use.
   */
  NetworkProtocol protocol();

}
