/*
 * Memberless marker interfaces; TransformOutput combines TransformInput with TypedFunction.
 */
package com.fensalix.waterapp.feature.payment;

public interface Transform2 <R> extends VarargInvoker<R> {
  interface TransformOutput<R> extends TransformInput<R>, TypedFunction<R> {}
  interface TransformInput<R> {}
}
