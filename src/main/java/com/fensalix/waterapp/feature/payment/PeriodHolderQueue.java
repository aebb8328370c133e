package com.fensalix.waterapp.feature.payment;

import android.util.Pair;

/**
 * Queue of {@link km0} period holders. The playing period is at the front of the queue, the
 * loading period is the most recently enqueued one and the reading period lies between them.
 */
public final class PeriodHolderQueue {

  /**
   * Shared scratch objects handed to timeline calls and read back afterwards. They are not per
   * call, so no other lookup may run between filling one and reading it.
   */
  public final zm0.b period;
  public final zm0.c window;

  /**
   * Source of new window sequence numbers. Every use post-increments it, so this queue never hands
   * out the same number twice.
   */
  public long nextPeriodId;
  public zm0 timeline;
  public boolean shuffleModeEnabled;
  public int repeatMode;
  /**
   * Counts holders from playing to loading. enqueueNextPeriod, advancePlayingPeriod, removeAfter
   * and clear keep it in step, and shouldLoadNextPeriod stops loading at 100.
   */
  public int queueLength;

  public km0 playingPeriod;
  public km0 readingPeriod;
  public km0 loadingPeriod;

  /**
   * Kept after the queue empties so resolvePeriodPositionWindow can reuse the old number for the
   * same window. It is set to null on every enqueue.
   */
  public Object oldFrontPeriodUid;
  // Window sequence number of the front period when the queue was last emptied.
  public long oldFrontPeriodPositionUs;

  /**
   * Creates a new media period queue.
   */
  public PeriodHolderQueue() {
    period = new zm0.b();
    window = new zm0.c();
    // Starts as zm0.a rather than null, so timeline is set before the first setTimeline call.
    timeline = zm0.a;
  }

  /**
   * Sets the timeline.
   *
   * @param timeline The new timeline.
   */
  public void setTimeline(zm0 timeline) {
    // Only stores the timeline. Queued holders keep their old info until isDateAfterPlayingPeriod
    // runs.
    this.timeline = timeline;
  }

  /**
   * Sets the shuffle mode and updates the queued periods.
   */
  public boolean setShuffleModeEnabled(boolean shuffleModeEnabled) {
    this.shuffleModeEnabled = shuffleModeEnabled;
    // False means the reading period was dropped while a playing period exists.
    return updateQueuedPeriods();
  }

  /**
   * Sets the repeat mode and updates the queued periods.
   */
  public boolean setRepeatMode(int repeatMode) {
    this.repeatMode = repeatMode;
    return updateQueuedPeriods();
  }

  /**
   * Returns the playing period, or the loading period if there is no playing period.
   */
  public km0 getPlayingOrReadingPeriod() {
    // With no playing period, the check in enqueueNextPeriod allows only one holder, so the
    // loading period is then the whole queue.
    return hasPlayingPeriod() ? playingPeriod : loadingPeriod;
  }

  /**
   * Returns the loading period, which is the most recently enqueued period.
   */
  public km0 getLoadingPeriod() {
    return loadingPeriod;
  }

  /**
   * Returns the playing period, which is at the front of the queue.
   */
  public km0 getPlayingPeriod() {
    return playingPeriod;
  }

  /**
   * Returns the reading period.
   */
  public km0 getReadingPeriod() {
    return readingPeriod;
  }

  /**
   * Returns whether there is a playing period.
   */
  public boolean hasPlayingPeriod() {
    return playingPeriod != null;
  }

  /**
   * Returns whether a new period should be enqueued: either nothing is loading yet, or the
   * loading period is fully buffered, not final, has a known duration and fewer than 100 periods
   * are queued.
   */
  public boolean shouldLoadNextPeriod() {
    km0 loadingPeriod = this.loadingPeriod;
    // The duration must be known because enqueueNextPeriod adds it to this holder's offset to
    // place the next one.
    return loadingPeriod == null
        || !loadingPeriod.f.g
            && loadingPeriod.j()
            && this.loadingPeriod.f.e != -9223372036854775807L
            && queueLength < 100;
  }

