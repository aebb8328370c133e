package com.fensalix.waterapp.feature.payment;

import java.io.File;

/**
 * Gives true only when both files of the pair exist.
 */
public final class ExistingFilesMapper implements sb2<ui2<? extends File, ? extends File>, xa2<Boolean>> {
    public static final ExistingFilesMapper INSTANCE = new ExistingFilesMapper();

    @Override
    public final xa2<Boolean> a(ui2<? extends File, ? extends File> it) {
        return xa2.a(Boolean.valueOf(it.c().exists() && it.d().exists()));
    }
}
