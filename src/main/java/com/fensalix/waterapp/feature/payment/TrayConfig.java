/*
 * Holds a single compile-time int constant named tray__authority.
 */
package com.fensalix.waterapp.feature.payment;

public final class TrayConfig {
  public static final int tray__authority = 2131690148;
}
