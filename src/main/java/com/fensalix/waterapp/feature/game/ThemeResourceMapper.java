/*
 * Second step of loadTheme: wraps a theme entity in a ThemeResource and loads its configuration
 * before emitting it.
 */
package com.fensalix.waterapp.feature.game;

import android.content.Context;

import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.Resource;
import io.reactivex.Single;

import java.io.IOException;

final class ThemeResourceMapper implements Function {
    private final Context context;

    @Override
    public Object apply(Object it) throws IOException {
        // The cast fails with ClassCastException for any input that is not a ThemeEntity.
        return apply((ThemeEntity) it);
    }

    public final Single<Resource.ThemeResource> apply(ThemeEntity it) throws IOException {
        Intrinsics.checkNotNullParameter(it, "it");
        Resource.ThemeResource resource = new Resource.ThemeResource(it);
        // An IOException thrown here becomes an error of the Single, which reaches
        // ThemeErrorLogger in setTheme rather than the caller.
        resource.loadConfig(context);
        return Single.just(resource);
    }

    ThemeResourceMapper(Context context) {
        this.context = context;
    }
}
