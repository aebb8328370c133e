/*
 * Public static array of three locale identifiers, open to changes anywhere.
 */
package com.fensalix.waterapp.feature.payment;

public final class SupportedLocales {
  /* Built-in locale identifiers. */
  public static final String[] supportedLocales = new String[] {
    "zh_TW",
    "zh_CN",
    "en"
  };
}
