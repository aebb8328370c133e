/*
 * Shows an integer as its plain decimal text, with no grouping or unit; each setAmount replaces
 * the whole text.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/** The coin total as text. */
public final class CoinLabel extends AppCompatTextView {
    public CoinLabel(Context context) {
        super(context);
    }

    public void setAmount(int amount) {
        setText(String.valueOf(amount));
    }
}
