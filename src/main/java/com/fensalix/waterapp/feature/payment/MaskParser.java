/*
 * Reads one mask JSON object into a MaskModel, taking the mode code, shape path, opacity animation
 * and inverted flag. Any other key is skipped.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class MaskParser {

  public static MaskModel parse(AnimationJsonReader reader, AnimationComposition composition)
      throws IOException {
    String maskModeString = null;
    MaskModel.Mode maskMode = null;

    AnimatedIntValue opacityAnimation = null;
    AnimatedShapeValue maskPath = null;

    boolean inverted = false;

    // beginObject and endObject bracket the loop, so the reader ends just past this object's
    // closing brace.
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "mode":
          maskModeString = reader.nextString();
          // Mode "a" maps to add, "s" to subtract and "i" to intersect, and "i" also adds a
          // composition warning. Any other letter becomes add with a logged warning.
          switch (maskModeString) {
            case "a":
              maskMode = MaskModel.Mode.MASK_MODE_ADD;
              break;
            case "s":
              maskMode = MaskModel.Mode.MASK_MODE_SUBTRACT;
              break;
            case "i":
              maskMode = MaskModel.Mode.MASK_MODE_INTERSECT;
              composition.addWarning(
                  "Animation contains intersect masks. They are not supported but will be treated like add masks.");
              break;
            default:
              maskMode = MaskModel.Mode.MASK_MODE_ADD;
              LogUtil.warning("Unknown mask mode " + maskModeString
                  + ". Defaulting to Add.");
          }
          break;
        case "pt":
          maskPath = AnimatableParser.parseShapeData(reader, composition);
          break;
        case "o":
          opacityAnimation = AnimatableParser.parseOpacity(reader, composition);
          break;
        case "inv":
          inverted = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    // Keys missing from the object leave their values null or false, so a mask with no "mode" key
    // gets a null mode.
    return new MaskModel(maskMode, maskPath, opacityAnimation, inverted);
  }


}
