/*
 * A lookup table from DisplayModes.ViewMode ordinals to switch case numbers: GAME maps to 1 and
 * LIST to 2. Any other mode keeps the array's default of 0.
 */
package com.fensalix.waterapp.feature.payment;

/**
 * Maps {@link DisplayModes.ViewMode} constants to switch case indices.
 */
public final class ViewModeSwitchMap {

  /**
   * The table is sized by values().length, so every ordinal is a valid index.
   */
  public static final int[] $SwitchMap$com$fensalix$waterapp$feature$payment$DisplayModes$ViewMode =
      new int[DisplayModes.ViewMode.values().length];

  static {
    $SwitchMap$com$fensalix$waterapp$feature$payment$DisplayModes$ViewMode[DisplayModes.ViewMode.GAME.ordinal()] = 1;
    $SwitchMap$com$fensalix$waterapp$feature$payment$DisplayModes$ViewMode[DisplayModes.ViewMode.LIST.ordinal()] = 2;
  }
}
