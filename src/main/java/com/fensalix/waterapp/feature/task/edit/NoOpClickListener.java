/*
 * Click listener that does nothing; setting it makes a view clickable, so the view absorbs taps.
 */
package com.fensalix.waterapp.feature.task.edit;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
