/*
 * Shows one image as an actor. The constructor queues the theme's atlas on the shared
 * AssetManager. act then polls the manager each frame until the atlas is in, picks the region and
 * sizes the actor. draw paints nothing until that region is found.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The cliff the character swims from: the theme's cliff decoration from its atlas, sized by the
 * screen density; readyCallback runs once it is loaded.
 */
public final class Swimmer extends Actor implements Disposable {
    private final Resource.ThemeResource theme;
    private final AssetManager assetManager;
    private final Function1<Swimmer, Unit> readyCallback;
    private TextureRegion region;

    public Swimmer(Resource.ThemeResource theme, AssetManager assetManager, Function1<Swimmer, Unit> readyCallback) {
        this.theme = theme;
        this.assetManager = assetManager;
        this.readyCallback = readyCallback;
        // Registers the JSON atlas loader only when none is set, so a loader already on the shared
        // manager is kept.
        if (assetManager.getLoader(JsonTextureAtlas.class) == null) {
            assetManager.setLoader(JsonTextureAtlas.class, new JsonTextureAtlasLoader(assetManager.getFileHandleResolver()));
        }
        if (!assetManager.isLoaded(theme.atlasPath())) {
            assetManager.load(theme.atlasPath(), JsonTextureAtlas.class);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // update returns true only when the manager's whole queue is loaded, so other queued
        // assets delay this too; while region is null this check repeats every frame.
        if (region == null && assetManager.update() && assetManager.isLoaded(theme.atlasPath())) {
            JsonTextureAtlas atlas = assetManager.get(theme.atlasPath(), JsonTextureAtlas.class);
            region = atlas.findRegion(theme.getFrameNames().cliffDecorationImageName());
            if (region != null) {
                // Density 2 with image scale 4 gives 0.5, so a 300 by 120 region becomes 150 by
                // 60.
                float scale = Gdx.graphics.getDensity() / theme.getEntity().getImageScale();
                setSize(region.getRegionWidth() * scale, region.getRegionHeight() * scale);
            }
            readyCallback.invoke(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region != null) {
            batch.draw(region, getX(), getY(), getWidth(), getHeight());
        }
    }

    @Override
    public void dispose() {
        // Only drops the region; the atlas stays loaded in the AssetManager.
        region = null;
    }
}
