/*
 * Builds file names and paths for four kinds of resource, each wrapping one database entity whose
 * gid, prefix and imageScale are spliced into names relative to the app's files directory. Paths
 * from the nested classes become files through resolveFile or by joining them to getFilesDir()
 * directly. Location and theme atlases are passed, with the entity's imageScale, to
 * Atlas.Companion.loadAtlasAsync, which returns a Single. A theme also parses its JSON config into
 * a field that getConfig reads, so loadConfig must succeed before getConfig is called. Equality
 * and hash codes of every nested type rest only on the wrapped entity.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.feature.collectable.theme.ThemeJson;
import com.fensalix.waterapp.ui.atlas.Atlas;

import com.google.gson.Gson;

import io.reactivex.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base type of the four nested resource kinds; the only behaviour it gives them is resolveFile.
 */
public abstract class Resource {

    public Resource() {}

    /**
     * The four nested subclasses call this overload with null; the marker is ignored and only
     * tells it apart from the no-argument constructor.
     */
    public Resource(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Joins a relative path onto context.getFilesDir(), so "theme/x.json" becomes x.json inside a
     * theme folder under the files directory; the string given to each null check is only the name
     * reported when that argument is null.
     */
    public final File resolveFile(String path, Context context) {
        Intrinsics.checkParameterIsNotNull(path, "$this$toFile");
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new File(context.getFilesDir(), path);
    }

    public static final class ResourceDefaults {
        public ResourceDefaults() {
        }

        public ResourceDefaults(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new ResourceDefaults(null);
    }

    /**
     * Skin resource whose only asset is an atlas named after the entity's gid.
     */
    public static final class CharacterSkinResource extends Resource {
        public final CharacterSkinEntity entity;

        public CharacterSkinResource(CharacterSkinEntity entity) {
            super(null);
            Intrinsics.checkParameterIsNotNull(entity, "entity");
            this.entity = entity;
        }

        public final CharacterSkinEntity getEntity() {
            return this.entity;
        }

        public final String atlasFileName() {
            // The gid's decimal text goes through StringUtil.padStart with width 2 and fill '0'
            // before it is placed between the fixed prefix and the _atlas.json suffix.
            return "character_skin_" + StringUtil.padStart(String.valueOf(this.entity.getGid()), 2, '0') + "_atlas.json";
        }

        public final String atlasPath() {
            // Relative to the files directory; pass it to resolveFile for the absolute file.
            return "character_skin/" + atlasFileName();
        }

        /**
         * Two resources are equal when Intrinsics.areEqual finds their entities equal, and
         * hashCode uses the same entity, so the equals/hashCode contract holds; each other nested
         * type follows the same pattern.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CharacterSkinResource)) {
                return false;
            }
            return Intrinsics.areEqual(this.entity, ((CharacterSkinResource) o).entity);
        }

        @Override
        public int hashCode() {
            return this.entity != null ? this.entity.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "CharacterSkinResource(entity=" + this.entity + ")";
        }
    }

    /**
     * Wraps a collectable entity and has no path helpers; location frame names take such an entity
     * as an argument to build per-item image names.
     */
    public static final class CollectableResource extends Resource {
        public final CollectableEntity entity;

        public CollectableResource(CollectableEntity entity) {
            super(null);
            Intrinsics.checkParameterIsNotNull(entity, "entity");
            this.entity = entity;
        }

        public final CollectableEntity getEntity() {
            return this.entity;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CollectableResource)) {
                return false;
            }
            return Intrinsics.areEqual(this.entity, ((CollectableResource) o).entity);
        }

        @Override
        public int hashCode() {
            return this.entity != null ? this.entity.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "CollectableResource(entity=" + this.entity + ")";
        }
    }

    /**
     * Location resource with two atlases, basic and basic_for_list, plus frame names built from
     * the same entity in the constructor, so both describe one location.
     */
    public static final class LocationResource extends Resource {
        public final LocationEntity entity;
        public final LocationFrameNames frameNames;

        public LocationResource(LocationEntity entity) {
            super(null);
            Intrinsics.checkParameterIsNotNull(entity, "entity");
            this.entity = entity;
            this.frameNames = new LocationFrameNames(this.entity);
        }

        public final LocationEntity getEntity() {
            return this.entity;
        }

        public final LocationFrameNames getFrameNames() {
            return this.frameNames;
        }

        public final String basicAtlasFileName() {
            // For gid 3 and prefix forest this yields location_3_forest_basic_atlas.json, which
            // basicAtlasPath places under location/.
            return "location_" + this.entity.getGid() + "_" + this.entity.getPrefix() + "_basic_atlas.json";
        }

        public final String basicAtlasPath() {
            return "location/" + basicAtlasFileName();
        }

        /**
         * Joins the path onto getFilesDir() the same way resolveFile does and passes the entity's
         * imageScale along; the Single returned is the one loadAtlasAsync builds.
         */
        public final Single<Atlas> loadBasicAtlas(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Atlas.Companion companion = Atlas.Companion;
            String path = new File(context.getFilesDir(), basicAtlasPath()).getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "File(context.filesDir, basicAtlasConfigPath).path");
            return companion.loadAtlasAsync(context, path, this.entity.getImageScale());
        }

        /**
         * Same pattern as basicAtlasFileName, with _basic_for_list before the suffix.
         */
        public final String basicForListAtlasFileName() {
            return "location_" + this.entity.getGid() + "_" + this.entity.getPrefix() + "_basic_for_list_atlas.json";
        }

        public final String basicForListAtlasPath() {
            return "location/" + basicForListAtlasFileName();
        }

        /**
         * Identical to loadBasicAtlas except for the atlas path.
         */
        public final Single<Atlas> loadBasicForListAtlas(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Atlas.Companion companion = Atlas.Companion;
            String path = new File(context.getFilesDir(), basicForListAtlasPath()).getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "File(context.filesDir, l…CardAtlasConfigPath).path");
            return companion.loadAtlasAsync(context, path, this.entity.getImageScale());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocationResource)) {
                return false;
            }
            return Intrinsics.areEqual(this.entity, ((LocationResource) o).entity);
        }

        @Override
        public int hashCode() {
            return this.entity != null ? this.entity.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "LocationResource(entity=" + this.entity + ")";
        }

        /**
         * Builds image names for one location, each ending with imageScale's text, an x and .png;
         * with prefix forest and a scale that prints as 2, mapImageName gives
         * location_forest_map_2x.png.
         */
        public static final class LocationFrameNames {
            public final LocationEntity entity;

            public LocationFrameNames(LocationEntity entity) {
                Intrinsics.checkParameterIsNotNull(entity, "entity");
                this.entity = entity;
            }

            public final String mapImageName() {
                return "location_" + this.entity.getPrefix() + "_map_" + this.entity.getImageScale() + "x.png";
            }

            /**
             * Unlike the other names, item names begin with the bare prefix, not location_, and
             * embed the collectable's gid, for example forest_item_12_2x.png.
             */
            public final String itemImageName(CollectableEntity collectableEntity) {
                Intrinsics.checkParameterIsNotNull(collectableEntity, "collectableEntity");
                return this.entity.getPrefix() + "_item_" + collectableEntity.getGid() + "_" + this.entity.getImageScale() + "x.png";
            }

            public final String itemCardImageName() {
                return "location_" + this.entity.getPrefix() + "_itemcard_" + this.entity.getImageScale() + "x.png";
            }

            /**
             * Differs from itemImageName only by _icon between the scale and .png.
             */
            public final String itemIconImageName(CollectableEntity collectableEntity) {
                Intrinsics.checkParameterIsNotNull(collectableEntity, "collectableEntity");
                return this.entity.getPrefix() + "_item_" + collectableEntity.getGid() + "_" + this.entity.getImageScale() + "x_icon.png";
            }

            public final String characterCardImageName() {
                return "location_" + this.entity.getPrefix() + "_charactercard_" + this.entity.getImageScale() + "x.png";
            }

            public final String lockedCardImageName() {
                return "location_" + this.entity.getPrefix() + "_card_locked_" + this.entity.getImageScale() + "x.png";
            }

            public final String unlockedCardImageName() {
                return "location_" + this.entity.getPrefix() + "_card_unlocked_" + this.entity.getImageScale() + "x.png";
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof LocationFrameNames)) {
                    return false;
                }
                return Intrinsics.areEqual(this.entity, ((LocationFrameNames) o).entity);
            }

            @Override
            public int hashCode() {
                return this.entity != null ? this.entity.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "FrameName(entity=" + this.entity + ")";
            }
        }
    }

    /**
     * Theme resource with a basic atlas, a frame animation atlas, a background image and a JSON
     * config, plus a shared animation atlas whose name is the same for every theme.
     */
    public static final class ThemeResource extends Resource {
        public final ThemeEntity entity;
        public final ThemeFrameNames frameNames;
        /**
         * Written by loadConfig; read it through getConfig.
         */
        public ThemeJson config;

        public ThemeResource(ThemeEntity entity) {
            super(null);
            Intrinsics.checkParameterIsNotNull(entity, "entity");
            this.entity = entity;
            this.frameNames = new ThemeFrameNames(this.entity);
        }

        public final ThemeEntity getEntity() {
            return this.entity;
        }

        public final ThemeFrameNames getFrameNames() {
            return this.frameNames;
        }

        /**
         * Throws Kotlin's UninitializedPropertyAccessException while config is null; that call
         * always throws, so the line after it is never reached.
         */
        public final ThemeJson getConfig() {
            ThemeJson themeJson = this.config;
            if (themeJson != null) {
                return themeJson;
            }
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }

        public final String atlasFileName() {
            return "theme_" + this.entity.getGid() + "_" + this.entity.getPrefix() + "_basic_atlas.json";
        }

        public final String atlasPath() {
            return "theme/" + atlasFileName();
        }

        /**
         * The scale in this name is fixed at 4x and does not follow imageScale.
         */
        public final String backgroundFileName() {
            return "theme_" + this.entity.getGid() + "_" + this.entity.getPrefix() + "_background_4x.png";
        }

        public final String backgroundPath() {
            return "theme/" + backgroundFileName();
        }

        public final String configFileName() {
            return "theme_" + this.entity.getGid() + "_" + this.entity.getPrefix() + "_config.json";
        }

        public final String configPath() {
            return "theme/" + configFileName();
        }

        /**
         * Not built from the entity, so every theme yields the same name and path.
         */
        public final String sharedAnimationFileName() {
            return "shared_animation_atlas.json";
        }

        public final String sharedAnimationPath() {
            return "theme/" + sharedAnimationFileName();
        }

        public final String frameAnimationsFileName() {
            return "theme_" + this.entity.getGid() + "_" + this.entity.getPrefix() + "_frame_animations_atlas.json";
        }

        public final String frameAnimationsPath() {
            return "theme/" + frameAnimationsFileName();
        }

        /**
         * Works eagerly: the theme atlas's metadata is read from disk during this call, its image
         * name is resolved under the files directory, and Single.just only wraps the finished
         * File. Any failure, checked or not, is rethrown here through sneakyRethrow rather than
         * reaching subscribers as an error.
         */
        public final Single<File> resolveBackgroundImage(Context context) {
            try {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Single<File> imageFile = Single.just(resolveFile(Atlas.Companion.loadAtlasMeta(resolveFile(atlasPath(), context)).getMeta().getImage(), context));
                Intrinsics.checkExpressionValueIsNotNull(imageFile, "Single.just(\n           …le(context)\n            )");
                return imageFile;
            } catch (Throwable thrown) {
                throw sneakyRethrow(thrown);
            }
        }

        /**
         * Reads the config file into a byte array sized by available(), decodes it as UTF-8,
         * parses it with Gson into ThemeJson and stores the result in config; an I/O or parse
         * error leaves config as it was.
         */
        public final void loadConfig(Context context) throws IOException {
            Intrinsics.checkParameterIsNotNull(context, "context");
            File file = new File(context.getFilesDir(), configPath());
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            fileInputStream.close();
            Charset charset = kotlin.text.Charsets.UTF_8;
            String json = new String(bytes, charset);
            Gson gson = new Gson();
            Object parsed = gson.fromJson(json, ThemeJson.class);
            // Gson returns null for empty input, and this check then throws, so config is never
            // set to null here.
            Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson<ThemeJso\u2026n, ThemeJson::class.java)");
            this.config = (ThemeJson) parsed;
        }

        /**
         * Same eager steps as resolveBackgroundImage, but it reads the frame animation atlas's
         * metadata.
         */
        public final Single<File> resolveFrameAnimationsImage(Context context) {
            try {
                Intrinsics.checkParameterIsNotNull(context, "context");
                Single<File> imageFile = Single.just(resolveFile(Atlas.Companion.loadAtlasMeta(resolveFile(frameAnimationsPath(), context)).getMeta().getImage(), context));
                Intrinsics.checkExpressionValueIsNotNull(imageFile, "Single.just(\n           …le(context)\n            )");
                return imageFile;
            } catch (Throwable thrown) {
                throw sneakyRethrow(thrown);
            }
        }

        /**
         * Resolves the basic theme atlas through resolveFile and passes the entity's imageScale to
         * loadAtlasAsync.
         */
        public final Single<Atlas> loadAtlas(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Atlas.Companion companion = Atlas.Companion;
            String path = resolveFile(atlasPath(), context).getPath();
            Intrinsics.checkExpressionValueIsNotNull(path, "atlasConfigPath.toFile(context).path");
            return companion.loadAtlasAsync(context, path, this.entity.getImageScale());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ThemeResource)) {
                return false;
            }
            return Intrinsics.areEqual(this.entity, ((ThemeResource) o).entity);
        }

        @Override
        public int hashCode() {
            return this.entity != null ? this.entity.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ThemeResource(entity=" + this.entity + ")";
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so no cast happens at run time and the
            // original throwable propagates unchanged; the RuntimeException return type only lets
            // callers write throw before the call.
            throw (T) thrown;
        }

        /**
         * Frame names for one theme, each starting with theme_ and the prefix and ending with
         * imageScale's text and x; screenshot and cliff placeholder names add .png, while cliff
         * decoration and the six box state names stop at x with no extension.
         */
        public static final class ThemeFrameNames {
            public final ThemeEntity entity;

            public ThemeFrameNames(ThemeEntity entity) {
                Intrinsics.checkParameterIsNotNull(entity, "entity");
                this.entity = entity;
            }

            public final String screenshotImageName() {
                return "theme_" + this.entity.getPrefix() + "_screenshot_" + this.entity.getImageScale() + "x.png";
            }

            public final String cliffDecorationImageName() {
                return "theme_" + this.entity.getPrefix() + "_cliff_normal_decoration_" + this.entity.getImageScale() + "x";
            }

            public final String cliffPlaceholderImageName() {
                return "theme_" + this.entity.getPrefix() + "_cliff_normal_placeholder_" + this.entity.getImageScale() + "x.png";
            }

            public final String boxNormalImageName() {
                return "theme_" + this.entity.getPrefix() + "_box_normal_" + this.entity.getImageScale() + "x";
            }

            public final String boxOpenImageName() {
                return "theme_" + this.entity.getPrefix() + "_box_open_" + this.entity.getImageScale() + "x";
            }

            public final String boxFinishImageName() {
                return "theme_" + this.entity.getPrefix() + "_box_finish_" + this.entity.getImageScale() + "x";
            }

            public final String boxPlusImageName() {
                return "theme_" + this.entity.getPrefix() + "_box_plus_" + this.entity.getImageScale() + "x";
            }

            public final String boxFullImageName() {
                return "theme_" + this.entity.getPrefix() + "_box_full_" + this.entity.getImageScale() + "x";
            }

            public final String boxTouchImageName() {
                return "theme_" + this.entity.getPrefix() + "_box_touch_" + this.entity.getImageScale() + "x";
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof ThemeFrameNames)) {
                    return false;
                }
                return Intrinsics.areEqual(this.entity, ((ThemeFrameNames) o).entity);
            }

            @Override
            public int hashCode() {
                return this.entity != null ? this.entity.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "FrameName(entity=" + this.entity + ")";
            }
        }
    }
}
