/*
 * Appends the platform line separator to an Appendable and returns whatever append returned, so
 * calls can be chained.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;

public class LineAppender {

  public static final Appendable appendln(Appendable $this$appendln)
      throws IOException {
    // A null receiver fails this Kotlin check and throws before anything is appended.
    Intrinsics.checkParameterIsNotNull($this$appendln, "$this$appendln");

    Appendable appendable = $this$appendln.append(System.lineSeparator());
    Intrinsics.checkExpressionValueIsNotNull(appendable, "append(SystemProperties.LINE_SEPARATOR)");
    return appendable;
  }
}