  /**
   * Drops the queued periods that no longer follow in the timeline's period order and updates
   * the info of the last kept period.
   *
   * @return False if the reading period was removed while there is a playing period.
   */
  public final boolean updateQueuedPeriods() {
    km0 currentPeriod = getPlayingOrReadingPeriod();
    if (currentPeriod == null) {
      return true;
    }
    // Walks forward from the front. The inner loop skips to the first holder with f.f set, then
    // checks that the next holder sits at the next period index.
    int currentPeriodIndex = timeline.a(currentPeriod.b);
    while (true) {
      // The next period index under the current repeat and shuffle modes. -1 ends the walk.
      currentPeriodIndex = timeline.a(currentPeriodIndex, period,
          window, repeatMode, shuffleModeEnabled);
      while (currentPeriod.d() != null && !currentPeriod.f.f) {
        currentPeriod = currentPeriod.d();
      }
      km0 nextPeriod = currentPeriod.d();
      // Stops at the end of the timeline, the end of the queue, or the first holder out of order.
      // Everything after currentPeriod is dropped.
      if (currentPeriodIndex == -1 || nextPeriod == null
          || timeline.a(nextPeriod.b) != currentPeriodIndex) {
        break;
      }
      currentPeriod = nextPeriod;
    }
    boolean readingPeriodRemoved = removeAfter(currentPeriod);
    // The last kept holder may have gained or lost its successor, so its end and last flags are
    // rebuilt.
    currentPeriod.f = getUpdatedMediaPeriodInfo(currentPeriod.f);
    // A removed reading period only gives false when something is playing.
    return !readingPeriodRemoved || !hasPlayingPeriod();
  }

  /**
   * Returns whether {@code mediaPeriod} is the current loading period.
   *
   * @param mediaPeriod The media period to check.
   * @return Whether {@code mediaPeriod} is the current loading period.
   */
  public boolean isLoading(zu0 mediaPeriod) {
    km0 loadingPeriod =
        getLoadingPeriod();
    // Compared by identity, not with equals.
    return loadingPeriod != null && loadingPeriod.a == mediaPeriod;
  }

  /**
   * If there is a loading period, reevaluates its buffer.
   *
   * @param rendererPositionUs The current renderer position, in microseconds.
   */
  public void reevaluateBuffer(long rendererPositionUs) {
    km0 loadingPeriod =
        getLoadingPeriod();
    if (loadingPeriod != null) {
      loadingPeriod.b(rendererPositionUs);
    }
  }

  /**
   * Updates the info of all queued periods for the current timeline, removing the periods that
   * can no longer be reused.
   *
   * @param rendererPositionUs The current renderer position.
   * @param maxRendererReadPositionUs The furthest position read by the renderers, or {@link
   *     Long#MIN_VALUE} if it is not known.
   * @return False if the reading period was removed or was already read beyond its new end.
   */
  public boolean isDateAfterPlayingPeriod(long rendererPositionUs, long maxRendererReadPositionUs) {

    // Each holder after the front must equal what would follow its predecessor, otherwise it and
    // all later holders are dropped.
    km0 previousPeriod = null;
    km0 currentPeriod = getPlayingOrReadingPeriod();
    while (currentPeriod != null) {
      lm0 currentPeriodInfo = currentPeriod.f;

      lm0 newPeriodInfo;
      if (previousPeriod == null) {
        // The front period keeps its place, only its info is updated.
        newPeriodInfo = getUpdatedMediaPeriodInfo(currentPeriodInfo);
      } else {
        newPeriodInfo =
            getFollowingMediaPeriodInfo(previousPeriod, rendererPositionUs);
        // Only the id and the start position are compared, so a changed duration does not remove
        // the holder here; it is handled below.
        if (newPeriodInfo == null
                || !areMediaPeriodInfosEqual(currentPeriodInfo, newPeriodInfo)) {
          // The new timeline doesn't allow reusing the existing period holder.
          return !removeAfter(previousPeriod);
        }
      }

      // Keep the old content position.
      currentPeriod.f = newPeriodInfo.a(currentPeriodInfo.c);

      // isTimeUnset is true when the old value is the marker or both values match, so only a
      // change of a known duration ends the walk.
      if (!isTimeUnset(currentPeriodInfo.e, newPeriodInfo.e)) {
        // The duration changed, so the following periods are removed.
        long newPeriodEndUs = newPeriodInfo.e == -9223372036854775807L ? Long.MAX_VALUE
            : currentPeriod.d(newPeriodInfo.e);

        // A read position of Long.MIN_VALUE counts as beyond the end. Reads at 6_000_000 against a
        // new end of 5_000_000 also count.
        boolean isReadingBeyondEnd = currentPeriod == readingPeriod
            && (maxRendererReadPositionUs == Long.MIN_VALUE
                || maxRendererReadPositionUs >= newPeriodEndUs);

        // removeAfter is the left operand, so later holders are dropped even when
        // isReadingBeyondEnd is true.
        return !removeAfter(currentPeriod) && !isReadingBeyondEnd;
      }

      previousPeriod = currentPeriod;
      currentPeriod = currentPeriod.d();
    }
    return true;
  }

