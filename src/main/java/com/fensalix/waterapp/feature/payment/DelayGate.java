package com.fensalix.waterapp.feature.payment;

import java.util.concurrent.TimeUnit;

public final class DelayGate {
  public static final DelayGate instance;
  public static final DisposableBag subject;
  public static boolean paused;

  static {
    DelayGate delayGate = new DelayGate();
    instance = delayGate;
    subject = new DisposableBag();
  }

  /**
   * Ignored while paused is true. Otherwise it delays input by delayMs and keeps a timer in
   * subject whose tick clears paused.
   */
  public final void pauseFor(int delayMs) {
    if (!this.paused) {
      subject.add(EventStream.timer((long) delayMs, TimeUnit.MILLISECONDS).subscribe(ResetObserver.INSTANCE));
      GlHolder.input.delay(delayMs);
    }
  }

  /**
   * Clears the shared gate's paused flag. The emitted tick value is ignored.
   */
  public static final class ResetObserver<T> implements ValueConsumer<Long> {
    public static final ResetObserver INSTANCE = new ResetObserver();

    @Override
    public final void accept(Long it) {
      setPaused(DelayGate.instance, false);
    }
  }

  public static final void setPaused(DelayGate gate, boolean value) {
    paused = value;
  }
}
