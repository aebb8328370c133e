/*
 * Subclass of BaseComponent that adds no members of its own.
 */
package com.fensalix.waterapp.feature.payment;

public class DefaultComponentImpl extends BaseComponent {
}
