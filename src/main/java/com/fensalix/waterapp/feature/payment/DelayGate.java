/*
 * Keeps a process-wide pause flag that turns itself off after a delay. pauseFor sets paused and
 * starts an RxJava timer whose ResetObserver clears the flag when it fires. While the flag is set,
 * further pauseFor calls do nothing, and each timer subscription is held in the shared
 * CompositeDisposable.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class DelayGate {
  public static final DelayGate instance;
  public static final CompositeDisposable subject;
  public static volatile boolean paused;

  static {
    DelayGate delayGate = new DelayGate();
    instance = delayGate;
    subject = new CompositeDisposable();
  }

  public final void pauseFor(int delayMs) {
    if (!this.paused) {
      paused = true;
      subject.add(Observable.timer((long) delayMs, TimeUnit.MILLISECONDS).subscribe(ResetObserver.INSTANCE));
    }
  }

  public static final class ResetObserver<T> implements Consumer<Long> {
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
