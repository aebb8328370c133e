/*
 * Keeps a count per event name; log is synchronized on Event.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics service's event logger (an outside service): it counts each event
 * logged in this process and sends nothing.
 */
public final class ScreenLogger {
    public static final class Event {
        public static final String TAP_WATER_BALL = "tap_water_ball";

        private static final Map<String, Integer> counts = new HashMap<>();

        public static synchronized void log(String event) {
            Integer count = counts.get(event);
            counts.put(event, count == null ? 1 : count + 1);
        }
    }
}
