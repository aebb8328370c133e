/*
 * Success handler for setTheme. It runs only after the theme has loaded, so it writes the gid to
 * preferences and then emits the theme.
 */
package com.fensalix.waterapp.feature.game;

import android.content.Context;

import io.reactivex.functions.Consumer;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import com.fensalix.waterapp.feature.payment.Resource;

final class ThemeSaver implements Consumer<Resource.ThemeResource> {
    private final Context context;
    private final long gid;

    @Override
    public final void accept(Resource.ThemeResource theme) {
        PreferenceManager preferences = new PreferenceManager(this.context);
        // Because the gid is stored only here, a theme that fails to load never replaces the gid
        // saved before it.
        preferences.putLong("theme_gid", this.gid);
        GamePropertyManager.INSTANCE.getThemeSubject().onNext(theme);
    }

    ThemeSaver(Context context, long gid) {
        this.context = context;
        this.gid = gid;
    }
}
