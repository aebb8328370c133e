/*
 * Draws a character built from separate atlas sprites and animates it by rotating its limbs on
 * each frame. loadSkin must run before drawing: it loads an atlas through the manager made in the
 * constructor, creates and scales the six part sprites, and sizes the actor from the body. draw
 * reads state to choose which limbs swing, moves the shared swing angles one step per call, and
 * paints the parts from back to front. dispose releases the atlas and clears every part, after
 * which draw paints nothing.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public final class AnimatedCharacter extends Actor implements Disposable {
    public final AssetManager assetManager;
    public Sprite body;
    public Sprite behindSprite;
    public Sprite armLeft;
    public Sprite armRight;
    public Sprite legLeft;
    public Sprite legRight;
    /**
     * Arm rotation in degrees. draw bounces it between 0 and 45 by adding armSwingSpeed, which the
     * constructor and draw set to 1 or -1.
     */
    public float armSwingAngle;
    public float armSwingSpeed;
    /**
     * Leg rotation in degrees. draw bounces it between 0 and 30 in the same way, using
     * legSwingSpeed.
     */
    public float legSwingAngle;
    public float legSwingSpeed;
    public Long loadedSkinId;
    /**
     * Chooses which limbs draw animates. None leaves both arms and legs at rest.
     */
    public AnimatedCharacter.CharacterState state;

    /**
     * Needs a loaded body. If body is null, before loadSkin or after dispose, this throws
     * NullPointerException.
     */
    public final float getCenterX() {
        float x = this.body.getX();
        return x + this.body.getWidth() / 2;
    }

    public final float getCenterY() {
        float y = this.body.getY();
        return y + this.body.getHeight() / 2;
    }


    public final void loadSkin(Resource.CharacterSkinResource characterSkinResource) {
        // Unloads the previous skin first (the manager stays usable, where dispose would end it).
        // A region missing from the new atlas then leaves that part null.
        this.assetManager.clear();
        this.loadedSkinId = this.loadedSkinId;
        this.assetManager.load(characterSkinResource.atlasPath(), SkinTextureAtlas.class);
        // Blocks until the atlas is loaded, so the get below finds it and the skin is complete
        // when this method returns.
        this.assetManager.finishLoading();
        TextureAtlas atlas = (SkinTextureAtlas) this.assetManager.get(characterSkinResource.atlasPath(), SkinTextureAtlas.class);

        this.body = atlas.createSprite("body.png");

        Graphics graphics = Gdx.graphics;
        // The scale works out to density * 0.1. At density 2.0, a 400 by 300 region becomes 80 by
        // 60.
        float scale = graphics.getDensity() * 0.4F / 4.0F;
        Sprite sprite = this.body;
        if (sprite != null) {
            float width = sprite.getWidth() * scale;
            sprite.setSize(width, sprite.getHeight() * scale);
        }

        this.behindSprite = atlas.createSprite("behind.png");
        sprite = this.behindSprite;
        if (sprite != null) {
            float width = sprite.getWidth() * scale;
            sprite.setSize(width, sprite.getHeight() * scale);
        }

        this.armLeft = atlas.createSprite("arm_left.png");
        sprite = this.armLeft;
        if (sprite != null) {
            float width = sprite.getWidth() * scale;
            sprite.setSize(width, sprite.getHeight() * scale);
        }

        this.armRight = atlas.createSprite("arm_right.png");
        sprite = this.armRight;
        if (sprite != null) {
            float width = sprite.getWidth() * scale;
            sprite.setSize(width, sprite.getHeight() * scale);
        }

        this.legLeft = atlas.createSprite("leg_left.png");
        sprite = this.legLeft;
        if (sprite != null) {
            float width = sprite.getWidth() * scale;
            sprite.setSize(width, sprite.getHeight() * scale);
        }

        this.legRight = atlas.createSprite("leg_right.png");
        sprite = this.legRight;
        if (sprite != null) {
            float width = sprite.getWidth() * scale;
            sprite.setSize(width, sprite.getHeight() * scale);
        }

        // The actor takes the body's scaled size. Without a body region, the actor keeps whatever
        // size it had before.
        sprite = this.body;
        if (sprite != null) {
            this.setWidth(sprite.getWidth());
            this.setHeight(sprite.getHeight());
            this.setOrigin(this.getCenterX(), this.getCenterY());
        }
    }

    /**
     * Every part is nulled, so a later draw skips all sprites and paints nothing.
     */
    @Override
    public void dispose() {
        this.assetManager.dispose();
        this.body = null;
        this.behindSprite = null;
        this.armLeft = null;
        this.armRight = null;
        this.legLeft = null;
        this.legRight = null;
    }

    /**
     * The pivots are mirror images: 0.418 and 0.582 of the width, which sum to 1, both at 0.38 of
     * the height from the sprite's bottom. The arms turn in opposite directions, so angle 20 gives
     * the left arm -20 and the right arm +20 degrees.
     */
    public final void swingArms(float angle) {
        Sprite arm = this.armLeft;
        if (arm != null) {
            float x = arm.getWidth() * 0.418F;
            arm.setOrigin(x, arm.getHeight() * 0.38F);
        }

        arm = this.armRight;
        if (arm != null) {
            float x = arm.getWidth() * 0.582F;
            arm.setOrigin(x, arm.getHeight() * 0.38F);
        }

        arm = this.armLeft;
        if (arm != null) {
            arm.setRotation(-angle);
        }

        arm = this.armRight;
        if (arm != null) {
            arm.setRotation(angle);
        }

    }

    /**
     * Same mirrored scheme as the arms. Pivots sit at 0.462 and 0.538 of the width and 0.203 of
     * the height, and the left leg turns by -angle.
     */
    public final void swingLegs(float angle) {
        Sprite leg = this.legLeft;
        if (leg != null) {
            float x = leg.getWidth() * 0.462F;
            leg.setOrigin(x, leg.getHeight() * 0.203F);
        }

        leg = this.legRight;
        if (leg != null) {
            float x = leg.getWidth() * 0.538F;
            leg.setOrigin(x, leg.getHeight() * 0.203F);
        }

        leg = this.legLeft;
        if (leg != null) {
            leg.setRotation(-angle);
        }

        leg = this.legRight;
        if (leg != null) {
            leg.setRotation(angle);
        }

    }

    public enum CharacterState {
        None,
        Walking,
        Swimming,
        SwingArms;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (this.state == CharacterState.Swimming || this.state == CharacterState.SwingArms) {
            this.swingArms(this.armSwingAngle);
            // The angle moves one unit per drawn frame, not per second, so the swing follows the
            // frame rate. Trace: 44 is drawn and becomes 45, and the speed flips to -1. The angle
            // then falls back to 0 and flips to +1.
            this.armSwingAngle += this.armSwingSpeed;
            if (this.armSwingAngle >= 45.0F) {
                this.armSwingSpeed = -1.0F;
            } else if (this.armSwingAngle <= 0) {
                this.armSwingSpeed = 1.0F;
            }
        } else {
            // Sets the arms upright without touching armSwingAngle, so a later swinging state
            // resumes from where it stopped.
            this.swingArms(0.0F);
        }

        if (this.state == CharacterState.Swimming || this.state == CharacterState.Walking) {
            this.swingLegs(this.legSwingAngle);
            this.legSwingAngle += this.legSwingSpeed;
            if (this.legSwingAngle >= 30.0F) {
                this.legSwingSpeed = -1.0F;
            } else if (this.legSwingAngle <= 0) {
                this.legSwingSpeed = 1.0F;
            }
        } else {
            this.swingLegs(0.0F);
        }

        // Behind is drawn first and body last, so the body overlaps the arms and legs.
        Sprite sprite = this.behindSprite;
        if (sprite != null) {
            sprite.draw(batch);
        }

        sprite = this.armLeft;
        if (sprite != null) {
            sprite.setX(getX());
            sprite.setY(getY());
            sprite.draw(batch);
        }

        sprite = this.armRight;
        if (sprite != null) {
            sprite.draw(batch);
        }

        sprite = this.legLeft;
        if (sprite != null) {
            sprite.draw(batch);
        }

        sprite = this.legRight;
        if (sprite != null) {
            sprite.draw(batch);
        }

        sprite = this.body;
        if (sprite != null) {
            sprite.draw(batch);
        }

    }

    public final void setState(AnimatedCharacter.CharacterState state) {
        this.state = state;
    }

    public AnimatedCharacter() {
        super();
        // Asset paths resolve against the app's local storage, not the bundled internal files.
        LocalFileHandleResolver resolver = new LocalFileHandleResolver();
        this.assetManager = new AssetManager(resolver);
        this.armSwingSpeed = 1.0F;
        this.legSwingSpeed = 1.0F;
        this.state = CharacterState.None;
        AssetManager localAssetManager = this.assetManager;
        FileHandleResolver fileHandleResolver = localAssetManager.getFileHandleResolver();
        // loadSkin's load call for SkinTextureAtlas relies on this loader being registered here
        // first.
        localAssetManager.setLoader(SkinTextureAtlas.class, new SkinTextureAtlasLoader(fileHandleResolver));
    }
}
