/*
 * Mutable, serializable box for one float whose text form is just the number.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.Serializable;

public final class FloatValue implements Serializable {
  public float value;

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
