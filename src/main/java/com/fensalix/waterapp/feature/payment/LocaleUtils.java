/*
 * Resolves locale choices against a lazily built, sorted list of supported locales.
 * findSupportedLocale turns a language_COUNTRY key, or the device default, into the first
 * supported locale whose language matches and whose country matches or is blank, falling back to
 * English. toLocaleKey produces the same underscore form that findSupportedLocale parses.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class LocaleUtils {
    public static final KProperty[] delegatedProperties;
    public static final LocaleUtils INSTANCE;
    public static final Lazy supportLanguagesDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LocaleUtils.class), "supportLanguages", "getSupportLanguages()Ljava/util/List;");
        Reflection.property1(propertyReference);
        properties[0] = propertyReference;
        delegatedProperties = properties;
        INSTANCE = new LocaleUtils();
        // The supported list is computed by SupportedLocalesProvider on the first
        // getSupportLanguages call and reused afterwards.
        supportLanguagesDelegate = LazyKt.lazy(SupportedLocalesProvider.INSTANCE);
    }

    public final List<Locale> getSupportLanguages() {
        Lazy lazy = supportLanguagesDelegate;
        KProperty property = delegatedProperties[0];
        return (List) lazy.getValue();
    }

    public final Locale findSupportedLocale(String str) {
        Locale locale;
        if (str != null) {
            // The key must contain an underscore; a string without one yields a single part, and
            // get(1) throws. Example: "pt_BR" gives language pt and country BR.
            List parts = StringUtil.split(str, new String[]{"_"}, false, 0, 6, null);
            locale = new Locale((String) parts.get(0), (String) parts.get(1));
        } else {
            locale = Locale.getDefault();
        }
        // Because the list is sorted by toString, a country-less entry such as pt sorts before
        // pt_BR and therefore answers a pt_BR request first when both are supported.
        for (Locale locale2 : getSupportLanguages()) {
            Intrinsics.checkNotNullExpressionValue(locale, "defaultLocale");
            if (StringsKt.equals(locale.getLanguage(), locale2.getLanguage(), true)) {
                CharSequence country = locale2.getCountry();
                Intrinsics.checkNotNullExpressionValue(country, "it.country");
                // A supported locale without a country matches any country of the same language
                boolean matches = true;
                if (!(country.length() == 0)) {
                    matches = StringsKt.equals(locale.getCountry(), locale2.getCountry(), true);
                }
                if (matches) {
                    return locale2;
                }
            }
        }
        // If no supported locale matches on language and country, the result is English.
        Locale locale3 = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale3, "Locale.ENGLISH");
        return locale3;
    }

    public final String getLocaleDisplayName(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        // A blank language selects one of two fixed Chinese labels, depending on whether the
        // country is blank; every other locale is named in its own language.
        if (StringsKt.equals(locale.getLanguage(), "", true)) {
            if (StringsKt.equals(locale.getCountry(), "", true)) {
                return "中文（简体）";
            }
            return "中文（繁體）";
        }
        String displayName = locale.getDisplayName(locale);
        Intrinsics.checkNotNullExpressionValue(displayName, "locale.getDisplayName(locale)");
        return displayName;
    }

    /**
     * Example: language en with country US gives en_US, and a locale without a country gives en_
     * with a trailing underscore.
     */
    public final String toLocaleKey(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        StringBuilder sb = new StringBuilder();
        sb.append(locale.getLanguage());
        sb.append("_");
        sb.append(locale.getCountry());
        return sb.toString();
    }
}
