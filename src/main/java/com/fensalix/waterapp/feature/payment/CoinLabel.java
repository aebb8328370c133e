package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.widget.TextView;

/**
 * The coin balance as text.
 */
public class CoinLabel extends TextView {
    public CoinLabel(Context context) {
        super(context);
    }

    public void setAmount(int amount) {
        setText(String.valueOf(amount));
    }
}
