/*
 * Returns a file's name up to its last dot, or the whole name if it has none; for example,
 * "a.b.txt" gives "a.b".
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.text.StringsKt;
import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public class FilesKt extends SettingsBase {
    public static final String nameWithoutExtension(File file) {
        String name = file.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "name");
        return StringsKt.substringBeforeLast(name, ".", name);
    }
}
