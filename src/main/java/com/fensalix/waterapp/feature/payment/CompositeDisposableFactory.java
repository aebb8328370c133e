package com.fensalix.waterapp.feature.payment;

/**
 * Creates a default instance of {@link CompositeDisposable}.
 */
public final class CompositeDisposableFactory extends ArityLambda<CompositeDisposable> implements
    ValueSupplier<CompositeDisposable> {

  /**
   * Shared single factory, but every invoke still returns a new CompositeDisposable.
   */
  public static final CompositeDisposableFactory INSTANCE = new CompositeDisposableFactory();

  public CompositeDisposableFactory() {
    // Arity 0 matches the no-argument invoke.
    super(0);
  }

  @Override
  public final CompositeDisposable invoke() {
    return new CompositeDisposable();
  }
}
