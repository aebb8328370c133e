/*
 * Declares an empty public class with no fields or methods.
 */
package com.fensalix.waterapp.feature.payment;

public class Placeholder {}
