/*
 * Represents a tag color identified by its name: the name alone decides the color int and the
 * three drawable resources returned by the switch getters. Any name outside the six known colors,
 * including "default" and the initial empty string, gets the default variants. Instances pass
 * between Android components as Parcelables: writeToParcel writes id then name, and the Parcel
 * constructor reads them back in that order. The companion exposes a lazily built map of the seven
 * predefined instances keyed by name, created on the first getTAG_COLORS call.
 */
package com.fensalix.waterapp.data.db.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

public final class TagColorEntity implements Parcelable {
    public Long id;
    /**
     * Starts as an empty string, not null, so the switch getters on a freshly built entity take
     * the default branch instead of throwing on a null switch.
     */
    public String name = "";
    public static final String TAG_COLOR_NAME_DEFAULT = "default";
    public static final String TAG_COLOR_NAME_BLUE = "blue";
    public static final String TAG_COLOR_NAME_DEEPBLUE = "deep blue";
    public static final String TAG_COLOR_NAME_GREEN = "green";
    public static final String TAG_COLOR_NAME_RED = "red";
    public static final String TAG_COLOR_NAME_ORANGE = "orange";
    public static final String TAG_COLOR_NAME_PURPLE = "purple";
    public static final TagColorEntity.Companion companion = new TagColorEntity.Companion((ConstructorMarker) null);
    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor so
     * the read order lives in one place.
     */
    public static final Creator<TagColorEntity> CREATOR = new Creator<TagColorEntity>() {
        @Override
        public TagColorEntity createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new TagColorEntity(parcel);
        }

        @Override
        public TagColorEntity[] newArray(int size) {
            return new TagColorEntity[size];
        }
    };

    /**
     * Used by the predefined map, e.g. (5L, "orange"); the id is boxed into the nullable Long
     * field.
     */
    public TagColorEntity(long id, String colorName) {
        this();
        Intrinsics.checkParameterIsNotNull(colorName, "colorName");
        this.id = id;
        this.name = colorName;
    }

    public TagColorEntity() {
    }
    public final Long getId() {
        return id;
    }

    public final void setId(Long value) {
        id = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        name = value;
    }

    public final int getColor() {
        // Example: "green" parses "#29CCCC", while "default", "" or any unknown name parses
        // "#A3BECC"; matching is exact and case-sensitive, so "Green" also falls back.
        switch (name) {
            case "deep blue":
                return Color.parseColor("#1253A7");
            case "orange":
                return Color.parseColor("#FF9B3F");
            case "purple":
                return Color.parseColor("#A15DF5");
            case "red":
                return Color.parseColor("#FF5D5E");
            case "blue":
                return Color.parseColor("#57B0FF");
            case "green":
                return Color.parseColor("#29CCCC");
            default:
                return Color.parseColor("#A3BECC");
        }
    }

    /**
     * Uses the same exact name matching as getColor; unknown names get tag_default.
     */
    public final int getTagDrawableId() {
        switch (name) {
            case "deep blue":
                return R.drawable.tag_deepblue;
            case "orange":
                return R.drawable.tag_orange;
            case "purple":
                return R.drawable.tag_purple;
            case "red":
                return R.drawable.tag_red;
            case "blue":
                return R.drawable.tag_blue;
            case "green":
                return R.drawable.tag_green;
            default:
                return R.drawable.tag_default;
        }
    }

    /**
     * Unknown names, including "default", get tag_default_gradient.
     */
    public final int getTagGradientDrawableId() {
        switch (name) {
            case "deep blue":
                return R.drawable.tag_deepblue_gradient;
            case "orange":
                return R.drawable.tag_orange_gradient;
            case "purple":
                return R.drawable.tag_purple_gradient;
            case "red":
                return R.drawable.tag_red_gradient;
            case "blue":
                return R.drawable.tag_blue_gradient;
            case "green":
                return R.drawable.tag_green_gradient;
            default:
                return R.drawable.tag_default_gradient;
        }
    }

    /**
     * Unknown names, including "default", get bg_taskedit_default.
     */
    public final int getTaskEditBackgroundDrawableId() {
        switch (name) {
            case "deep blue":
                return R.drawable.bg_taskedit_deepblue;
            case "orange":
                return R.drawable.bg_taskedit_orange;
            case "purple":
                return R.drawable.bg_taskedit_purple;
            case "red":
                return R.drawable.bg_taskedit_red;
            case "blue":
                return R.drawable.bg_taskedit_blue;
            case "green":
                return R.drawable.bg_taskedit_green;
            default:
                return R.drawable.bg_taskedit_default;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; only a Long and a String are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // writeValue is used so a null id can be written and read back as null.
        parcel.writeValue(id);
        parcel.writeString(name);
    }

    public TagColorEntity(Parcel parcel) {
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Any value that is not a Long, including a written null, becomes a null id.
        Object readId = parcel.readValue(long.class.getClassLoader());
        Long parcelId = (Long)(readId instanceof Long ? readId : null);
        this.id = parcelId;
        String readName = parcel.readString();
        // A missing name aborts construction with a NullPointerException, keeping name non-null
        // for the switch getters.
        if (readName == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        this.name = readName;
    }

    public static final class Companion {
        /**
         * Holds the property reference for TAG_COLORS, built once in the static block below.
         */
        public static final KProperty[] $$delegatedProperties;

        static {
            PropertyReference1Impl tagColorsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TagColorEntity.Companion.class), "TAG_COLORS", "getTAG_COLORS()Ljava/util/HashMap;");
            Reflection.property1(tagColorsProperty);
            $$delegatedProperties = new KProperty[]{tagColorsProperty};
        }

        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns the same HashMap held by TAG_COLORS$delegate; the first call runs
         * TagColorEntity$Companion$TAG_COLORS$2.invoke to build it. The map is mutable and shared,
         * so changes made through it are seen by every later caller.
         */
        public final HashMap<String, TagColorEntity> getTAG_COLORS() {
            Lazy tagColorsDelegate = TagColorEntity.TAG_COLORS$delegate;
            Companion companion = TagColorEntity.companion;
            KProperty tagColorsProperty = $$delegatedProperties[0];
            return (HashMap)tagColorsDelegate.getValue();
        }
    }

    /**
     * Wraps the map-building lambda in a Kotlin lazy, so no map exists until getTAG_COLORS is
     * first called.
     */
    public static final Lazy TAG_COLORS$delegate = LazyKt.lazy(TagColorEntity$Companion$TAG_COLORS$2.INSTANCE);
}
