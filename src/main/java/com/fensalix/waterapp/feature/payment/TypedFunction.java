/*
 * Joins VarargInvoker and TypedCallable under one result type R and adds no methods.
 */
package com.fensalix.waterapp.feature.payment;

public
interface TypedFunction<R> extends VarargInvoker<R>, TypedCallable<R> {

}
