/*
 * A keyframe animation with no keyframes whose value comes wholly from a value callback. getValue
 * passes the fixed staticValue to the callback as both start and end, and the current progress as
 * every progress argument. getEndProgress reports 1.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.Collections;

public class StaticKeyframes<K, A> extends FrameAnimation<K, A> {

  public final A staticValue;

  public StaticKeyframes(Holder2<A> value) {
    this(value, null);
  }

  public StaticKeyframes(Holder2<A> value, A staticValue) {
    super(Collections.<AnimationKeyframe<K>>emptyList());
    new FrameInfo<>();
    setValueCallback(value);
    this.staticValue = staticValue;
  }

  @Override
  public void notifyListeners() {
    // Listeners are notified only while a callback is set.
    if (valueCallback != null) {
      super.notifyListeners();
    }
  }

  @Override
  public A getValue() {
    return valueCallback.update(0f, 0f, staticValue, staticValue, getProgress(), getProgress(), getProgress());
  }

  @Override
  public float getEndProgress() {
    return 1f;
  }

  @Override
  public A getValue(AnimationKeyframe<K> keyframe, float ignored) {
    return getValue();
  }
}
