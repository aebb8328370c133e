package com.fensalix.waterapp.feature.payment;

/**
 * Function that takes any number of arguments of any type and returns R.
 */
public interface VarargInvoker<R> extends BaseFunction {
  R invoke(Object... args);
}
