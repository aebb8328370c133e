/*
 * Four fixed expiry choices, ranging from twenty minutes to the next day.
 */
package com.fensalix.waterapp.feature.payment;

public enum ExpiryDuration {
   After20Mins,
   After1Hour,
   After3Hours,
   UntilTomorrow;
}
