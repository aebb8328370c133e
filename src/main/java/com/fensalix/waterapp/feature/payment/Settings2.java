/*
 * Holds mutable public configuration fields whose initializers act as defaults. Every new instance
 * starts from these values, and callers change them directly without any validation.
 */
package com.fensalix.waterapp.feature.payment;

/**
 * Configurable values, each starting at its default.
 */
public class Settings2 {
  public int maxRetries = 5;
  public int retryDelay = 6;
  public int maxTries = 5;
  public int offset = 0;
  public int bufferSize = 16;
  public int minSize = 0;
  public int count = 0;
  public boolean enabled = true;
  public boolean verbose = false;
  public boolean animated = true;
  public boolean locked = false;
  public int step = 1;
  public int index = 0;
  public boolean dirty = false;
  public boolean hidden = false;
  public int radius = 16;
  /**
   * Each Settings2 instance creates its own DefaultStrategy, so changes to one instance's strategy
   * do not affect another's.
   */
  public Strategy strategy = new DefaultStrategy();
  public boolean flagged = false;
  @Deprecated
  public boolean legacyFlag = false;
  public boolean closed = false;
}
