/*
 * Holds two IntegerPagedFactory values and two AnimatedFloat handles, each set once in the
 * constructor and exposed as a public final field.
 */
package com.fensalix.waterapp.feature.payment;

public class KeyframePair {
  public final IntegerPagedFactory startValue;
  public final IntegerPagedFactory endValue;
  public final AnimatedFloat startHandle;
  public final AnimatedFloat endHandle;

  public KeyframePair(IntegerPagedFactory startValue, IntegerPagedFactory endValue, AnimatedFloat startHandle, AnimatedFloat endHandle) {
    this.startValue = startValue;
    this.endValue = endValue;
    this.startHandle = startHandle;
    this.endHandle = endHandle;
  }
}
