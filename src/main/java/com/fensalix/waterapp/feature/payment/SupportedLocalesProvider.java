/*
 * Builds the supported Locale list from the configured language_COUNTRY strings and returns it
 * sorted by toString through LocaleComparator. LocaleUtils runs it through its lazy delegate, so
 * the list is built once.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SupportedLocalesProvider extends Lambda<List<? extends Locale>> implements ValueSupplier<List<? extends Locale>> {
    public static final SupportedLocalesProvider INSTANCE = new SupportedLocalesProvider();

    public SupportedLocalesProvider() {
        super(0);
    }

    @Override
    public final List<Locale> invoke() {
        String[] strArr = SupportedLocales.supportedLocales;
        Intrinsics.checkNotNullExpressionValue(strArr, "BuildConfig.SUPPORT_LANGUAGES");
        Collection arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            Intrinsics.checkNotNullExpressionValue(str, "");
            // Example: "zh_TW" splits into zh and TW, while "en" yields only a language and leaves
            // the country empty.
            List parts = StringUtil.split(str, new String[]{"_"}, false, 0, 6, null);
            boolean notEmpty = !parts.isEmpty();
            String country = "";
            String language = notEmpty ? (String) parts.get(0) : "";
            if (parts.size() > 1) {
                country = (String) parts.get(1);
            }
            arrayList.add(new Locale(language, country));
        }
        // This sort fixes the order in which findSupportedLocale checks candidates.
        return CollectionsKt.sortedWith(arrayList, new LocaleComparator());
    }
}
