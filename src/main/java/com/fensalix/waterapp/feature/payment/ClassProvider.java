package com.fensalix.waterapp.feature.payment;

/**
 * Exposes the runtime Class behind this declaration container.
 */
public interface ClassProvider extends DeclarationContainer {
    Class<?> getClassType();
}