  /**
   * Returns the info of the next period to load: the first period for {@code playbackInfo} if
   * nothing is loading yet, else the period following the loading period.
   *
   * @param rendererPositionUs The current renderer position in microseconds.
   * @param playbackInfo The current playback information.
   * @return The media period info, or null if there is none.
   */
  public lm0 resolveMediaPeriodInfo(long rendererPositionUs,
      nm0 playbackInfo) {
    km0 loadingPeriod = getLoadingPeriod();
    return loadingPeriod == null ? resolveMediaPeriodInfo(playbackInfo)
        : getFollowingMediaPeriodInfo(loadingPeriod, rendererPositionUs);
  }

  /**
   * Enqueues a new media period based on the specified information as the new loading period.
   *
   * @param rendererCapabilities The renderer capabilities.
   * @param trackSelector The track selector.
   * @param allocator The allocator.
   * @param mediaSource The media source that produces the media period.
   * @param info Information used to identify this media period in its timeline period.
   * @return The media period of the new loading period.
   */
  public zu0 enqueueNextPeriod(
      um0[] rendererCapabilities,
      qx0 trackSelector,
      dy0 allocator,
      av0 mediaSource,
      lm0 info) {
    // The first holder's offset is info.b. Each later holder starts at the previous f() plus its
    // duration, e.g. 1_000_000 + 30_000_000 = 31_000_000.
    long rendererPositionOffsetUs = loadingPeriod == null
        ? info.b
        : loadingPeriod.f() + loadingPeriod.f.e;
    km0 newPeriod = new km0(rendererCapabilities, rendererPositionOffsetUs,
        trackSelector, allocator, mediaSource, info);
    if (loadingPeriod != null) {
      // A second holder may only be linked once a playing period exists, so advancePlayingPeriod
      // must run after the first enqueue.
      uy0.b(hasPlayingPeriod());
      loadingPeriod.a(newPeriod);
    }
    // Once holders exist again, window lookups use them instead of the remembered front uid.
    oldFrontPeriodUid = null;
    loadingPeriod = newPeriod;
    queueLength++;
    return newPeriod.a;
  }

  /**
   * Releases the playing period and makes the next period the playing period. If there is no
   * playing period, the loading period becomes the playing and reading period.
   *
   * @return The new playing period.
   */
  public km0 advancePlayingPeriod() {
    if (playingPeriod != null) {
      // Moves reading off the holder that l() is about to be called on.
      if (playingPeriod == readingPeriod) {
        readingPeriod = playingPeriod.d();
      }
      playingPeriod.l();
      queueLength--;
      // When the last holder leaves, its uid and sequence number are kept so a restart in the same
      // window reuses the number.
      if (queueLength == 0) {
        loadingPeriod = null;
        oldFrontPeriodUid = playingPeriod.b;
        oldFrontPeriodPositionUs = playingPeriod.f.a.d;
      }
      playingPeriod = playingPeriod.d();
    } else {
      // The single loading holder becomes both playing and reading. queueLength stays unchanged.
      playingPeriod = loadingPeriod;
      readingPeriod = loadingPeriod;
    }
    return playingPeriod;
  }

  /**
   * Advances the reading period to be the next period in the queue.
   *
   * @return The updated reading period.
   */
  public km0 advanceReadingPeriod() {
    // Callers may only advance when the reading period has a successor.
    uy0.b(readingPeriod != null && readingPeriod.d() != null);
    readingPeriod = readingPeriod.d();
    return readingPeriod;
  }

  /**
   * Resolves the specified timeline period and position to the period id that should be used to
   * load the corresponding media period.
   *
   * @param periodId The uid of the timeline period to resolve.
   * @param positionUs The position in the timeline period, in microseconds.
   * @return The period id to load.
   */
  public av0.a resolvePeriodIdForPosition(Object periodId, long positionUs) {
    // The sequence number is resolved first, so the id reuses the number of a queued or remembered
    // holder in the same window.
    long windowSequenceNumber = resolvePeriodPositionWindow(periodId);
    return resolvePeriodPosition(periodId, positionUs, windowSequenceNumber);
  }

