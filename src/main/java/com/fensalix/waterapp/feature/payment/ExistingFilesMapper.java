/*
 * Maps a pair of files to a Single that is true only when both files exist; themeFilesExist
 * applies it to the resolved background and frame-animation images.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.File;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.Pair;

public final class ExistingFilesMapper implements Function<Pair<? extends File, ? extends File>, Single<Boolean>> {
    public static final ExistingFilesMapper INSTANCE = new ExistingFilesMapper();

    @Override
    public final Single<Boolean> apply(Pair<? extends File, ? extends File> it) {
        return Single.just(Boolean.valueOf(it.getFirst().exists() && it.getSecond().exists()));
    }
}
