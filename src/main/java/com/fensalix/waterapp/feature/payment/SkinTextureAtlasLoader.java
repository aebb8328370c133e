/*
 * Lets an AssetManager load SkinTextureAtlas assets in two steps: getDependencies names the atlas
 * image as a Texture, the manager loads that first, then load builds the atlas synchronously
 * around the already loaded texture.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/** Loads a SkinTextureAtlas through an AssetManager, its image first as a dependency. */
public class SkinTextureAtlasLoader
        extends SynchronousAssetLoader<SkinTextureAtlas, SkinTextureAtlasLoader.Parameters> {

    public SkinTextureAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public SkinTextureAtlas load(AssetManager manager, String fileName, FileHandle file, Parameters parameter) {
        // manager.get succeeds only because getDependencies queued the same imageOf(file) path, so
        // both methods must derive the image path the same way.
        return new SkinTextureAtlas(file, manager.get(JsonTextureAtlas.imageOf(file).path(), Texture.class));
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameters parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(JsonTextureAtlas.imageOf(file), Texture.class));
        return dependencies;
    }

    /**
     * Carries no options; it only fills the loader's parameter type.
     */
    public static class Parameters extends AssetLoaderParameters<SkinTextureAtlas> {
    }
}