  /**
   * Releases and removes all periods from the queue.
   *
   * @param keepFrontPeriodUid Whether the uid of the front period is kept for later lookups.
   */
  public void clear(boolean keepFrontPeriodUid) {
    km0 front = getPlayingOrReadingPeriod();
    if (front != null) {
      // The position is stored even when the uid is dropped, but resolvePeriodPositionWindow reads
      // it only while a uid is set.
      oldFrontPeriodUid = keepFrontPeriodUid ? front.b : null;
      oldFrontPeriodPositionUs = front.f.a.d;
      // The front holder is released here. removeAfter releases only the holders after it.
      front.l();
      removeAfter(front);
    } else if (!keepFrontPeriodUid) {
      oldFrontPeriodUid = null;
    }
    playingPeriod = null;
    loadingPeriod = null;
    readingPeriod = null;
    queueLength = 0;
  }

  /**
   * Updates the period info with an up-to-date duration and last-period flags.
   *
   * @param info The period info to update.
   * @return The updated period info.
   */
  public lm0 getUpdatedMediaPeriodInfo(lm0 info) {
    av0.a id = info.a;
    boolean isLastInPeriod = isLastInPeriod(id);
    boolean isLastInWindow = isLastInWindow(id, isLastInPeriod);

    // Fills the shared period that the end lookups below read.
    timeline.a(info.a.a, period);

    long endUs;
    if (id.a()) {
      endUs = period.a(id.b, id.c);
    } else {
      endUs = info.d;
      // A content end equal to the marker or Long.MIN_VALUE falls back to period.c().
      if (endUs == -9223372036854775807L || endUs == Long.MIN_VALUE) {
        endUs = period.c();
      }
    }

    return new lm0(
        id,
        info.b,
        info.c,
        info.d,
        endUs,
        isLastInPeriod,
        isLastInWindow);
  }

  /**
   * Returns the info of the period that follows {@code mediaPeriodHolder}, or null if there is
   * none yet.
   */
  public final lm0 getFollowingMediaPeriodInfo(
      km0 mediaPeriodHolder, long rendererPositionUs) {
    lm0 info = mediaPeriodHolder.f;
    // Time left in this holder relative to the renderer, e.g. 1_000_000 + 30_000_000 - 11_000_000
    // = 20_000_000. It is clamped at 0 where used.
    long mediaPeriodDurationUs =
        mediaPeriodHolder.f() + info.e
            - rendererPositionUs;
    // With f.f set, the next info comes from the next timeline period; otherwise it comes from the
    // same period.
    if (info.f) {
      int currentPeriodIndex = timeline.a(info.a.a);
      int nextPeriodIndex =
          timeline.a(currentPeriodIndex, period,
              window, repeatMode, shuffleModeEnabled);
      if (nextPeriodIndex == -1) {
        return null;
      }
      int nextWindowIndex = timeline.a(nextPeriodIndex, period, true).b;
      Object nextPeriodUid = period.a;
      long windowSequenceNumber = info.a.d;
      long startPositionUs = 0L;
      // When the next period starts a new window, resolve its start position in that window.
      if (timeline.a(nextWindowIndex, window).b == nextPeriodIndex) {
        Pair pair =
            timeline.a(window, period, nextWindowIndex, -9223372036854775807L,
                Math.max(0L, mediaPeriodDurationUs));
        if (pair == null) {
          return null;
        }
        nextPeriodUid = pair.first;
        startPositionUs = (Long) pair.second;
        km0 nextMediaPeriodHolder = mediaPeriodHolder.d();
        // Reusing the successor's sequence number lets the rebuilt id equal the queued holder's
        // id.
        if (nextMediaPeriodHolder != null && nextMediaPeriodHolder.b.equals(nextPeriodUid)) {
          windowSequenceNumber = nextMediaPeriodHolder.f.a.d;
        } else {
          windowSequenceNumber = nextPeriodId++;
        }
      }
      av0.a periodId =
          resolvePeriodPosition(nextPeriodUid, startPositionUs, windowSequenceNumber);
      return resolveMediaPeriodInfoForPeriod(periodId, startPositionUs, startPositionUs);
    } else {
      av0.a currentPeriodId = info.a;
      timeline.a(currentPeriodId.a, period);
      if (currentPeriodId.a()) {
        int nextAdGroupIndex = currentPeriodId.b;
        int adCountInAdGroup = period.a(nextAdGroupIndex);
        // A count of -1 gives null, so nothing follows this holder yet.
        if (adCountInAdGroup == -1) {
          return null;
        }
        int nextAdIndexInAdGroup = period.b(nextAdGroupIndex,
            currentPeriodId.c);
        if (nextAdIndexInAdGroup < adCountInAdGroup) {
          if (period.c(nextAdGroupIndex, nextAdIndexInAdGroup)) {
            return getMediaPeriodInfoForAd(currentPeriodId.a, nextAdGroupIndex,
                nextAdIndexInAdGroup, info.c, currentPeriodId.d);
          } else {
            return null;
          }
        } else {
          long contentPositionUs = info.c;
          // With one group at position 0, content resumes at a position resolved from the window
          // instead of info.c.
          if (period.a() == 1
              && period.b(0) == 0L) {
            Pair pair = timeline.a(window, period,
                period.b, -9223372036854775807L, Math.max(0L, mediaPeriodDurationUs));
            if (pair == null) {
              return null;
            }
            contentPositionUs = (Long) pair.second;
          }
          return getMediaPeriodInfo(currentPeriodId.a, contentPositionUs,
              currentPeriodId.d);
        }
      } else {
        // Content with no later group runs to info.e. Otherwise the first index to play in that
        // group comes next.
        int followingAdGroupIndex = period.b(info.d);
        if (followingAdGroupIndex == -1) {
          return getMediaPeriodInfo(currentPeriodId.a, info.e,
              currentPeriodId.d);
        } else {
          int firstAdIndexToPlay = period.c(followingAdGroupIndex);
          if (period.c(followingAdGroupIndex, firstAdIndexToPlay)) {
            return getMediaPeriodInfoForAd(currentPeriodId.a, followingAdGroupIndex,
                firstAdIndexToPlay, info.e, currentPeriodId.d);
          } else {
            return null;
          }
        }
      }
    }
  }

