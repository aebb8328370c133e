/*
 * Loads a LocalizedResource in two calls that share the pendingResult field. loadResource builds
 * the resource from the config plus the locale and variant in the arguments. createResult then
 * hands the resource over and clears the field. The two calls must run in that order on the same
 * instance.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.Locale;

public class LocalizedResourceLoader extends ResourceLoader<LocalizedResource, LocalizedResourceLoader.LoaderArgs> {
    /**
     * Holds the built resource between loadResource and createResult; it is null before a load and
     * after the result is taken.
     */
    public LocalizedResource pendingResult;

    public static class LoaderArgs extends ListenerHolder<LocalizedResource> {
        public final Locale locale;
        public final String variant;

        public LoaderArgs() {
            this(null, null);
        }

        public LoaderArgs(Locale locale, String str) {
            this.locale = locale;
            this.variant = str;
        }
    }

    public LocalizedResourceLoader(HostResolver hostResolver) {
        super(hostResolver);
    }

    @Override
    public RequestKey<Resource> createRequestKey(String str, ResourceConfig resourceConfig, LoaderArgs loaderArgs) {
        // No request key is produced for any request.
        return null;
    }

    @Override
    public LocalizedResource createResult(LoaderContext loaderContext, String str, ResourceConfig resourceConfig, LoaderArgs loaderArgs) {
        LocalizedResource localizedResource = this.pendingResult;
        // Clearing the field means a second createResult without a fresh load returns null.
        this.pendingResult = null;
        return localizedResource;
    }

    @Override
    public void loadResource(LoaderContext loaderContext, String str, ResourceConfig resourceConfig, LoaderArgs loaderArgs) {
        String str2 = null;
        this.pendingResult = null;
        Locale locale;
        // Missing arguments, or arguments with a null locale, fall back to the device default
        // locale.
        if (loaderArgs == null) {
            locale = Locale.getDefault();
        } else {
            locale = loaderArgs.locale;
            if (locale == null) {
                locale = Locale.getDefault();
            }
            str2 = loaderArgs.variant;
        }
        // A variant string selects createWithVariant; without one the plain create is used.
        if (str2 == null) {
            this.pendingResult = LocalizedResource.create(resourceConfig, locale);
        } else {
            this.pendingResult = LocalizedResource.createWithVariant(resourceConfig, locale, str2);
        }
    }
}
