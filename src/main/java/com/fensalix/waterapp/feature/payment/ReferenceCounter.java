/*
 * Wraps a non-null object with a counter that starts at 1. retain and release change it by one
 * without bounds, and get casts the value to the requested type unchecked.
 */
package com.fensalix.waterapp.feature.payment;

public class ReferenceCounter {

  public Object value;
  public int refCount = 1;

  public ReferenceCounter(Object value) {
    if (value == null) {
      throw new IllegalArgumentException("Object must not be null");
    } else {
      this.value = value;
    }
  }

  @SuppressWarnings("unchecked")
  public <T> T get(Class<T> clazz) {
    return (T) this.value;
  }

  public void release() {
    this.refCount--;
  }

  public int getRefCount() {
    return this.refCount;
  }

  public void retain() {
    this.refCount++;
  }

  public void setRefCount(int refCount) {
    this.refCount = refCount;
  }
}