  /**
   * Releases and removes all periods after {@code mediaPeriodHolder}, which becomes the loading
   * period.
   *
   * @return Whether the reading period was removed.
   */
  public boolean removeAfter(km0 mediaPeriodHolder) {
    uy0.b(mediaPeriodHolder != null);
    boolean removedReading = false;
    // The kept holder becomes loading before the loop, and its successor link is cut last.
    loadingPeriod = mediaPeriodHolder;
    while (mediaPeriodHolder.d() != null) {
      mediaPeriodHolder = mediaPeriodHolder.d();
      if (mediaPeriodHolder == readingPeriod) {
        // Reading falls back to the playing holder.
        readingPeriod = playingPeriod;
        removedReading = true;
      }
      mediaPeriodHolder.l();
      queueLength--;
    }
    // The cast selects the km0 overload of a.
    loadingPeriod.a((km0) null);
    return removedReading;
  }

  public final lm0 resolveMediaPeriodInfo(nm0 playbackInfo) {
    // playbackInfo.e is passed as the content position and d as the start position.
    return resolveMediaPeriodInfoForPeriod(playbackInfo.c, playbackInfo.e, playbackInfo.d);
  }

  public final av0.a resolvePeriodPosition(Object periodUid, long positionUs,
      long windowSequenceNumber) {
    timeline.a(periodUid, period);
    int adGroupIndex = period.b(positionUs);
    // When no group holds positionUs, the id records period.a's next index instead.
    if (adGroupIndex == -1) {
      int nextIndex = period.a(positionUs);
      return new av0.a(periodUid, windowSequenceNumber, nextIndex);
    } else {
      int nextAdIndex = period.c(adGroupIndex);
      return new av0.a(periodUid, adGroupIndex, nextAdIndex, windowSequenceNumber);
    }
  }

  public final lm0 resolveMediaPeriodInfoForPeriod(
      av0.a mediaPeriodId, long contentPositionUs, long startPositionUs) {
    timeline.a(mediaPeriodId.a, period);
    if (mediaPeriodId.a()) {
      if (period.c(mediaPeriodId.b, mediaPeriodId.c)) {
        return getMediaPeriodInfoForAd(mediaPeriodId.a, mediaPeriodId.b,
            mediaPeriodId.c, contentPositionUs, mediaPeriodId.d);
      } else {
        return null;
      }
    } else {
      return getMediaPeriodInfo(mediaPeriodId.a, startPositionUs, mediaPeriodId.d);
    }
  }

