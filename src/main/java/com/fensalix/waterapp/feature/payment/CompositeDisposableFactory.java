/*
 * A function object with no arguments that builds a new CompositeDisposable on each invoke.
 * BaseFragment wraps the shared INSTANCE in a lazy, so each fragment gets one container.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Lambda;

/**
 * Creates a default instance of {@link CompositeDisposable}.
 */
public final class CompositeDisposableFactory extends Lambda<CompositeDisposable> implements
    ValueSupplier<CompositeDisposable> {

  public static final CompositeDisposableFactory INSTANCE = new CompositeDisposableFactory();

  public CompositeDisposableFactory() {
    // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
    super(0);
  }

  @Override
  public final CompositeDisposable invoke() {
    return new CompositeDisposable();
  }
}
