/*
 * Logs Lottie warnings once per distinct text, and debug messages only while SectionTracer.enabled
 * is set.
 */
package com.fensalix.waterapp.feature.payment;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LottieLogger implements LogSink {

  /**
   * Static, so a text already warned by any instance is suppressed for every instance.
   */
  public static final Set<String> loggedMessages = new HashSet<>();

  @Override
  public void warn(String text) {
    warnOnce(text, null);
  }

  @Override
  public void debug(String text) {
    debug(text, null);
  }

  @Override
  public void warnOnce(String text, Throwable e) {
    if (loggedMessages.contains(text)) {
      return;
    }
    Log.w("LOTTIE", text, e);
    loggedMessages.add(text);
  }

  public void debug(String text, Throwable e) {
    if (SectionTracer.enabled) {
      Log.d("LOTTIE", text, e);
    }
  }
}
