/*
 * An empty base class with no fields or methods of its own.
 */
package com.fensalix.waterapp.feature.payment;

public class SettingsBase {
}
