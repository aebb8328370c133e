/*
 * Records nested trace sections on a fixed stack of names and start times, passes each one to
 * TraceCompat, and returns the elapsed milliseconds when a section ends. Nothing is recorded
 * unless tracingActive is set, and both arrays must already hold 20 slots by then. A begin at
 * depth 20 only increments droppedSections, and each later endSection call consumes one drop
 * before any other check.
 */
package com.fensalix.waterapp.feature.payment;

import androidx.core.os.TraceCompat;

/**
 * Log thread sections, useful when tracing GL calls.
 */
public class SectionTracer {
  public static boolean enabled;
  public static boolean tracingActive;
  public static String[] sectionNames;
  public static long[] sectionStartTimes;
  public static int sectionDepth;
  public static int droppedSections;

  public static void beginSection(String sectionName) {
    if (!tracingActive) {
      return;
    } else if (sectionDepth == 20) {
      ++droppedSections;
    } else {
      sectionNames[sectionDepth] = sectionName;
      sectionStartTimes[sectionDepth] = System.nanoTime();
      TraceCompat.beginSection(sectionName);
      ++sectionDepth;
    }
  }

  public static float endSection(String sectionName) {
    if (droppedSections > 0) {
      --droppedSections;
      return 0.0F;
    } else if (!tracingActive) {
      return 0.0F;
    } else {
      --sectionDepth;
      // Ending a section when none is open, or naming one other than the innermost open section,
      // throws.
      if (sectionDepth == -1) {
        throw new IllegalStateException("Can't end trace section. There are none.");
      } else if (!sectionName.equals(sectionNames[sectionDepth])) {
        throw new IllegalStateException("Unbalanced trace call " + sectionName + ". Expected " + sectionNames[sectionDepth] + ".");
      } else {
        TraceCompat.endSection();
        // Converts nanoseconds to milliseconds: for example, 2,500,000 ns returns 2.5.
        return (float)(System.nanoTime() - sectionStartTimes[sectionDepth]) / 1000000.0F;
      }
    }
  }
}
