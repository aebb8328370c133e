package com.fensalix.waterapp.feature.payment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a list of {@link AnimationKeyframe}s from a {@link JsonTokenReader}.
 */
public class KeyframeParser {

  public static JsonTokenReader.Options expressionKey = JsonTokenReader.Options.of("k");

  public static <T> List<AnimationKeyframe<T>> parseKeyframes(
      JsonTokenReader reader, AnimationComposition composition, float scale, ValueParser<T> valueFactory)
      throws IOException {
    List<AnimationKeyframe<T>> keyframes = new ArrayList<>();

    if (reader.peek() == JsonTokenReader.Token.STRING) {
      composition.addWarning("Lottie doesn't support expressions.");
      return keyframes;
    }

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(expressionKey)) {
        case 0:
          if (reader.peek() == JsonTokenReader.Token.BEGIN_ARRAY) {
            reader.beginArray();

            if (reader.peek() == JsonTokenReader.Token.NUMBER) {
              // For properties in which the static value is an array of numbers.
              keyframes.add(
                  SingleKeyframeParser.parse(
                      reader, composition, scale, valueFactory, false));
            } else {
              while (reader.hasNext()) {
                keyframes.add(
                    SingleKeyframeParser.parse(
                        reader, composition, scale, valueFactory, true));
              }
            }
            reader.endArray();
          } else {
            keyframes.add(
                SingleKeyframeParser.parse(reader, composition, scale, valueFactory, false));
          }
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    setEndValues(keyframes);

    return keyframes;
  }

  /**
   * Sets each keyframe's end frame to the start frame of the next keyframe, and its end value to
   * the next start value where it has none.
   * <p>
   * The last keyframe is removed if it lacks a start or end value, unless it is the only one.
   */
  public static <T> void setEndValues(List<? extends AnimationKeyframe<T>> keyframes) {
    int size = keyframes.size();
    if (size == 0) {
      return;
    }
    for (int i = 0; i < size - 1; i++) {
      AnimationKeyframe<T> keyframe = keyframes.get(i);
      AnimationKeyframe<T> nextKeyframe = keyframes.get(i + 1);

      keyframe.endFrame = nextKeyframe.startFrame;
      if (keyframe.endValue == null && nextKeyframe.startValue != null) {
        keyframe.endValue = nextKeyframe.startValue;
        if (keyframe instanceof DerivedKeyframe) {
          ((DerivedKeyframe) keyframe).recompute();
        }
      }
    }

    AnimationKeyframe<T> lastKeyframe = keyframes.get(size - 1);
    if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null)
        && keyframes.size() > 1) {
      keyframes.remove(lastKeyframe);
    }
  }
}
