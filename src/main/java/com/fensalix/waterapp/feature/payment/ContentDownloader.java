package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.api.model.CharacterRestModel;
import com.fensalix.waterapp.api.model.CharacterSkinRestModel;
import com.fensalix.waterapp.api.model.CollectableRestModel;
import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.api.model.ThemeRestModel;
import com.fensalix.waterapp.data.db.WaterDoDatabase;
import com.fensalix.waterapp.data.db.entity.CharacterEntity;
import com.fensalix.waterapp.data.db.entity.CharacterSkinEntity;
import com.fensalix.waterapp.data.db.entity.CollectableEntity;
import com.fensalix.waterapp.data.db.entity.LocationEntity;
import com.fensalix.waterapp.data.db.entity.ThemeEntity;
import com.fensalix.waterapp.ui.atlas.Atlas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Content downloader downloads all required files & stores into a particular location.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class ContentDownloader {
    /**
     * Single shared instance; the anonymous steps below call back into it through INSTANCE.
     */
    public static final ContentDownloader INSTANCE = new ContentDownloader();

    /**
     * Download the content of all locally unlocked locations.
     */
    public final ea2 downloadLocations(Context context, WaterDoDatabase database, ApiService api) {
        // Delegates unchanged to fetchLocations.
        return fetchLocations(context, database, api);
    }

    /**
     * Pair every locally unlocked location with its remote model and download it again without replacing existing files.
     */
    public final ea2 fetchLocations(final Context context, final WaterDoDatabase database, final ApiService api) {
        // Server locations and local rows are paired by UnlockedLocationPairMapper, which throws
        // if any unlocked local location has no server location with the same gid, so one missing
        // match fails the whole call.
        ea2 result = di2.a(api.getAllLocations(), database.getLocationDao().getAll())
                .a(UnlockedLocationPairMapper.INSTANCE)
                .d(LocationListPassThrough.INSTANCE)
                .a(UnlockedLocationFilter.INSTANCE)
                .b(new sb2<ui2<LocationEntity, LocationRestModel>, ia2>() {
                    @Override
                    public ea2 a(ui2<LocationEntity, LocationRestModel> it) {
                        // replace is false, so files already on disk are kept and only missing
                        // ones are fetched; it.d() is the LocationRestModel half of the pair.
                        return INSTANCE.downloadLocation(context, database, api, it.d(), false).c();
                    }
                });
        return result;
    }

    /**
     * @param context is used to fetch the theme zip from asset dir
     * @return a completable to indicate the operation has been finished.
     */
    public final ea2 unpackThemeAssets(final Context context) {
        // The bundled zip is copied into filesDir, unzipped from there, then the copy is deleted
        // so only the extracted files remain.
        ea2 result = ea2.a(new ha2() {
            @Override
            public void a(fa2 it) throws IOException {
                InputStream inputStream = context.getAssets().open("theme.zip");
                File dirFile = context.getFilesDir();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                ZipUtils.INSTANCE.copy(inputStream, new FileOutputStream(new File(dirFile, "theme.zip")));
                File zipFile = new File(dirFile, "theme.zip");
                ZipUtils.unzip$default(ZipUtils.INSTANCE, zipFile, null, 2, null);
                // The result of delete (and of mkdirs above) is ignored, which is why the class
                // suppresses that warning.
                zipFile.delete();
                it.onComplete();
            }
        }).b(fi2.b());
        return result;
    }

    /**
     * Save a location, then download the atlases of its character skins, its own atlas and the assets of its default theme.
     * Files that already exist are only downloaded again when replace is true.
     */
    public final xa2<Resource.LocationResource> downloadLocation(final Context context, final WaterDoDatabase database, final ApiService api, final LocationRestModel location, final boolean replace) {
        // A downloaded location is always stored as unlocked and unseen, whatever the server model
        // says.
        final LocationEntity entity = LocationEntity.Companion.from(location);
        entity.setSeen(false);
        entity.setUnlocked(true);
        final Resource.LocationResource resource = new Resource.LocationResource(entity);
        // Order: save the location, download every skin atlas of its characters into
        // character_skin/, then its own atlas into location/, then its default theme's basic
        // atlas, frame-animation atlas and background image. Update runs first; a count of 0 means
        // no row matched, so the entity is inserted.
        xa2 result = database.getLocationDao().update(entity).a(new sb2<Integer, xa2<LocationEntity>>() {
            @Override
            public xa2<LocationEntity> a(Integer it) {
                // No stored row was updated, so the location is inserted instead.
                if (it.intValue() == 0) {
                    database.getLocationDao().insert(entity);
                }
                return xa2.a(entity);
            }
        }).a(new sb2<LocationEntity, xa2<ui2<List<CharacterRestModel>, List<CharacterSkinRestModel>>>>() {
            @Override
            public xa2<ui2<List<CharacterRestModel>, List<CharacterSkinRestModel>>> a(LocationEntity it) {
                // The full character and skin lists are fetched; they are narrowed to this
                // location below.
                return di2.a(api.getAllCharacters(), api.getAllCharacterSkins());
            }
        }).b(new sb2<ui2<List<CharacterRestModel>, List<CharacterSkinRestModel>>, ia2>() {
            @Override
            public ea2 a(ui2<List<CharacterRestModel>, List<CharacterSkinRestModel>> it) {
                final List<CharacterRestModel> characters = it.c();
                final List<CharacterSkinRestModel> skins = it.d();
                return ra2.a(new ta2<ui2<CharacterSkinRestModel, Resource.CharacterSkinResource>>() {
                    @Override
                    public void a(sa2<ui2<CharacterSkinRestModel, Resource.CharacterSkinResource>> emitter) {
                        // Two passes: characters whose locationGid equals this location's gid,
                        // then for each of them the skins whose characterGid equals the
                        // character's gid. Cost grows with characters times skins.
                        List<CharacterRestModel> locationCharacters = new ArrayList<>();
                        for (CharacterRestModel character : characters) {
                            if (character.getLocationGid() == entity.getGid()) {
                                locationCharacters.add(character);
                            }
                        }
                        for (CharacterRestModel character : locationCharacters) {
                            List<CharacterSkinRestModel> characterSkins = new ArrayList<>();
                            for (CharacterSkinRestModel skin : skins) {
                                if (skin.getCharacterGid() == character.getGid()) {
                                    characterSkins.add(skin);
                                }
                            }
                            for (CharacterSkinRestModel characterSkin : characterSkins) {
                                Resource.CharacterSkinResource skinResource = new Resource.CharacterSkinResource(CharacterSkinEntity.Companion.from(characterSkin));
                                // Each skin is emitted with its resource so the atlas file name
                                // comes from the entity form of the skin.
                                emitter.a(new ui2<>(characterSkin, skinResource));
                            }
                        }
                        emitter.onComplete();
                    }
                }).b(new sb2<ui2<CharacterSkinRestModel, Resource.CharacterSkinResource>, ia2>() {
                    @Override
                    public ea2 a(ui2<CharacterSkinRestModel, Resource.CharacterSkinResource> pair) {
                        // Skin atlases go under filesDir/character_skin/, named by the skin
                        // resource.
                        return INSTANCE.downloadAtlas(pair.c().getAtlasJsonUrl(), pair.c().getAtlasImageUrl(), new File(context.getFilesDir(), "character_skin/"), pair.d().atlasFileName(), replace);
                    }
                });
            }
        }).a(downloadAtlas(location.getAtlasJsonUrl(), location.getAtlasImageUrl(), new File(context.getFilesDir(), "location/"), resource.basicAtlasFileName(), replace))
                .a(api.getAllThemes())
                .a(new sb2<List<ThemeRestModel>, xa2<ui2<ThemeRestModel, ThemeEntity>>>() {
                    @Override
                    public xa2<ui2<ThemeRestModel, ThemeEntity>> a(List<ThemeRestModel> themes) {
                        // The default theme is the first server theme whose locationGid equals
                        // this location's gid; with none the chain fails with
                        // IllegalArgumentException.
                        ThemeRestModel defaultTheme = null;
                        for (ThemeRestModel theme : themes) {
                            if (theme.getLocationGid() == location.getGid()) {
                                defaultTheme = theme;
                                break;
                            }
                        }
                        if (defaultTheme == null) {
                            throw new IllegalArgumentException("The default theme of location #" + location.getGid()
                                    + " is not fount from server.");
                        }
                        xa2<ThemeRestModel> themeSingle = xa2.a(defaultTheme);
                        // The theme entity is read from the local database by gid, so file names
                        // follow the stored row while URLs come from the server model.
                        return di2.a(themeSingle, database.getThemeDao().findByGid(defaultTheme.getGid()));
                    }
                }).a(new sb2<ui2<ThemeRestModel, ThemeEntity>, xa2<ui2<ThemeRestModel, Resource.ThemeResource>>>() {
                    @Override
                    public xa2<ui2<ThemeRestModel, Resource.ThemeResource>> a(ui2<ThemeRestModel, ThemeEntity> it) {
                        final ThemeRestModel theme = it.c();
                        final Resource.ThemeResource themeResource = new Resource.ThemeResource(it.d());
                        // Basic atlas first; the same pair is passed on so later steps reuse one
                        // ThemeResource.
                        return INSTANCE.downloadAtlas(theme.getBasicAtlasJsonUrl(), theme.getBasicAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), themeResource.atlasFileName(), replace)
                                .a(new Callable<ui2<ThemeRestModel, Resource.ThemeResource>>() {
                                    @Override
                                    public ui2<ThemeRestModel, Resource.ThemeResource> call() {
                                        return new ui2<>(theme, themeResource);
                                    }
                                });
                    }
                }).a(new sb2<ui2<ThemeRestModel, Resource.ThemeResource>, xa2<ui2<ThemeRestModel, Resource.ThemeResource>>>() {
                    @Override
                    public xa2<ui2<ThemeRestModel, Resource.ThemeResource>> a(final ui2<ThemeRestModel, Resource.ThemeResource> it) {
                        ThemeRestModel theme = it.c();
                        Resource.ThemeResource themeResource = it.d();
                        // The frame-animation atlas shares theme/ with the basic atlas; the
                        // resource gives them different file names.
                        return INSTANCE.downloadAtlas(theme.getAtlasJsonUrl(), theme.getAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), themeResource.frameAnimationsFileName(), replace)
                                .a(new Callable<ui2<ThemeRestModel, Resource.ThemeResource>>() {
                                    @Override
                                    public ui2<ThemeRestModel, Resource.ThemeResource> call() {
                                        return it;
                                    }
                                });
                    }
                }).a(new sb2<ui2<ThemeRestModel, Resource.ThemeResource>, xa2<Resource.LocationResource>>() {
                    @Override
                    public xa2<Resource.LocationResource> a(ui2<ThemeRestModel, Resource.ThemeResource> it) throws IOException {
                        ThemeRestModel theme = it.c();
                        Resource.ThemeResource themeResource = it.d();
                        // The background path is relative to filesDir. The result of the whole
                        // chain is the LocationResource built at the start.
                        return INSTANCE.downloadFile(theme.getBackgroundImageUrl(), new File(context.getFilesDir(), themeResource.backgroundPath()), replace)
                                .a(new Callable<Resource.LocationResource>() {
                                    @Override
                                    public Resource.LocationResource call() {
                                        return resource;
                                    }
                                });
                    }
                });
        return result;
    }

    /**
     * @param context is used to fetch the location zip from asset dir
     * @return a completable to indicate the operation has been finished.
     */
    public final ea2 unpackLocationAssets(final Context context) {
        ea2 result = ea2.a(new ha2() {
            @Override
            public void a(fa2 it) throws IOException {
                // Same copy, unzip and delete sequence as unpackThemeAssets, for location.zip.
                InputStream inputStream = context.getAssets().open("location.zip");
                File dirFile = context.getFilesDir();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                ZipUtils.INSTANCE.copy(inputStream, new FileOutputStream(new File(dirFile, "location.zip")));
                File zipFile = new File(dirFile, "location.zip");
                ZipUtils.unzip$default(ZipUtils.INSTANCE, zipFile, null, 2, null);
                zipFile.delete();
                it.onComplete();
            }
        }).b(fi2.b());
        return result;
    }

    /**
     * Save a character skin together with its character, then download the atlas of the skin.
     */
    public final xa2<Resource.CharacterSkinResource> downloadCharacterSkin(final Context context, final WaterDoDatabase database, final ApiService api, final CharacterSkinRestModel characterSkin, final boolean replace) {
        // The owning character is the first server character whose gid equals the skin's
        // characterGid; with no match IllegalArgumentException is thrown before anything is saved.
        xa2 result = api.getAllCharacters().a(new sb2<List<CharacterRestModel>, xa2<CharacterRestModel>>() {
            @Override
            public xa2<CharacterRestModel> a(List<CharacterRestModel> allCharacters) {
                CharacterRestModel character = null;
                for (CharacterRestModel candidate : allCharacters) {
                    if (candidate.getGid() == characterSkin.getCharacterGid()) {
                        character = candidate;
                        break;
                    }
                }
                if (character != null) {
                    return xa2.a(character);
                }
                throw new IllegalArgumentException();
            }
        }).b(new sb2<CharacterRestModel, ia2>() {
            @Override
            public ea2 a(CharacterRestModel it) {
                // The character row is saved before the skin row.
                database.getCharacterDao().save(CharacterEntity.Companion.from(it));
                return ea2.f();
            }
        }).a(xa2.a(new ab2<CharacterSkinEntity>() {
            @Override
            public void a(ya2<CharacterSkinEntity> it) {
                CharacterSkinEntity entity = CharacterSkinEntity.Companion.from(characterSkin);
                // The skin is stored as unlocked and unseen.
                entity.setSeen(false);
                entity.setUnlocked(true);
                database.getCharacterSkinDao().save(entity);
                it.b(entity);
            }
        })).a(new sb2<CharacterSkinEntity, xa2<Resource.CharacterSkinResource>>() {
            @Override
            public xa2<Resource.CharacterSkinResource> a(CharacterSkinEntity it) {
                final Resource.CharacterSkinResource resource = new Resource.CharacterSkinResource(it);
                // Same directory as skins downloaded along with a location, so both paths share
                // files.
                return INSTANCE.downloadAtlas(characterSkin.getAtlasJsonUrl(), characterSkin.getAtlasImageUrl(), new File(context.getFilesDir(), "character_skin/"), resource.atlasFileName(), replace)
                        .a(new Callable<Resource.CharacterSkinResource>() {
                            @Override
                            public Resource.CharacterSkinResource call() {
                                return resource;
                            }
                        });
            }
        });
        return result;
    }

    /**
     * Stores an unlocked, unseen collectable; no files are downloaded for it.
     */
    public final xa2<Resource.CollectableResource> saveCollectable(Context context, final WaterDoDatabase database, final CollectableRestModel collectable) {
        xa2 result = xa2.a(new ab2<Resource.CollectableResource>() {
            @Override
            public void a(ya2<Resource.CollectableResource> it) {
                CollectableEntity entity = CollectableEntity.Companion.from(collectable);
                entity.setSeen(false);
                entity.setUnlocked(true);
                database.getCollectableDao().save(entity);
                it.b(new Resource.CollectableResource(entity));
            }
        });
        return result;
    }

    public final xa2<Resource.ThemeResource> loadLocalTheme(Context context, WaterDoDatabase db, ThemeEntity themeEntity) {
        // Runs as soon as the method is called, and it changes the caller's entity in place.
        themeEntity.setUnlocked(true);
        db.getThemeDao().save(themeEntity);
        xa2 result = xa2.a(new Resource.ThemeResource(themeEntity));
        return result;
    }

    public final xa2<Resource.ThemeResource> downloadTheme(final Context context, final WaterDoDatabase db, final ThemeRestModel theme, final boolean replace) {
        // The theme row is saved as unlocked before its files are downloaded.
        xa2 result = xa2.a(new ab2<ThemeEntity>() {
            @Override
            public void a(ya2<ThemeEntity> it) {
                ThemeEntity entity = ThemeEntity.Companion.from(theme);
                entity.setUnlocked(true);
                db.getThemeDao().save(entity);
                it.b(entity);
            }
        }).a(new sb2<ThemeEntity, xa2<Resource.ThemeResource>>() {
            @Override
            public xa2<Resource.ThemeResource> a(ThemeEntity themeEntity) {
                return INSTANCE.downloadThemeAssets(context, theme, themeEntity, replace);
            }
        });
        return result;
    }

    public final xa2<Resource.ThemeResource> downloadThemeAssets(final Context context, final ThemeRestModel theme, ThemeEntity entity, final boolean replace) {
        final Resource.ThemeResource themeResource = new Resource.ThemeResource(entity);
        // Four files in fixed order: basic atlas, frame-animation atlas, background image, config.
        // Each step passes the same ThemeResource on.
        xa2 result = downloadAtlas(theme.getBasicAtlasJsonUrl(), theme.getBasicAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), themeResource.atlasFileName(), replace).a(new Callable<Resource.ThemeResource>() {
            @Override
            public Resource.ThemeResource call() {
                return themeResource;
            }
        }).a(new sb2<Resource.ThemeResource, xa2<Resource.ThemeResource>>() {
            @Override
            public xa2<Resource.ThemeResource> a(final Resource.ThemeResource it) {
                return INSTANCE.downloadAtlas(theme.getAtlasJsonUrl(), theme.getAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), it.frameAnimationsFileName(), replace).a(new Callable<Resource.ThemeResource>() {
                    @Override
                    public Resource.ThemeResource call() {
                        return it;
                    }
                });
            }
        }).a(new sb2<Resource.ThemeResource, xa2<Resource.ThemeResource>>() {
            @Override
            public xa2<Resource.ThemeResource> a(final Resource.ThemeResource it) throws IOException {
                return INSTANCE.downloadFile(theme.getBackgroundImageUrl(), new File(context.getFilesDir(), it.backgroundPath()), replace).a(new Callable<Resource.ThemeResource>() {
                    @Override
                    public Resource.ThemeResource call() {
                        return it;
                    }
                });
            }
        }).a(new sb2<Resource.ThemeResource, xa2<Resource.ThemeResource>>() {
            @Override
            public xa2<Resource.ThemeResource> a(final Resource.ThemeResource it) throws IOException {
                // Like the background, the config path is relative to filesDir.
                return INSTANCE.downloadFile(theme.getConfigFileUrl(), new File(context.getFilesDir(), it.configPath()), replace).a(new Callable<Resource.ThemeResource>() {
                    @Override
                    public Resource.ThemeResource call() {
                        return it;
                    }
                });
            }
        });
        return result;
    }

    /**
     * Download the atlas config first, then the image that the config names.
     */
    public final ea2 downloadAtlas(String configUrl, final String imageUrl, final File spriteDirectory, String atlasName, final boolean replace) {
        try {
            // The config must arrive before the image, because the image file name is read from
            // the config's meta.
            final File configFile = new File(spriteDirectory, atlasName);
            ea2 result = downloadFile(configUrl, configFile, replace).a(new ia2() {
                @Override
                public void a(final ga2 it) {
                    try {
                        // Even when the config download was skipped, the image name is read from
                        // the file already on disk. resolveInside rejects names that would land
                        // outside spriteDirectory.
                        File file = resolveInside(spriteDirectory, Atlas.Companion.fromFile(configFile).getMeta().getImage());
                        INSTANCE.downloadFile(imageUrl, file, replace).a(new mb2() {
                            @Override
                            public void run() {
                                it.onComplete();
                            }
                        }, new qb2<Throwable>() {
                            @Override
                            public void a(Throwable e) {
                                it.a(e);
                            }
                        });
                    } catch (Throwable thrown) {
                        // Checked exceptions from parsing or the path check are rethrown
                        // unchanged.
                        throw sneakyThrow(thrown);
                    }
                }
            });
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final ea2 downloadFile(final String url, final File path, boolean replace) throws IOException {
        // When replacing, always download; otherwise skip files that already exist.
        ea2 result = xa2.a(Boolean.valueOf(replace)).a(new sb2<Boolean, xa2<Boolean>>() {
            @Override
            public xa2<Boolean> a(Boolean it) {
                // replace forces the skip flag to false, so the file is fetched even if it exists.
                if (it) {
                    return xa2.a(Boolean.valueOf(false));
                }
                return INSTANCE.checkFileExists(path);
            }
        }).b(new sb2<Boolean, ia2>() {
            @Override
            public ea2 a(Boolean skip) throws IOException {
                if (!skip) {
                    y03.a("Start to download file from: " + url, new Object[0]);
                    // Creates subdirectories such as theme/ on first use; the result is ignored.
                    path.getParentFile().mkdirs();
                    // Both streams are closed even if the copy throws.
                    try (InputStream input = new URL(url).openStream();
                         FileOutputStream output = new FileOutputStream(path)) {
                        lk2.a(input, output, 0, 2, null);
                    }
                    y03.a("Download finished.", new Object[0]);
                    return ea2.f();
                }
                y03.a("Skip to download file from: " + url, new Object[0]);
                return ea2.f();
            }
        });
        return result;
    }

    public final xa2<Boolean> checkFileExists(File path) {
        // exists() is read when this method is called, not later.
        xa2 result = xa2.a(Boolean.valueOf(path.exists()));
        return result;
    }

    /**
     * @param context is used to fetch the character_skin zip from asset dir
     * @return a completable to indicate the operation has been finished.
     */
    public final ea2 unpackCharacterSkinAssets(final Context context) {
        // Same copy, unzip and delete sequence as unpackThemeAssets, for character_skin.zip.
        ea2 result = ea2.a(new ha2() {
            @Override
            public void a(fa2 it) throws IOException {
                InputStream inputStream = context.getAssets().open("character_skin.zip");
                File dirFile = context.getFilesDir();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                ZipUtils.INSTANCE.copy(inputStream, new FileOutputStream(new File(dirFile, "character_skin.zip")));
                File zipFile = new File(dirFile, "character_skin.zip");
                ZipUtils.unzip$default(ZipUtils.INSTANCE, zipFile, null, 2, null);
                zipFile.delete();
                it.onComplete();
            }
        }).b(fi2.b());
        return result;
    }

    /**
     * Return true if all files for the specified theme exist, otherwise false.
     * @param themeRes is the theme resource we need to check.
     */
    public final xa2<Boolean> themeFilesExist(final Context context, final Resource.ThemeResource themeRes) {
        // Cheap check first: the four resource paths under filesDir. Only when all exist are the
        // two images named by the resource checked too; any missing file gives false.
        xa2 result = xa2.a(Boolean.valueOf(resolveFile(themeRes.atlasPath(), context).exists() && resolveFile(themeRes.frameAnimationsPath(), context).exists()
                && resolveFile(themeRes.backgroundPath(), context).exists() && resolveFile(themeRes.configPath(), context).exists()))
                .a(new sb2<Boolean, xa2<Boolean>>() {
                    @Override
                    public xa2<Boolean> a(Boolean it) {
                        return !it.booleanValue() ? xa2.a(it) : di2.a(themeRes.resolveBackgroundImage(context), themeRes.resolveFrameAnimationsImage(context)).a(ExistingFilesMapper.INSTANCE);
                    }
                });
        return result;
    }

    public final File resolveFile(String path, Context context) {
        // The path is taken relative to filesDir.
        return new File(context.getFilesDir(), path);
    }

    private static File resolveInside(File directory, String name) throws IOException {
        // Canonical paths resolve ".." and symlinks, so a name like "../x.png" resolves outside
        // the directory and is rejected.
        File file = new File(directory, name);
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator is appended so a sibling directory does not pass. Example: base
        // /files/theme and target /files/theme_extra/a.png fails, although the string starts with
        // /files/theme.
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Atlas image path is outside of " + directory + ": " + name);
        }
        return file;
    }

    /**
     * Throws any Throwable as it is, checked or not. T is inferred as RuntimeException at call
     * sites, so callers write "throw sneakyThrow(e)" and the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
