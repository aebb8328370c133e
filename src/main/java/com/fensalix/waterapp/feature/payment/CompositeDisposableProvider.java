/*
 * Supplies a fresh RxJava CompositeDisposable on each invoke; the single shared INSTANCE is passed
 * to a lazy delegate, which calls it at most once per activity instance.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CompositeDisposableProvider extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {
   public static final CompositeDisposableProvider INSTANCE = new CompositeDisposableProvider();

   @Override
   public final CompositeDisposable invoke() {
      return new CompositeDisposable();
   }

   public CompositeDisposableProvider() {
      super(0);
   }
}
