/*
 * Owns two lazily created libGDX AssetManagers and disposes whichever of them exist. getManager
 * resolves paths the default way, for packaged assets. getAtlas resolves paths against local
 * storage through LocalFileHandleResolver and reads TextureAtlas files with
 * JsonTextureAtlasLoader.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;

/**
 * The game's asset managers: the packaged assets (ball textures, icons) and the atlas of the
 * downloaded theme files in the app's files directory. Both are made on first use, on the game's
 * thread.
 */
public final class AssetLoader implements Disposable {
    public final Context context;
    private AssetManager manager;
    private AssetManager atlas;

    public AssetLoader(Context context) {
        this.context = context;
    }

    public AssetManager getManager() {
        if (manager == null) {
            // The default AssetManager resolves file names as internal, packaged files.
            manager = new AssetManager();
        }
        return manager;
    }

    public AssetManager getAssetManager() {
        return getManager();
    }

    public AssetManager getAtlas() {
        if (atlas == null) {
            atlas = new AssetManager(new LocalFileHandleResolver());
            // The theme's frame animations are JSON atlases, asked for as plain texture atlases.
            atlas.setLoader((Class) TextureAtlas.class, new JsonTextureAtlasLoader(atlas.getFileHandleResolver()));
        }
        return atlas;
    }

    @Override
    public void dispose() {
        if (manager != null) {
            manager.dispose();
        }
        if (atlas != null) {
            atlas.dispose();
        }
    }
}
