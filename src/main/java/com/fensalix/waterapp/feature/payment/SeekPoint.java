/*
 * Immutable pair of a time in microseconds and a position, with value equality and a string form
 * such as "[timeUs=1000, position=42]".
 */
package com.fensalix.waterapp.feature.payment;

/**
 * A seek point, consisting of a time in microseconds and an associated position.
 */
public final class SeekPoint {
  // 时间
  public final long timeUs;

  //位置
  public final long position;

  public static final SeekPoint ZERO = new SeekPoint(0L, 0L);

  public SeekPoint(long timeUs, long position) {
    this.timeUs = timeUs;
    this.position = position;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other != null) {
      Class otherClass = other.getClass();
      if (SeekPoint.class == otherClass) {
        SeekPoint point = (SeekPoint) other;
        // Equal only when both the time and the position match.
        if (this.timeUs != point.timeUs || this.position != point.position) {
          return false;
        }

        return true;
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Each field is cast to int before combining, so only the low 32 bits count; timeUs 2 and
    // position 5 give 67.
    return (int) this.timeUs * 31 + (int) this.position;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[timeUs=");
    builder.append(this.timeUs);
    builder.append(", ");
    builder.append("position=");
    builder.append(this.position);
    builder.append(']');
    return builder.toString();
  }
}
