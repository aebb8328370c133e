/*
 * Queues the theme's background texture on the libGDX AssetManager in its constructor and sizes
 * itself to the screen. act() drives loading by calling update() each frame. When loading
 * completes it fetches the texture, lays it out and calls onReady once. layoutSprite runs again on
 * every size change, and draw() renders the texture with the actor's tint.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Draws the theme's image scaled to the actor's height and centred horizontally,
 * reporting to the ready callback once the image has been loaded.
 */
public final class LoadingSpriteActor extends Actor implements Disposable {
    public final Resource.ThemeResource theme;

    public final AssetManager assets;

    @Override
    public void dispose() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // update() returns true once everything queued is loaded; the null check makes the fetch
        // and the onReady call happen only once.
        if(this.assets.update() && this.sprite == null) {
            Logger.info("Loaded.", new Object[0]);
            this.sprite = this.assets.get(this.theme.backgroundPath(), Texture.class);
            this.layoutSprite();
            this.onReady.invoke(this);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Texture s = this.sprite;
        if(s != null) {
            // A copy of the batch colour is kept and restored after drawing, so the actor's tint
            // does not leak into later draws.
            Color previousColor = batch.getColor().cpy();
            batch.setColor(this.getColor());
            batch.draw(s, this.spriteX, this.spriteY, this.spriteWidth, this.spriteHeight);
            batch.setColor(previousColor);
        }

    }

    public final void layoutSprite() {
        Texture s = this.sprite;
        if(s != null) {
            int texWidth = s.getWidth();
            int texHeight = s.getHeight();
            // Width keeps the texture's aspect ratio at full actor height. For example, a 200×100
            // texture in an actor 500 high becomes 1000 wide, at x = actorWidth/2 − 500.
            this.spriteWidth = texWidth * (this.getHeight() / texHeight);
            this.spriteHeight = this.getHeight();
            this.spriteX = this.getWidth() / 2.0F - this.spriteWidth / 2.0F;
            this.spriteY = 0.0F;
        }

    }

    @Override
    public void sizeChanged() {
        // Layout is recomputed after the superclass runs sizeChanged().
        super.sizeChanged();
        this.layoutSprite();
    }

    public Texture sprite;
    public float spriteWidth;
    public float spriteHeight;
    public float spriteX;
    public float spriteY;
    /**
     * Called once with this actor when its texture has loaded.
     */
    public final Function1<LoadingSpriteActor, Unit> onReady;

    @SuppressWarnings("unchecked")
    public LoadingSpriteActor(Resource.ThemeResource theme, AssetManager assets, Function1<? super LoadingSpriteActor, Unit> onReady) {
        super();
        this.theme = theme;
        this.assets = assets;
        this.onReady = (Function1<LoadingSpriteActor, Unit>) onReady;
        Graphics graphics = Gdx.graphics;
        // Sizing here happens before the texture exists, so layoutSprite does nothing until act()
        // has loaded it.
        this.setWidth((float)graphics.getWidth());
        graphics = Gdx.graphics;
        this.setHeight((float)graphics.getHeight());
        this.assets.load(this.theme.backgroundPath(), Texture.class);
    }
}
