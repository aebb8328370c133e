/*
 * Models a sequence of windows, each covering a run of periods from firstPeriodIndex to
 * lastPeriodIndex, with times in microseconds. Subclasses supply the counts and fill caller-owned
 * Period and Window2 objects, and the base methods reuse those as scratch space, overwriting their
 * contents. On top of that the base class works out the next window under a repeat mode, the next
 * period across window boundaries, and the period uid and offset for a position in a window. EMPTY
 * has no windows or periods.
 */
package com.fensalix.waterapp.feature.payment;

import android.util.Pair;

public abstract class Timeline {
    /**
     * Shared empty instance: both counts are 0, getIndexOfPeriod gives -1 and every indexed lookup
     * throws IndexOutOfBoundsException.
     */
    public static final Timeline EMPTY;

    static {
        EMPTY = new Timeline() {
            @Override
            public int getWindowCount() {
                return 0;
            }

            @Override
            public Window2 getWindow(final int windowIndex, final Window2 window, final boolean setIds, final long positionProjectionUs) {
                throw new IndexOutOfBoundsException();
            }

            @Override
            public int getPeriodCount() {
                return 0;
            }

            @Override
            public Period getPeriod(final int periodIndex, final Period period, final boolean setIds) {
                throw new IndexOutOfBoundsException();
            }

            @Override
            public int getIndexOfPeriod(final Object uid) {
                return -1;
            }

            @Override
            public Object getUidOfPeriod(final int periodIndex) {
                throw new IndexOutOfBoundsException();
            }
        };
    }

    // repeatMode: 0 stops after the last window, 1 repeats the current window, 2 wraps around to the first.
    public int getNextWindowIndex(final int windowIndex, final int repeatMode, final boolean shuffle) {
        int nextWindowIndex;
        // With three windows and windowIndex 2, mode 2 gives 0, mode 1 gives 2 and mode 0 gives
        // -1; from windowIndex 1, modes 2 and 0 both give 2. Any other mode throws
        // IllegalStateException.
        switch (repeatMode) {
            default:
                throw new IllegalStateException();
            case 2:
                if (windowIndex == this.getLastWindowIndex(shuffle)) {
                    nextWindowIndex = this.getFirstWindowIndex(shuffle);
                    break;
                }
                nextWindowIndex = windowIndex + 1;
                break;
            case 1:
                nextWindowIndex = windowIndex;
                break;
            case 0:
                if (windowIndex == this.getLastWindowIndex(shuffle)) {
                    nextWindowIndex = -1;
                    break;
                }
                nextWindowIndex = windowIndex + 1;
                break;
        }
        return nextWindowIndex;
    }

    /**
     * The base order ignores shuffle and returns count - 1, or -1 when empty; the method is not
     * final, so a subclass can supply another order.
     */
    public int getLastWindowIndex(final boolean shuffle) {
        int lastIndex;
        if (this.isEmpty()) {
            lastIndex = -1;
        }
        else {
            lastIndex = this.getWindowCount() - 1;
        }
        return lastIndex;
    }

    public final boolean isEmpty() {
        return this.getWindowCount() == 0;
    }

    /**
     * True when getNextPeriodIndex finds no successor; with mode 1 or 2 a nonempty timeline never
     * reaches that, because the next window index is never -1.
     */
    public final boolean isLastPeriod(final int periodIndex, final Period period, final Window2 window, final int repeatMode, final boolean shuffle) {
        return this.getNextPeriodIndex(periodIndex, period, window, repeatMode, shuffle) == -1;
    }

    /**
     * Mirror of getLastWindowIndex: 0, or -1 when there are no windows.
     */
    public int getFirstWindowIndex(final boolean shuffle) {
        int firstIndex;
        if (this.isEmpty()) {
            firstIndex = -1;
        }
        else {
            firstIndex = 0;
        }
        return firstIndex;
    }

    /**
     * Convenience overloads that ask for no ids and use a projection of 0.
     */
    public final Window2 getWindow(final int windowIndex, final Window2 window) {
        return this.getWindow(windowIndex, window, false);
    }

    public final Window2 getWindow(final int windowIndex, final Window2 window, final boolean setIds) {
        return this.getWindow(windowIndex, window, setIds, 0L);
    }