  /**
   * Returns the window sequence number for the period with the given uid, reusing the number of
   * a queued period in the same window if possible.
   */
  public final long resolvePeriodPositionWindow(Object periodUid) {
    // Lookup order: the remembered front uid in the same window, an exact uid match, any queued
    // holder in the same window, then a new number.
    int windowIndex = timeline.a(periodUid, period).b;
    Object oldFrontPeriodUid = this.oldFrontPeriodUid;
    if (oldFrontPeriodUid != null) {
      int index = timeline.a(oldFrontPeriodUid);
      if (index != -1
          && timeline.a(index, period).b
              == windowIndex) {
        return oldFrontPeriodPositionUs;
      }
    }
    km0 mediaPeriodHolder = getPlayingOrReadingPeriod();
    // Try and find a match by period uid.
    while (mediaPeriodHolder != null) {
      if (mediaPeriodHolder.b.equals(periodUid)) {
        return mediaPeriodHolder.f.a.d;
      }
      mediaPeriodHolder = mediaPeriodHolder.d();
    }
    mediaPeriodHolder = getPlayingOrReadingPeriod();
    // Try and find a period in the same window.
    while (mediaPeriodHolder != null) {
      int index = timeline.a(mediaPeriodHolder.b);
      if (index != -1
          && timeline.a(index, period).b
              == windowIndex) {
        return mediaPeriodHolder.f.a.d;
      }
      mediaPeriodHolder = mediaPeriodHolder.d();
    }
    // No match found, use a new window sequence number.
    return nextPeriodId++;
  }

  public final lm0 getMediaPeriodInfoForAd(Object periodUid,
      int adGroupIndex, int adIndexInAdGroup, long contentPositionUs, long windowSequenceNumber) {
    av0.a id = new av0.a(periodUid, adGroupIndex, adIndexInAdGroup,
        windowSequenceNumber);
    long durationUs = timeline.a(id.a, period)
        .a(id.b, id.c);
    // Only the first index to play in a group starts at period.b(); others start at 0.
    long startPositionUs = adIndexInAdGroup == period.c(adGroupIndex)
        ? period.b() : 0L;
    return new lm0(id, startPositionUs, contentPositionUs, -9223372036854775807L,
        durationUs, false, false);
  }

  public final lm0 getMediaPeriodInfo(Object periodUid,
      long startPositionUs, long windowSequenceNumber) {
    int nextAdGroupIndex = period.a(startPositionUs);
    av0.a id = new av0.a(periodUid, windowSequenceNumber, nextAdGroupIndex);
    boolean isLastInPeriod = isLastInPeriod(id);
    boolean isLastInTimeline = isLastInWindow(id, isLastInPeriod);
    long endPositionUs = nextAdGroupIndex != -1
        ? period.b(nextAdGroupIndex)
        : -9223372036854775807L;
    // With no next group, the end is the marker and the duration falls back to period.c.
    long durationUs = endPositionUs != -9223372036854775807L && endPositionUs != Long.MIN_VALUE
        ? endPositionUs : period.c;
    return new lm0(id, startPositionUs, -9223372036854775807L, endPositionUs, durationUs,
        isLastInPeriod, isLastInTimeline);
  }

  public final boolean isLastInPeriod(av0.a id) {
    // Only content ids with e == -1 count as last in their period.
    return !id.a() && id.e == -1;
  }

  public final boolean isLastInWindow(av0.a id, boolean isLastMediaPeriodInPeriod) {
    int periodIndex = timeline.a(id.a);
    int windowIndex = timeline.a(periodIndex, period).b;
    // Also needs window flag a false and timeline.b true for this period under the current repeat
    // and shuffle modes.
    return !timeline.a(windowIndex, window).a
        && timeline.b(periodIndex, period, window, repeatMode, shuffleModeEnabled)
        && isLastMediaPeriodInPeriod;
  }

  public final boolean isTimeUnset(long timeA, long timeB) {
    // True when timeA is the marker or equals timeB. Callers use it to ignore an unknown old
    // duration.
    return timeA == -9223372036854775807L || timeA == timeB;
  }

  public final boolean areMediaPeriodInfosEqual(lm0 first, lm0 second) {
    // Durations are not compared, only the start position b and the id.
    return first.b == second.b && first.a.equals(second.a);
  }

}
