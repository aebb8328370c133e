package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

/**
 * Draws the theme's image scaled to the actor's height and centred horizontally,
 * reporting to the ready callback once the image has been loaded.
 */
public final class LoadingSpriteActor extends xx implements Disposable2 {
    public final Resource.ThemeResource theme;

    public final kq assets;

    @Override
    public void dispose() {
    }

    @Override
    public void b(float delta) {
        super.b(delta);
        // Checking for a null sprite means loading, layout and onReady run only once. Layout runs
        // before onReady so the callback sees a sized sprite.
        if(this.assets.m() && this.sprite == null) {
            Logger.info("Loaded.", new Object[0]);
            this.sprite = this.assets.a(this.theme.backgroundPath(), xs.class);
            this.layoutSprite();
            this.onReady.a(this);
        }

    }

    @Override
    public void a(et batch, float parentAlpha) {
        xs s = this.sprite;
        if(s != null) {
            // The batch value saved in previousColor is restored after drawing so later draws are
            // unaffected.
            ms previousColor = batch.e();
            batch.a(this.e());
            batch.a(s, this.spriteX, this.spriteY, this.spriteWidth, this.spriteHeight);
            batch.a(previousColor);
        }

    }

    public final void layoutSprite() {
        xs s = this.sprite;
        if(s != null) {
            int texWidth = s.v();
            int texHeight = s.t();
            // Width is the texture width × A() / texture height, which keeps the aspect ratio. A
            // 512×256 texture with A() at 800 gives a width of 1600. The result is centred on K().
            this.spriteWidth = texWidth * (this.A() / texHeight);
            this.spriteHeight = this.A();
            this.spriteX = this.K() / 2.0F - this.spriteWidth / 2.0F;
            this.spriteY = 0.0F;
        }

    }

    @Override
    public void R() {
        // Layout is recomputed after the superclass runs R().
        super.R();
        this.layoutSprite();
    }

    public xs sprite;
    public float spriteWidth;
    public float spriteHeight;
    public float spriteX;
    public float spriteY;
    public final uk2<LoadingSpriteActor, aj2> onReady;

    @SuppressWarnings("unchecked")
    public LoadingSpriteActor(Resource.ThemeResource theme, kq assets, uk2<? super LoadingSpriteActor, aj2> onReady) {
        super();
        this.theme = theme;
        this.assets = assets;
        this.onReady = (uk2<LoadingSpriteActor, aj2>) onReady;
        Graphics graphics = Gdx.graphics;
        this.f((float)graphics.getWidth());
        graphics = Gdx.graphics;
        this.d((float)graphics.getHeight());
        this.assets.b(this.theme.backgroundPath(), xs.class);
    }
}
