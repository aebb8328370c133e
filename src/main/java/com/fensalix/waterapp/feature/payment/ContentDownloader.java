/*
 * Downloads location, character skin and theme files into the app's files directory and records
 * the matching entities through the database DAOs, or unpacks bundled zip assets into that
 * directory. Every network read goes through downloadFile, which skips an existing file unless
 * replace is true. downloadAtlas fetches an atlas config first and then the image named in that
 * config's meta. downloadLocation chains, in order, the location save, the atlas of every skin of
 * its characters, the location atlas and the assets of the location's theme; fetchLocations
 * repeats it for each unlocked stored location. The returned RxJava types are lazy, so most work,
 * including the writes inside callbacks, runs on subscription, and a failing step ends the chain
 * with that error.
 */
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

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.Singles;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.io.ByteStreamsKt;
import timber.log.Timber;

/**
 * Content downloader downloads all required files & stores into a particular location.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class ContentDownloader {
    /**
     * Shared instance that the inner callbacks call back into. The class has no fields of its own,
     * so all state lives in the files directory and the database passed to each call.
     */
    public static final ContentDownloader INSTANCE = new ContentDownloader();

    /**
     * Download the content of all locally unlocked locations.
     */
    public final Completable downloadLocations(Context context, WaterDoDatabase database, ApiService api) {
        // Returns the same chain as fetchLocations.
        return fetchLocations(context, database, api);
    }

    /**
     * Pair every locally unlocked location with its remote model and download it again without replacing existing files.
     */
    public final Completable fetchLocations(final Context context, final WaterDoDatabase database, final ApiService api) {
        // Zips the remote list with the stored rows, pairs each unlocked stored row with its
        // remote model, flattens the list into single items and keeps the unlocked ones. For
        // example, stored gids 1 (unlocked) and 2 (locked) with remote gids 1, 2 and 3 give one
        // pair, and only location 1 is downloaded. A stored unlocked location with no remote match
        // fails the whole chain before any download starts.
        Completable result = Singles.INSTANCE.zip(api.getAllLocations(), database.getLocationDao().getAll())
                .flatMap(UnlockedLocationPairMapper.INSTANCE)
                .flattenAsObservable(LocationListPassThrough.INSTANCE)
                .filter(UnlockedLocationFilter.INSTANCE)
                .flatMapCompletable(new Function<Pair<LocationEntity, LocationRestModel>, CompletableSource>() {
                    @Override
                    public Completable apply(Pair<LocationEntity, LocationRestModel> it) {
                        // replace is false, so files already on disk are kept and only missing
                        // ones are fetched; it.getSecond() is the LocationRestModel half of the pair.
                        return INSTANCE.downloadLocation(context, database, api, it.getSecond(), false).ignoreElement();
                    }
                });
        return result;
    }

    /**
     * @param context is used to fetch the theme zip from asset dir
     * @return a completable to indicate the operation has been finished.
     */
    public final Completable unpackThemeAssets(final Context context) {
        // Completable.create routes the IOException thrown by subscribe to onError, and
        // subscribeOn moves the copying and unzipping onto the io scheduler.
        Completable result = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter it) throws IOException {
                InputStream inputStream = context.getAssets().open("theme.zip");
                File dirFile = context.getFilesDir();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The bundled asset is copied out to a real file in the files directory first,
                // because unzip is given a File rather than a stream.
                ZipUtils.INSTANCE.copy(inputStream, new FileOutputStream(new File(dirFile, "theme.zip")));
                File zipFile = new File(dirFile, "theme.zip");
                // With mask 2, the Kotlin $default bridge leaves unzip's second parameter at its
                // default value.
                ZipUtils.unzip$default(ZipUtils.INSTANCE, zipFile, null, 2, null);
                // Only the temporary zip is removed; the extracted files stay in the files
                // directory.
                zipFile.delete();
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Save a location, then download the atlases of its character skins, its own atlas and the assets of its default theme.
     * Files that already exist are only downloaded again when replace is true.
     */
    public final Single<Resource.LocationResource> downloadLocation(final Context context, final WaterDoDatabase database, final ApiService api, final LocationRestModel location, final boolean replace) {
        // The flags are set before any write, so both the update path and the insert path store
        // the location as unlocked and unseen.
        final LocationEntity entity = LocationEntity.Companion.from(location);
        entity.setSeen(false);
        entity.setUnlocked(true);
        // This resource wraps the same entity and is the value the chain finally emits; its
        // basicAtlasFileName names the location atlas file.
        final Resource.LocationResource resource = new Resource.LocationResource(entity);
        // update yields the number of rows it changed, which decides whether an insert is needed.
        Single result = database.getLocationDao().update(entity).flatMap(new Function<Integer, Single<LocationEntity>>() {
            @Override
            public Single<LocationEntity> apply(Integer it) {
                // No stored row was updated, so the location is inserted instead.
                if (it.intValue() == 0) {
                    database.getLocationDao().insert(entity);
                }
                return Single.just(entity);
            }
        }).flatMap(new Function<LocationEntity, Single<Pair<List<CharacterRestModel>, List<CharacterSkinRestModel>>>>() {
            @Override
            public Single<Pair<List<CharacterRestModel>, List<CharacterSkinRestModel>>> apply(LocationEntity it) {
                // The saved entity is not used past this point; all characters and all skins are
                // fetched and zipped so that both lists reach the next step together.
                return Singles.INSTANCE.zip(api.getAllCharacters(), api.getAllCharacterSkins());
            }
        }).flatMapCompletable(new Function<Pair<List<CharacterRestModel>, List<CharacterSkinRestModel>>, CompletableSource>() {
            @Override
            public Completable apply(Pair<List<CharacterRestModel>, List<CharacterSkinRestModel>> it) {
                final List<CharacterRestModel> characters = it.getFirst();
                final List<CharacterSkinRestModel> skins = it.getSecond();
                return Observable.create(new ObservableOnSubscribe<Pair<CharacterSkinRestModel, Resource.CharacterSkinResource>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Pair<CharacterSkinRestModel, Resource.CharacterSkinResource>> emitter) {
                        // Characters are kept when their locationGid equals this location's gid,
                        // and then skins are kept when their characterGid equals a kept
                        // character's gid. For example, for location 4 with characters A (location
                        // 4) and B (location 5) and skins s1 of A, s2 of B and s3 of A, the
                        // emitter sends s1 and then s3.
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
                                // The resource is built from an entity made from the remote skin,
                                // and it supplies the file name. Skins are only downloaded here;
                                // no skin row is written.
                                Resource.CharacterSkinResource skinResource = new Resource.CharacterSkinResource(CharacterSkinEntity.Companion.from(characterSkin));
                                emitter.onNext(new Pair<>(characterSkin, skinResource));
                            }
                        }
                        emitter.onComplete();
                    }
                }).flatMapCompletable(new Function<Pair<CharacterSkinRestModel, Resource.CharacterSkinResource>, CompletableSource>() {
                    @Override
                    public Completable apply(Pair<CharacterSkinRestModel, Resource.CharacterSkinResource> pair) {
                        // Each skin atlas goes under character_skin/, the same directory that
                        // downloadCharacterSkin and unpackCharacterSkinAssets use.
                        return INSTANCE.downloadAtlas(pair.getFirst().getAtlasJsonUrl(), pair.getFirst().getAtlasImageUrl(), new File(context.getFilesDir(), "character_skin/"), pair.getSecond().atlasFileName(), replace);
                    }
                });
            }
        }).andThen(downloadAtlas(location.getAtlasJsonUrl(), location.getAtlasImageUrl(), new File(context.getFilesDir(), "location/"), resource.basicAtlasFileName(), replace))
                .andThen(api.getAllThemes())
                .flatMap(new Function<List<ThemeRestModel>, Single<Pair<ThemeRestModel, ThemeEntity>>>() {
                    // Runs only after every skin atlas and then the location atlas (under
                    // location/, named by basicAtlasFileName) have been downloaded; its input is
                    // the full remote theme list.
                    @Override
                    public Single<Pair<ThemeRestModel, ThemeEntity>> apply(List<ThemeRestModel> themes) {
                        // The first remote theme whose locationGid equals the location's gid is
                        // taken as its default theme; any later matches are ignored.
                        ThemeRestModel defaultTheme = null;
                        for (ThemeRestModel theme : themes) {
                            if (theme.getLocationGid() == location.getGid()) {
                                defaultTheme = theme;
                                break;
                            }
                        }
                        // Thrown inside flatMap, this ends the Single with an error, and the
                        // atlases that were already downloaded stay on disk.
                        if (defaultTheme == null) {
                            throw new IllegalArgumentException("The default theme of location #" + location.getGid()
                                    + " is not fount from server.");
                        }
                        Single<ThemeRestModel> themeSingle = Single.just(defaultTheme);
                        // Pairs the remote theme, which holds the URLs, with the stored theme row
                        // that has the same gid, which holds the file names.
                        return Singles.INSTANCE.zip(themeSingle, database.getThemeDao().findByGid(defaultTheme.getGid()));
                    }
                }).flatMap(new Function<Pair<ThemeRestModel, ThemeEntity>, Single<Pair<ThemeRestModel, Resource.ThemeResource>>>() {
                    @Override
                    public Single<Pair<ThemeRestModel, Resource.ThemeResource>> apply(Pair<ThemeRestModel, ThemeEntity> it) {
                        final ThemeRestModel theme = it.getFirst();
                        // The resource comes from the stored entity, so the theme file names
                        // depend on what the database holds rather than on the remote model.
                        final Resource.ThemeResource themeResource = new Resource.ThemeResource(it.getSecond());
                        // The basic theme atlas comes first; toSingle passes the same pair on once
                        // it has finished.
                        return INSTANCE.downloadAtlas(theme.getBasicAtlasJsonUrl(), theme.getBasicAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), themeResource.atlasFileName(), replace)
                                .toSingle(new Callable<Pair<ThemeRestModel, Resource.ThemeResource>>() {
                                    @Override
                                    public Pair<ThemeRestModel, Resource.ThemeResource> call() {
                                        return new Pair<>(theme, themeResource);
                                    }
                                });
                    }
                }).flatMap(new Function<Pair<ThemeRestModel, Resource.ThemeResource>, Single<Pair<ThemeRestModel, Resource.ThemeResource>>>() {
                    @Override
                    public Single<Pair<ThemeRestModel, Resource.ThemeResource>> apply(final Pair<ThemeRestModel, Resource.ThemeResource> it) {
                        ThemeRestModel theme = it.getFirst();
                        Resource.ThemeResource themeResource = it.getSecond();
                        // The frame-animation atlas shares the theme/ directory but uses a
                        // separate file name, so it does not overwrite the basic atlas.
                        return INSTANCE.downloadAtlas(theme.getAtlasJsonUrl(), theme.getAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), themeResource.frameAnimationsFileName(), replace)
                                .toSingle(new Callable<Pair<ThemeRestModel, Resource.ThemeResource>>() {
                                    @Override
                                    public Pair<ThemeRestModel, Resource.ThemeResource> call() {
                                        return it;
                                    }
                                });
                    }
                }).flatMap(new Function<Pair<ThemeRestModel, Resource.ThemeResource>, Single<Resource.LocationResource>>() {
                    @Override
                    public Single<Resource.LocationResource> apply(Pair<ThemeRestModel, Resource.ThemeResource> it) throws IOException {
                        ThemeRestModel theme = it.getFirst();
                        Resource.ThemeResource themeResource = it.getSecond();
                        // backgroundPath is resolved against the files directory itself, not
                        // against theme/. Unlike downloadThemeAssets, this chain ends after the
                        // background and does not fetch the theme config file; it then emits the
                        // location resource built at the start.
                        return INSTANCE.downloadFile(theme.getBackgroundImageUrl(), new File(context.getFilesDir(), themeResource.backgroundPath()), replace)
                                .toSingle(new Callable<Resource.LocationResource>() {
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
    public final Completable unpackLocationAssets(final Context context) {
        // Works the same way as unpackThemeAssets, but with the bundled location.zip.
        Completable result = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter it) throws IOException {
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
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Save a character skin together with its character, then download the atlas of the skin.
     */
    public final Single<Resource.CharacterSkinResource> downloadCharacterSkin(final Context context, final WaterDoDatabase database, final ApiService api, final CharacterSkinRestModel characterSkin, final boolean replace) {
        // Finds the character that owns the skin by matching the character's gid to the skin's
        // characterGid; the first match is used.
        Single result = api.getAllCharacters().flatMap(new Function<List<CharacterRestModel>, Single<CharacterRestModel>>() {
            @Override
            public Single<CharacterRestModel> apply(List<CharacterRestModel> allCharacters) {
                CharacterRestModel character = null;
                for (CharacterRestModel candidate : allCharacters) {
                    if (candidate.getGid() == characterSkin.getCharacterGid()) {
                        character = candidate;
                        break;
                    }
                }
                if (character != null) {
                    return Single.just(character);
                }
                // When no character matches, the Single ends with an IllegalArgumentException that
                // has no message, and nothing is saved or downloaded.
                throw new IllegalArgumentException();
            }
        }).flatMapCompletable(new Function<CharacterRestModel, CompletableSource>() {
            @Override
            public Completable apply(CharacterRestModel it) {
                // The character is saved before the skin, and andThen starts the skin step only
                // after this Completable has completed.
                database.getCharacterDao().save(CharacterEntity.Companion.from(it));
                return Completable.complete();
            }
        }).andThen(Single.create(new SingleOnSubscribe<CharacterSkinEntity>() {
            @Override
            public void subscribe(SingleEmitter<CharacterSkinEntity> it) {
                // The skin row is built and saved as unlocked and unseen only on subscription, and
                // that entity is passed down the chain.
                CharacterSkinEntity entity = CharacterSkinEntity.Companion.from(characterSkin);
                entity.setSeen(false);
                entity.setUnlocked(true);
                database.getCharacterSkinDao().save(entity);
                it.onSuccess(entity);
            }
        })).flatMap(new Function<CharacterSkinEntity, Single<Resource.CharacterSkinResource>>() {
            @Override
            public Single<Resource.CharacterSkinResource> apply(CharacterSkinEntity it) {
                final Resource.CharacterSkinResource resource = new Resource.CharacterSkinResource(it);
                // The atlas goes under character_skin/ and is named by the resource, so the name
                // matches what downloadLocation writes for the same skin.
                return INSTANCE.downloadAtlas(characterSkin.getAtlasJsonUrl(), characterSkin.getAtlasImageUrl(), new File(context.getFilesDir(), "character_skin/"), resource.atlasFileName(), replace)
                        .toSingle(new Callable<Resource.CharacterSkinResource>() {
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
     * Saves the collectable as unlocked and unseen on subscription and emits its resource. No
     * files are downloaded for collectables.
     */
    public final Single<Resource.CollectableResource> saveCollectable(Context context, final WaterDoDatabase database, final CollectableRestModel collectable) {
        Single result = Single.create(new SingleOnSubscribe<Resource.CollectableResource>() {
            @Override
            public void subscribe(SingleEmitter<Resource.CollectableResource> it) {
                CollectableEntity entity = CollectableEntity.Companion.from(collectable);
                entity.setSeen(false);
                entity.setUnlocked(true);
                database.getCollectableDao().save(entity);
                it.onSuccess(new Resource.CollectableResource(entity));
            }
        });
        return result;
    }

    /**
     * The flag change and the save happen as soon as this method is called, not on subscription;
     * the returned Single only carries the resource, and no files are checked or fetched.
     */
    public final Single<Resource.ThemeResource> loadLocalTheme(Context context, WaterDoDatabase db, ThemeEntity themeEntity) {
        themeEntity.setUnlocked(true);
        db.getThemeDao().save(themeEntity);
        Single result = Single.just(new Resource.ThemeResource(themeEntity));
        return result;
    }

    /**
     * On subscription, stores the remote theme as unlocked, with the seen flag left as the mapped
     * entity has it, and then downloads its assets with the same replace flag.
     */
    public final Single<Resource.ThemeResource> downloadTheme(final Context context, final WaterDoDatabase db, final ThemeRestModel theme, final boolean replace) {
        Single result = Single.create(new SingleOnSubscribe<ThemeEntity>() {
            @Override
            public void subscribe(SingleEmitter<ThemeEntity> it) {
                ThemeEntity entity = ThemeEntity.Companion.from(theme);
                entity.setUnlocked(true);
                db.getThemeDao().save(entity);
                it.onSuccess(entity);
            }
        }).flatMap(new Function<ThemeEntity, Single<Resource.ThemeResource>>() {
            @Override
            public Single<Resource.ThemeResource> apply(ThemeEntity themeEntity) {
                return INSTANCE.downloadThemeAssets(context, theme, themeEntity, replace);
            }
        });
        return result;
    }

    /**
     * Runs four downloads one after another: the basic atlas, the frame-animation atlas, the
     * background image and the config file. Each step re-emits the same resource, so the chain
     * ends with it, and a failure stops the later steps.
     */
    public final Single<Resource.ThemeResource> downloadThemeAssets(final Context context, final ThemeRestModel theme, ThemeEntity entity, final boolean replace) {
        final Resource.ThemeResource themeResource = new Resource.ThemeResource(entity);
        // The basic atlas is written under theme/ with the resource's atlasFileName.
        Single result = downloadAtlas(theme.getBasicAtlasJsonUrl(), theme.getBasicAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), themeResource.atlasFileName(), replace).toSingle(new Callable<Resource.ThemeResource>() {
            @Override
            public Resource.ThemeResource call() {
                return themeResource;
            }
        }).flatMap(new Function<Resource.ThemeResource, Single<Resource.ThemeResource>>() {
            @Override
            public Single<Resource.ThemeResource> apply(final Resource.ThemeResource it) {
                return INSTANCE.downloadAtlas(theme.getAtlasJsonUrl(), theme.getAtlasImageUrl(), new File(context.getFilesDir(), "theme/"), it.frameAnimationsFileName(), replace).toSingle(new Callable<Resource.ThemeResource>() {
                    @Override
                    public Resource.ThemeResource call() {
                        return it;
                    }
                });
            }
        }).flatMap(new Function<Resource.ThemeResource, Single<Resource.ThemeResource>>() {
            @Override
            public Single<Resource.ThemeResource> apply(final Resource.ThemeResource it) throws IOException {
                // The background path is relative to the files directory, the same path that
                // themeFilesExist later checks.
                return INSTANCE.downloadFile(theme.getBackgroundImageUrl(), new File(context.getFilesDir(), it.backgroundPath()), replace).toSingle(new Callable<Resource.ThemeResource>() {
                    @Override
                    public Resource.ThemeResource call() {
                        return it;
                    }
                });
            }
        }).flatMap(new Function<Resource.ThemeResource, Single<Resource.ThemeResource>>() {
            @Override
            public Single<Resource.ThemeResource> apply(final Resource.ThemeResource it) throws IOException {
                // The config file comes last, so a theme whose config exists had all of its
                // earlier downloads finish.
                return INSTANCE.downloadFile(theme.getConfigFileUrl(), new File(context.getFilesDir(), it.configPath()), replace).toSingle(new Callable<Resource.ThemeResource>() {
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
    public final Completable downloadAtlas(String configUrl, final String imageUrl, final File spriteDirectory, String atlasName, final boolean replace) {
        // Anything thrown while the chain is being built, such as the IOException that
        // downloadFile declares, is rethrown unchanged by sneakyThrow, even though this method
        // declares no checked exceptions.
        try {
            // The config file is named by atlasName, but the image file name is read from inside
            // that config.
            final File configFile = new File(spriteDirectory, atlasName);
            Completable result = downloadFile(configUrl, configFile, replace).andThen(new CompletableSource() {
                @Override
                public void subscribe(final CompletableObserver it) {
                    try {
                        // Runs only after the config step has completed. When replace is false and
                        // the config already exists, the file already on disk is parsed. The image
                        // name must resolve inside spriteDirectory.
                        File file = resolveInside(spriteDirectory, Atlas.Companion.loadAtlasMeta(configFile).getMeta().getImage());
                        // This nested subscription forwards the image download's completion or
                        // error to the outer observer.
                        INSTANCE.downloadFile(imageUrl, file, replace).subscribe(new Action() {
                            @Override
                            public void run() {
                                it.onComplete();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                it.onError(e);
                            }
                        });
                    } catch (Throwable thrown) {
                        // Failures of parsing or the path check end the chain with that error.
                        it.onError(thrown);
                    }
                }
            });
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a Single that decides whether to skip the download and then copies the URL's bytes to
     * path. No scheduler is set here, so the blocking read runs on whatever thread subscribes.
     */
    public final Completable downloadFile(final String url, final File path, boolean replace) throws IOException {
        // When replacing, always download; otherwise skip files that already exist.
        Completable result = Single.just(Boolean.valueOf(replace)).flatMap(new Function<Boolean, Single<Boolean>>() {
            @Override
            public Single<Boolean> apply(Boolean it) {
                if (it) {
                    // Here false means "do not skip", so replacing always downloads.
                    return Single.just(Boolean.valueOf(false));
                }
                // Because this call is made inside flatMap, the existence check happens at
                // subscription time rather than when downloadFile is called.
                return INSTANCE.checkFileExists(path);
            }
        }).flatMapCompletable(new Function<Boolean, CompletableSource>() {
            @Override
            public Completable apply(Boolean skip) throws IOException {
                if (!skip) {
                    Timber.d("Start to download file from: " + url, new Object[0]);
                    // The result of mkdirs is ignored; if the directory is still missing,
                    // FileOutputStream throws and the chain fails.
                    path.getParentFile().mkdirs();
                    try (InputStream input = new URL(url).openStream();
                         FileOutputStream output = new FileOutputStream(path)) {
                        try {
                            // Copies in 8192-byte chunks; try-with-resources closes both streams
                            // whether or not the copy succeeds.
                            ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Exception e) {
                            // A download broken midway leaves no part of the file behind to be
                            // skipped as present later.
                            path.delete();
                            throw e;
                        }
                    }
                    Timber.d("Download finished.", new Object[0]);
                    return Completable.complete();
                }
                Timber.d("Skip to download file from: " + url, new Object[0]);
                return Completable.complete();
            }
        });
        return result;
    }

    /**
     * path.exists() is evaluated when this method is called, and Single.just keeps that value.
     */
    public final Single<Boolean> checkFileExists(File path) {
        Single result = Single.just(Boolean.valueOf(path.exists()));
        return result;
    }

    /**
     * @param context is used to fetch the character_skin zip from asset dir
     * @return a completable to indicate the operation has been finished.
     */
    public final Completable unpackCharacterSkinAssets(final Context context) {
        // Works the same way as unpackThemeAssets, but with the bundled character_skin.zip.
        Completable result = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter it) throws IOException {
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
        }).subscribeOn(Schedulers.io());
        return result;
    }

    /**
     * Return true if all files for the specified theme exist, otherwise false.
     * @param themeRes is the theme resource we need to check.
     */
    public final Single<Boolean> themeFilesExist(final Context context, final Resource.ThemeResource themeRes) {
        // The four paths are checked under the files directory when this method is called, and &&
        // stops at the first missing one. Only if all four exist does the second check run.
        Single result = Single.just(Boolean.valueOf(resolveFile(themeRes.atlasPath(), context).exists() && resolveFile(themeRes.frameAnimationsPath(), context).exists()
                && resolveFile(themeRes.backgroundPath(), context).exists() && resolveFile(themeRes.configPath(), context).exists()))
                .flatMap(new Function<Boolean, Single<Boolean>>() {
                    @Override
                    public Single<Boolean> apply(Boolean it) {
                        // The background and frame-animation images are resolved by the resource
                        // and must also exist; otherwise the first result, false, is emitted as
                        // is.
                        return !it.booleanValue() ? Single.just(it) : Singles.INSTANCE.zip(themeRes.resolveBackgroundImage(context), themeRes.resolveFrameAnimationsImage(context)).flatMap(ExistingFilesMapper.INSTANCE);
                    }
                });
        return result;
    }

    /**
     * Resolves a path against the app's files directory; the path is meant to be relative to it.
     */
    public final File resolveFile(String path, Context context) {
        return new File(context.getFilesDir(), path);
    }

    /**
     * Rejects an atlas image name whose canonical path leaves the directory. For example,
     * directory /files/theme with name ../x.png resolves to /files/x.png, which does not start
     * with /files/theme/, so an IOException is thrown.
     */
    private static File resolveInside(File directory, String name) throws IOException {
        File file = new File(directory, name);
        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /files/theme2/a.png from passing as
        // inside /files/theme.
        if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
            throw new IOException("Atlas image path is outside of " + directory + ": " + name);
        }
        return file;
    }

    /**
     * Generic erasure makes the cast unchecked, so any Throwable, checked or not, is thrown
     * without wrapping. The RuntimeException return type lets callers write throw sneakyThrow(t),
     * although the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
