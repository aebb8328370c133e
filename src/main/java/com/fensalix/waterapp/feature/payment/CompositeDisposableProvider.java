package com.fensalix.waterapp.feature.payment;

/**
 * A single shared provider, but each invoke builds a new container, so activities never share one.
 */
public final class CompositeDisposableProvider extends gl2<gb2> implements tk2<gb2> {
   public static final CompositeDisposableProvider INSTANCE = new CompositeDisposableProvider();

   @Override
   public final gb2 invoke() {
      return new gb2();
   }

   public CompositeDisposableProvider() {
      super(0);
   }
}