    /**
     * Overwrites period and window. Inside a window it steps to periodIndex + 1; at the window's
     * last period it moves to the first period of the window chosen by getNextWindowIndex, or
     * returns -1 if there is none. With windows covering periods 0..1 and 2..4, period 0 gives 1
     * and period 1 gives 2.
     */
    public final int getNextPeriodIndex(final int periodIndex, final Period period, final Window2 window, final int repeatMode, final boolean shuffle) {
        final int windowIndex = this.getPeriod(periodIndex, period).windowIndex;
        int nextPeriodIndex;
        if (this.getWindow(windowIndex, window).lastPeriodIndex == periodIndex) {
            final int nextWindowIndex = this.getNextWindowIndex(windowIndex, repeatMode, shuffle);
            if (nextWindowIndex == -1) {
                nextPeriodIndex = -1;
            }
            else {
                nextPeriodIndex = this.getWindow(nextWindowIndex, window).firstPeriodIndex;
            }
        }
        else {
            nextPeriodIndex = periodIndex + 1;
        }
        return nextPeriodIndex;
    }

    /**
     * The projection is fixed at 0. The check fails when the position is unset and the window's
     * default position is unset too.
     */
    public final Pair<Object, Long> getPeriodPosition(final Window2 window, final Period period, final int windowIndex, final long windowPositionUs) {
        final Pair<Object, Long> periodPositionUs = this.getPeriodPositionUs(window, period, windowIndex, windowPositionUs, 0L);
        Checks.checkNotNull(periodPositionUs);
        return periodPositionUs;
    }

    // -9223372036854775807L marks an unset time.
    public final Pair<Object, Long> getPeriodPositionUs(final Window2 window, final Period period, final int windowIndex, final long windowPositionUs, final long positionProjectionUs) {
        Checks.checkIndex(windowIndex, 0, this.getWindowCount());
        // Fills window for the requested index with the given projection before its default
        // position is read below.
        this.getWindow(windowIndex, window, false, positionProjectionUs);
        long positionUs;
        // An unset position falls back to the window's default position. The method returns null if
        // that is unset as well.
        if ((positionUs = windowPositionUs) == -9223372036854775807L) {
            positionUs = window.getDefaultPositionUs();
            if (positionUs == -9223372036854775807L) {
                return null;
            }
        }
        // The walk starts at the window's first period and subtracts whole period durations while
        // the offset reaches past the current period. It stops at an unset duration or at the
        // window's last period, where any excess stays in the offset; with periods of 10000000 us
        // and an offset of 25000000 us it ends in the third period at 5000000 us.
        int periodIndex = window.firstPeriodIndex;
        long periodPositionUs = window.getDefaultPositionUs() + positionUs;
        long periodDurationUs;
        // Each Period is filled with setIds true, so uid is set for the period the loop stops on.
        for (periodDurationUs = this.getPeriod(periodIndex, period, true).getDurationUs(); periodDurationUs != -9223372036854775807L && periodPositionUs >= periodDurationUs && periodIndex < window.lastPeriodIndex; periodPositionUs -= periodDurationUs, periodDurationUs = this.getPeriod(periodIndex, period, true).getDurationUs()) {
            ++periodIndex;
        }
        final Object uid = period.uid;
        Checks.checkNotNull(uid);
        return (Pair<Object, Long>)Pair.create(uid, periodPositionUs);
    }

    /**
     * Looks up the index for uid and fills period with ids set.
     */
    public Period getPeriod(final Object uid, final Period period) {
        return this.getPeriod(this.getIndexOfPeriod(uid), period, true);
    }

    public final Period getPeriod(final int periodIndex, final Period period) {
        return this.getPeriod(periodIndex, period, false);
    }

    public abstract int getIndexOfPeriod(Object uid);

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getPeriodCount();

    public abstract int getWindowCount();

    public abstract Window2 getWindow(int windowIndex, Window2 window, boolean setIds, long positionProjectionUs);

    public abstract Object getUidOfPeriod(int periodIndex);

    /**
     * Mutable holder that getPeriod fills in place and returns; the ad queries all read
     * adPlaybackState, which starts as AdSchedule.NONE.
     */
    public static final class Period {
        public Object uid;
        public int windowIndex;
        public AdSchedule adPlaybackState;
        public long durationUs;
        public long positionInWindowUs;

        public Period() {
            this.adPlaybackState = AdSchedule.NONE;
        }

