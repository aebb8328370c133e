/*
 * Kotlin declaration container that also exposes a Java Class object.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.reflect.KDeclarationContainer;

public interface ClassProvider extends KDeclarationContainer {
    Class<?> getClassType();
}
