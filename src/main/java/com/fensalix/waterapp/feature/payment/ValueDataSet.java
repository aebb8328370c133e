package com.fensalix.waterapp.feature.payment;

import java.util.List;

/**
 * Keyframe set of tl values that jumps between keyframes instead of blending them.
 */
public class ValueDataSet extends fl<tl> {
   public ValueDataSet(List<op<tl>> keyframes) {
      super(keyframes);
   }

   // Holds each keyframe's start value without interpolating.
   @Override
   public tl a(op<tl> keyframe, float progress) {
      return keyframe.b;
   }
}
