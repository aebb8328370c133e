/*
 * Concrete subclass of SourceBase that adds no fields or methods of its own.
 */
package com.fensalix.waterapp.feature.payment;

public class SimpleSourceBase extends SourceBase {}
