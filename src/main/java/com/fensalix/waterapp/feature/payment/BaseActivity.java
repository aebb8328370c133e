/*
 * Adds an empty initViews hook to LocalizedActivity for subclasses to override.
 */
package com.fensalix.waterapp.feature.payment;

/**
 * Base of the screens that set up their views in initViews.
 */
public abstract class BaseActivity extends LocalizedActivity {
   public void initViews() {
   }
}