        /**
         * Resets the ad schedule to AdSchedule.NONE, so a reused Period keeps no ads from an
         * earlier fill.
         */
        public Period setPeriod(final Object id, final Object uid, final int windowIndex, final long durationUs, final long positionInWindowUs) {
            return this.setPeriodWithState(id, uid, windowIndex, durationUs, positionInWindowUs, AdSchedule.NONE);
        }

        /**
         * Index arguments go straight into the ad arrays, so out-of-range values throw
         * ArrayIndexOutOfBoundsException.
         */
        public long getAdGroupTimeUs(final int adGroupIndex) {
            return this.adPlaybackState.adGroupTimesUs[adGroupIndex];
        }

        public long getDurationUs() {
            return this.durationUs;
        }

        public long getPositionInWindowMs() {
            return TimeConversions.usToMs(this.positionInWindowUs);
        }

        public long getPositionInWindowUs() {
            return this.positionInWindowUs;
        }

        public Period setPeriodWithState(final Object id, final Object uid, final int windowIndex, final long durationUs, final long positionInWindowUs, final AdSchedule adPlaybackState) {
            this.uid = uid;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
            this.adPlaybackState = adPlaybackState;
            return this;
        }

        public int getAdDurationUsInGroup(final int adGroupIndex, final int adIndex) {
            return this.adPlaybackState.adGroups[adGroupIndex].getNextAdIndex(adIndex);
        }

        public int getAdCountInGroup(final int adGroupIndex) {
            return this.adPlaybackState.adGroups[adGroupIndex].getFirstAdIndex();
        }

        public int getAdGroupIndexForPositionUs(final long positionUs) {
            return this.adPlaybackState.getAdGroupIndexForPositionUs(positionUs);
        }

        public boolean isAdAvailable(final int adGroupIndex, final int adIndex) {
            final AdSchedule.AdGroup adGroup = this.adPlaybackState.adGroups[adGroupIndex];
            boolean available;
            // A count of -1 makes every ad in the group unavailable; otherwise a nonzero state at
            // adIndex makes it available.
            if (adGroup.count != -1 && adGroup.states[adIndex] != 0) {
                available = true;
            }
            else {
                available = false;
            }
            return available;
        }

        public long getAdGroupTotalDurationUs() {
            return this.adPlaybackState.adGroupTotalDurationUs;
        }

        public int getAdGroupCount() {
            return this.adPlaybackState.adGroupCount;
        }

        public int getAdGroupIndexAfterPositionUs(final long positionUs) {
            return this.adPlaybackState.getAdGroupIndexAfterPositionUs(positionUs, this.durationUs);
        }

        public int getAdGroupSize(final int adGroupIndex) {
            return this.adPlaybackState.adGroups[adGroupIndex].count;
        }

        public long getAdDurationUs(final int adGroupIndex, final int adIndex) {
            final AdSchedule.AdGroup adGroup = this.adPlaybackState.adGroups[adGroupIndex];
            long adDurationUs;
            // A count of -1 yields the unset marker instead of reading durationsUs.
            if (adGroup.count != -1) {
                adDurationUs = adGroup.durationsUs[adIndex];
            }
            else {
                adDurationUs = -9223372036854775807L;
            }
            return adDurationUs;
        }
    }

    /**
     * Mutable window holder; firstPeriodIndex and lastPeriodIndex are both valid period indexes,
     * since the navigation code treats lastPeriodIndex as a period of the window.
     */
    public static final class Window2 {
        public boolean isDynamic;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
        public long durationUs;
        public long defaultPositionUs;

        /**
         * Stores the fields below and returns this so the call can be chained.
         */
        public Window2 setWindow(final Object elapsedRealtimeEpochOffsetMs, final long presentationStartTimeMs, final long windowStartTimeMs, final boolean isSeekable, final boolean isDynamic, final long durationUs, final long positionInFirstPeriodUs, final int firstPeriodIndex, final int lastPeriodIndex, final long defaultPositionUs) {
            this.isDynamic = isDynamic;
            this.durationUs = durationUs;
            this.firstPeriodIndex = firstPeriodIndex;
            this.lastPeriodIndex = lastPeriodIndex;
            this.defaultPositionUs = defaultPositionUs;
            return this;
        }

        public long getDurationUs() {
            return this.durationUs;
        }

        public long getDefaultPositionUs() {
            return this.defaultPositionUs;
        }

        public long getDurationMs() {
            return TimeConversions.usToMs(this.durationUs);
        }
    }
}
