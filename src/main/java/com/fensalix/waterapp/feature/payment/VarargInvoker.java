/*
 * A Kotlin annotated element that can be invoked with any number of arguments to return an R.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.reflect.KAnnotatedElement;

public interface VarargInvoker<R> extends KAnnotatedElement {
  R invoke(Object... args);
}
