/*
 * Guide screen that installs its toolbar as the action bar and opens an IntroduceDialog, with
 * argument 1 or 2, from each of two layout rows. onCreate inflates the layout before setupViews so
 * the cached lookups can find the toolbar and rows, then logs the screen-opened event. Home
 * selected from the options menu returns to the declared parent activity, rebuilding the task
 * stack when needed.
 */
package com.fensalix.waterapp.feature.setting.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.fensalix.waterapp.china.R;
import androidx.appcompat.app.ActionBar;
import kotlin.jvm.functions.Function1;
import com.fensalix.waterapp.feature.payment.IntroduceDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.SoundViewExtensionsKt;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ViewIds;

import java.util.HashMap;

public final class GuideActivity extends LocalizedActivity {
    public HashMap _$_findViewCache;

    public final void setupViews() {
        // Must run after setContentView, since the toolbar comes from the cached findViewById
        // lookup.
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the up arrow is switched off only when an action
        // bar exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.conceptLo);
        // Throws with the view's name if the layout lacks this row, rather than attaching a
        // listener to null.
        Intrinsics.checkNotNullExpressionValue((Object) frameLayout, "conceptLo");
        final class ConceptClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                // Each click builds and shows a new, untagged dialog with argument 1; the tip row
                // differs only in passing 2.
                IntroduceDialog.Companion.newInstance(1).show(GuideActivity.this.getSupportFragmentManager(), null);
            }

            public ConceptClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setClickListenerWithSound(frameLayout, Analytics.AnalyticsLogger.defaultSound, new ConceptClickListener());
        FrameLayout frameLayout2 = (FrameLayout) _$_findCachedViewById(ViewIds.tipLo);
        Intrinsics.checkNotNullExpressionValue((Object) frameLayout2, "tipLo");
        final class TipClickListener extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                IntroduceDialog.Companion.newInstance(2).show(GuideActivity.this.getSupportFragmentManager(), null);
            }

            public TipClickListener() {
                super(1);
            }
        }
        SoundViewExtensionsKt.setClickListenerWithSound(frameLayout2, Analytics.AnalyticsLogger.defaultSound, new TipClickListener());
    }

    // Caches view lookups by id
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A miss calls findViewById and stores the result; a stored null reads back as a miss, so
        // it is searched again next time.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_guide);
        setupViews();
        Analytics.AnalyticsLogger.log(Analytics.SetupEvent.SCREEN_OPENED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is android.R.id.home
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        Intent parentActivityIntent = NavUtils.getParentActivityIntent(this);
        // NavUtils finds no parent unless one is declared for this activity, and home navigation
        // then throws instead of silently doing nothing.
        if (parentActivityIntent == null) {
            throw new IllegalStateException("No Parent Activity Intent");
        } else if (NavUtils.shouldUpRecreateTask(this, parentActivityIntent)) {
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create((Context) this);
            taskStackBuilder.addNextIntent(parentActivityIntent);
            taskStackBuilder.startActivities();
        } else {
            // Otherwise the activity finishes, running a shared-element return transition if one
            // is set.
            supportFinishAfterTransition();
        }
        // Both home branches return true to mark the event as handled.
        return true;
    }
}
