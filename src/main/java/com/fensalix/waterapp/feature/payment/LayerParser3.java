/*
 * Reads one layer's transform object from a JSON stream into a Layer. Each key is matched by its
 * position in layerNames and passed to a property parser; unknown keys are skipped. After reading,
 * the is* checks replace a value equal to its neutral default (null or empty path, position at the
 * origin, zero skew or rotation, unit scale, full opacity) with null, so the Layer only carries
 * properties that change something. Text, start and end values pass through unchanged.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.PointF;

import java.io.IOException;

public class LayerParser3 {
   /**
    * The position of each entry is the case number in parseLayer's switch, so reordering entries
    * changes which parser a key reaches.
    */
   public static JsonReader.Options layerNames = JsonReader.Options.of("", "", "", "", "", "", "", "", "", "");
   /**
    * The only key parsed inside the case 0 object; its value becomes the path.
    */
   public static JsonReader.Options maskNames = JsonReader.Options.of("");

   public static Layer parseLayer(JsonReader reader, LottieComposition composition) throws IOException {
      boolean isObject;
      // The layer may be wrapped in an object or given as bare content; beginObject and endObject
      // are called only in the wrapped case.
      if (reader.peek() == JsonReader.JsonToken.BEGIN_OBJECT) {
         isObject = true;
      } else {
         isObject = false;
      }

      if (isObject) {
         reader.beginObject();
      }

      FloatKeyframeAnimation skew = null;
      AnimatablePath path = null;
      SourceInfo<PointF, PointF> position = null;
      AnimatableScale scale = null;
      FloatKeyframeAnimation opacity = null;
      FloatKeyframeAnimation rotation = null;
      TextProperties text = null;
      FloatKeyframeAnimation startAnimation = null;
      FloatKeyframeAnimation endAnimation = null;

      while(reader.hasNext()) {
         switch(reader.selectName(layerNames)) {
         case 0:
            // Inside this nested object only the maskNames key is parsed and every other pair is
            // skipped; a repeated key overwrites path.
            reader.beginObject();

            while(reader.hasNext()) {
               if (reader.selectName(maskNames) != 0) {
                  reader.skipName();
                  reader.skipValue();
               } else {
                  path = PropertyParsers.parsePath(reader, composition);
               }
            }

            reader.endObject();
            break;
         case 1:
            position = PropertyParsers.parsePosition(reader, composition);
            break;
         case 2:
            scale = AnimatableValueParsers.parseScale(reader, composition);
            break;
         case 3:
            composition.addWarning("Lottie doesn't support 3D layers.");
            // falls through: the value is still parsed like case 4
         case 4:
            skew = AnimatableValueParsers.parseFloat(reader, composition, false);
            // An empty keyframe list gets one keyframe with value 0, and a first keyframe without
            // an end value is replaced by one, so the skew check below can read keyframe 0.
            if (skew.getKeyframes().isEmpty()) {
               skew.getKeyframes().add(new Keyframe(composition, Float.valueOf(0.0F), Float.valueOf(0.0F), null, 0.0F, Float.valueOf(composition.getFrameRate())));
            } else if (((Keyframe)skew.getKeyframes().get(0)).endValue == null) {
               skew.getKeyframes().set(0, new Keyframe(composition, Float.valueOf(0.0F), Float.valueOf(0.0F), null, 0.0F, Float.valueOf(composition.getFrameRate())));
            }
            break;
         case 5:
            text = AnimatableValueParsers.parseText(reader, composition);
            break;
         case 6:
            startAnimation = AnimatableValueParsers.parseFloat(reader, composition, false);
            break;
         case 7:
            endAnimation = AnimatableValueParsers.parseFloat(reader, composition, false);
            break;
         case 8:
            opacity = AnimatableValueParsers.parseFloat(reader, composition, false);
            break;
         case 9:
            rotation = AnimatableValueParsers.parseFloat(reader, composition, false);
            break;
         default:
            reader.skipName();
            reader.skipValue();
         }
      }

      if (isObject) {
         reader.endObject();
      }

      // Each check below treats a missing value as neutral, so an absent property also ends up
      // null.
      AnimatablePath pathValue = path;
      if (isEmptyPath(path)) {
         pathValue = null;
      }

      SourceInfo<PointF, PointF> positionValue = position;
      if (isEmptyPosition(position)) {
         positionValue = null;
      }

      FloatKeyframeAnimation skewValue = skew;
      if (isZeroSkew(skew)) {
         skewValue = null;
      }

      AnimatableScale scaleValue = scale;
      if (isIdentityScale(scale)) {
         scaleValue = null;
      }

      FloatKeyframeAnimation opacityValue = opacity;
      if (isFullOpacity(opacity)) {
         opacityValue = null;
      }

      FloatKeyframeAnimation rotationValue = rotation;
      if (isZeroRotation(rotation)) {
         rotationValue = null;
      }

      return new Layer(pathValue, positionValue, scaleValue, skewValue, text, startAnimation, endAnimation, opacityValue, rotationValue);
   }

   /**
    * Null, or static with a first end value of 0, counts as no rotation; animated rotation is
    * always kept.
    */
   public static boolean isZeroRotation(FloatKeyframeAnimation animation) {
      boolean result;
      if (animation == null) {
         result = true;
      } else {
         result = false;
         if (animation.isStatic()) {
            if ((Float)((Keyframe)animation.getKeyframes().get(0)).endValue == 0.0F) {
               result = true;
            } else {
               result = false;
            }
         }
      }

      return result;
   }

   /**
    * Null counts as full opacity, and animated opacity is always kept.
    */
   public static boolean isFullOpacity(FloatKeyframeAnimation animation) {
      boolean result;
      if (animation == null) {
         result = true;
      } else {
         result = false;
         if (animation.isStatic()) {
            // Opacity runs from 0 to 100; only the full opacity that a missing value stands for
            // may be dropped.
            if ((Float)((Keyframe)animation.getKeyframes().get(0)).endValue == 100.0F) {
               result = true;
            } else {
               result = false;
            }
         }
      }

      return result;
   }

   /**
    * A null path, or a static path whose first keyframe ends at (0, 0), counts as empty.
    */
   public static boolean isEmptyPath(AnimatablePath path) {
      boolean result;
      if (path == null) {
         result = true;
      } else {
         result = false;
         if (path.isStatic()) {
            if (((PointF)((Keyframe)path.getKeyframes().get(0)).endValue).equals(0.0F, 0.0F)) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * A SplitPosition is always kept; any other position counts as empty when null, or when it is
    * ended and its first keyframe lies at (0, 0).
    */
   public static boolean isEmptyPosition(SourceInfo<PointF, PointF> position) {
      boolean result;
      if (position == null) {
         result = true;
      } else {
         result = false;
         if (!(position instanceof SplitPosition)) {
            if (position.isEnded()) {
               if (((PointF)((Keyframe)position.getKeyFrames().get(0)).endValue).equals(0.0F, 0.0F)) {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   /**
    * Same rule as rotation: null, or static at 0, counts as no skew.
    */
   public static boolean isZeroSkew(FloatKeyframeAnimation animation) {
      boolean result;
      if (animation == null) {
         result = true;
      } else {
         result = false;
         if (animation.isStatic()) {
            if ((Float)((Keyframe)animation.getKeyframes().get(0)).endValue == 0.0F) {
               result = true;
            } else {
               result = false;
            }
         }
      }

      return result;
   }

   /**
    * Null, or static with first end value (1, 1), counts as unit scale.
    */
   public static boolean isIdentityScale(AnimatableScale scale) {
      boolean result;
      if (scale == null) {
         result = true;
      } else {
         result = false;
         if (scale.isStatic()) {
            if (((Vector2f)((Keyframe)scale.getKeyframes().get(0)).endValue).isAt(1.0F, 1.0F)) {
               result = true;
            }
         }
      }

      return result;
   }
}
