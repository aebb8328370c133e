package com.fensalix.waterapp.feature.payment;

/**
 * A finite state with a duration of time
 */
public abstract class TimedFrame extends FlagState {

  /**
   * The duration of the frame
   */
  public int duration;

  /**
   * The timestamp of the frame
   */
  public long timestamp;

  /**
   * Updates the state
   */
  public abstract void update();
}
