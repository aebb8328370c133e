package com.fensalix.waterapp.feature.payment;

import java.io.IOException;

public class LineAppender extends pn2 {

  public static final Appendable appendln(Appendable $this$appendln)
      throws IOException {
    fl2.b($this$appendln, "$this$appendln");

    Appendable appendable = $this$appendln.append(yn2.a);
    fl2.a(appendable, "append(SystemProperties.LINE_SEPARATOR)");
    return appendable;
  }
}
