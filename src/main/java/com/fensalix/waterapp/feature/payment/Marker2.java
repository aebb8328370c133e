package com.fensalix.waterapp.feature.payment;

/**
 * Tagging and marker interface.
 */
public interface Marker2 {
  // Marker interface
}
