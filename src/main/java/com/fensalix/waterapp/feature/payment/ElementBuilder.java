/*
 * configure ignores every argument and returns this same builder, so chained calls have no effect.
 */
package com.fensalix.waterapp.feature.payment;

public class ElementBuilder<T> {
  public ElementBuilder<T> configure(float inPoint,float outPoint,T startValue,T endValue,float startKeyframeSeconds,float endKeyFrameSeconds,float jsonFramerate) {

    return this;

  }
}
