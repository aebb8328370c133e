/*
 * Holds one location record: an id, a text prefix, unlock, seen and premium flags, and three
 * optional colors stored as hex strings without a leading '#'. The companion builds records from a
 * REST model through from, or returns two built-in records through populateDefaults. Each *Int
 * getter turns a stored string into an Android color int on every call. The string-key getters
 * derive resource key names from gid. The fields are public, so direct writes and the setters
 * change the same state.
 */
package com.fensalix.waterapp.data.db.entity;

import android.graphics.Color;

import com.fensalix.waterapp.api.model.LocationRestModel;
import kotlin.collections.CollectionsKt;
import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class LocationEntity {

    /**
     * Single shared companion; from, getLocationNameStringKey and populateDefaults need no
     * LocationEntity instance.
     */
    public static final LocationEntity.Companion Companion = new LocationEntity.Companion((ConstructorMarker) null);
    /**
     * Starts at 4 for every new entity, and neither from nor populateDefaults changes it.
     */
    public int imageScale = 4;

    public final String getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public final void setBannerBackgroundColor(String value) {
        bannerBackgroundColor = value;
    }

    public final int getBannerBackgroundColorInt() {
        // Prepends '#' to the stored hex, so "FFE194" parses as "#FFE194"; with no value set it
        // falls back to "#2C94C7", the value populateDefaults gives the default location. A stored
        // string that is not valid hex makes Color.parseColor throw IllegalArgumentException.
        return bannerBackgroundColor != null ? Color.parseColor("#" + bannerBackgroundColor) : Color.parseColor("#2C94C7");
    }

    public final String getBannerColor() {
        return bannerColor;
    }

    public final void setBannerColor(String value) {
        bannerColor = value;
    }

    public final int getBannerColorInt() {
        // With no banner color set this returns -1, which as an ARGB int is 0xFFFFFFFF, opaque
        // white, matching the "FFFFFF" stored for the default location.
        return bannerColor != null ? Color.parseColor("#" + bannerColor) : -1;
    }

    public final String getCollectableBackgroundColor() {
        return collectableBackgroundColor;
    }

    public final void setCollectableBackgroundColor(String value) {
        collectableBackgroundColor = value;
    }

    /**
     * Unlike the other color getters there is no fallback: callers get null when no collectable
     * background is set, as for the default location from populateDefaults.
     */
    public final Integer getCollectableBackgroundColorInt() {
        if(collectableBackgroundColor != null) {
            return Color.parseColor("#" + collectableBackgroundColor);
        } else {
            return null;
        }
    }

    public final String getDescriptionStringKey() {
        // For gid 2 this yields "location_2_description"; the name key for the same gid comes from
        // the companion and ends in "_name".
        return "location_" + gid + "_description";
    }

    public final long getGid() {
        return gid;
    }

    public final void setGid(long value) {
        gid = value;
    }

    public final int getImageScale() {
        return imageScale;
    }

    public final void setImageScale(int value) {
        imageScale = value;
    }

    public final String getNameStringKey() {
        return Companion.getLocationNameStringKey(gid);
    }

    public final String getPrefix() {
        // Reading before setPrefix has run throws UninitializedPropertyAccessException naming
        // "prefix" instead of returning null.
        String currentPrefix = prefix;
        if(currentPrefix != null) {
            return currentPrefix;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefix");
            throw null;
        }
    }

    public final void setPrefix(String value) {
        // Null is rejected, so from fails when the REST model carries no prefix.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        prefix = value;
    }

    public final boolean isPremiumRequired() {
        return isPremiumRequired;
    }

    public final void setPremiumRequired(boolean value) {
        isPremiumRequired = value;
    }

    public final boolean isSeen() {
        return isSeen;
    }

    public final void setSeen(boolean value) {
        isSeen = value;
    }

    public final boolean isUnlocked() {
        return isUnlocked;
    }

    public final void setUnlocked(boolean value) {
        isUnlocked = value;
    }

    public long gid;
    public String prefix;
    public boolean isPremiumRequired;
    public boolean isUnlocked;
    public boolean isSeen;
    public String bannerColor;
    public String bannerBackgroundColor;
    public String collectableBackgroundColor;

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Copies gid, premium flag, prefix and the three colors; isUnlocked and isSeen stay false
         * and imageScale stays 4, so unlock state must be set by the caller.
         */
        public final LocationEntity from(LocationRestModel location) {
            Intrinsics.checkParameterIsNotNull(location, "location");
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setGid(location.getGid());
            locationEntity.setPremiumRequired(location.getPremiumRequired());
            locationEntity.setPrefix(location.getPrefix());
            locationEntity.setBannerColor(location.getBannerColor());
            locationEntity.setBannerBackgroundColor(location.getBannerBackgroundColor());
            locationEntity.setCollectableBackgroundColor(location.getCollectableBackgroundColor());
            return locationEntity;
        }

        public final String getLocationNameStringKey(long gid) {
            // Example: gid 1 gives "location_1_name".
            return "location_" + gid + "_name";
        }

        /**
         *
         * @return The default locations, holding only gid, prefix, unlock status, premium flag and colors.
         */
        public final List<LocationEntity> populateDefaults() {
            // Both entries are unlocked and free; only the second sets a collectable background
            // color.
            LocationEntity defaultLocation = new LocationEntity();
            defaultLocation.setGid(1L);
            defaultLocation.setPrefix("default");
            defaultLocation.setUnlocked(true);
            defaultLocation.setPremiumRequired(false);
            defaultLocation.setBannerColor("FFFFFF");
            defaultLocation.setBannerBackgroundColor("2C94C7");
            LocationEntity suntownLocation = new LocationEntity();
            suntownLocation.setGid(2L);
            suntownLocation.setPrefix("suntown");
            suntownLocation.setUnlocked(true);
            suntownLocation.setPremiumRequired(false);
            suntownLocation.setBannerColor("333333");
            suntownLocation.setBannerBackgroundColor("FFE194");
            suntownLocation.setCollectableBackgroundColor("EAD7A6");
            return CollectionsKt.listOf(new LocationEntity[]{defaultLocation, suntownLocation});
        }
    }
}
