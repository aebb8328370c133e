package com.fensalix.waterapp.feature.payment;

/**
 * The average is sum / count. Halving both keeps the ratio, though an odd count rounds down:
 * 2147483647 becomes 1073741823.
 */
public class RunningAverage {
  public float sum;
  public int count;

  public void add(float x) {
    sum += x;
    count++;

    // Halve both values before the counter overflows
    if (count == Integer.MAX_VALUE) {
      sum /= 2;
      count /= 2;
    }
  }
}
