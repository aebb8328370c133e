/*
 * Builds and drives a scene2d scene for a swimming and diving game, fed by streams from
 * GameViewModel. The constructor stacks the sky, water and character groups under the waves actor,
 * then subscribes. Each theme rebuilds the background, foreground, swimmer, diver and water
 * layers; each skin restyles the character; each lane update moves the diver and adds a wave;
 * Start, Reset and Tilt events run the matching animations. While animating is false, update
 * places the character group from the world's water model every frame. render draws into the
 * offscreen buffer, and dispose releases actors and subscriptions.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwimmingScene extends Scene {

    /**
     * Shared by every instance; it reads the current screen height on each call rather than
     * caching it.
     */
    public static final ScreenMetrics screenMetrics = new ScreenMetrics();

    public final AssetLoader assetManager;
    public final GameViewModel viewModel;
    public final OffscreenBuffer screenRenderer;
    public final WaterWorld world;

    public final Group skyGroup = new Group();
    public final Group waterGroup = new Group();
    public final Group rootGroup = new Group();
    public final AnimatedCharacter swimState = new AnimatedCharacter();
    public final DiveButton diveButton = new DiveButton();

    public final WaterSurfaceActor waves;
    /**
     * 54dp in pixels, e.g. 108 at density 2; it is the diver's x coordinate in createDiver,
     * animateIn and animateOut.
     */
    public final float scaleUnit;
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Used as the swimmer's top-left x coordinate in createSwimmer, animateIn, animateOut and the
     * entrance animation.
     */
    public float startY;
    /**
     * True from playEntranceAnimation until startSwimming. While it is set, update stops moving
     * rootGroup, so the entrance actions are not overwritten each frame.
     */
    public boolean animating;
    /**
     * Theme-built actors stay null until the first theme arrives, hence the null checks
     * throughout.
     */
    public LoadingSpriteActor foreground;
    public Swimmer swimmer;
    public WaterDropAnimation diver;

    public Layer skyLayer;
    public Layer waterLayer;

    public Background background;

    public SwimmingScene(
            GameViewModel viewModel,
            AssetLoader assetManager,
            WaterWorld world,
            OffscreenBuffer screenRenderer,
            float width,
            float height
    ) {
        super(new ExtendViewport(width, height));
        this.viewModel = viewModel;
        this.assetManager = assetManager;
        this.world = world;
        this.screenRenderer = screenRenderer;
        // The scale is passed as a float value at construction, so later viewport changes do not
        // reach the waves through this argument.
        waves = new WaterSurfaceActor(world, getScale());
        scaleUnit = 54 * Gdx.graphics.getDensity();

        // Children draw in the order they were added, so the waves actor, added last, draws over
        // the sky, water and character groups.
        addActor(skyGroup);
        addActor(waterGroup);
        rootGroup.addActor(swimState);
        addActor(rootGroup);

        addActor(waves);

        // Subscribing last means every callback finds the groups and actors above already in
        // place.
        subscribeToViewModel();
    }

    public final float getWaterLevel() {
        // 10dp below the surface; e.g. a surface of 1054 at density 2 gives 1054 - 20 = 1034.
        return getSurfaceY() - 10 * Gdx.graphics.getDensity();
    }

    public final float getSurfaceY() {
        return screenMetrics.getSurfaceHeight();
    }

    public final float getScale() {
        // Viewport width over world height converts world units to pixels; update applies it to
        // both axes of the water model's position.
        return getViewportWidth() / world.getWorldHeight();
    }

    public final OffscreenBuffer getScreenRenderer() {
        return screenRenderer;
    }

    public final AnimatedCharacter getSwimState() {
        return swimState;
    }

    /**
     * Only toggles visibility; enableActors reverses each change.
     */
    public final void disableActors() {
        if (foreground != null) {
            foreground.setVisible(false);
        }

        if (swimmer != null) {
            swimmer.setVisible(false);
        }

        if (diver != null) {
            diver.setVisible(false);
        }

        skyGroup.setVisible(false);
        waterGroup.setVisible(false);
        rootGroup.setVisible(false);
        waves.setVisible(false);
    }

    public final void enableActors() {
        if (foreground != null) {
            foreground.setVisible(true);
        }

        if (swimmer != null) {
            swimmer.setVisible(true);
        }

        if (diver != null) {
            diver.setVisible(true);
        }

        skyGroup.setVisible(true);
        waterGroup.setVisible(true);
        rootGroup.setVisible(true);
        waves.setVisible(true);

    }

    @Override
    public void dispose() {
        if (background != null) {
            background.dispose();
        }
        if (foreground != null) {
            foreground.dispose();
        }
        if (swimmer != null) {
            swimmer.dispose();
        }
        if (diver != null) {
            diver.dispose();
        }
        swimState.dispose();
        waves.dispose();
        subscriptions.dispose();

        super.dispose();
    }

    public final void subscribeToViewModel() {
        subscriptions.add(Rx.subscribe(
                viewModel.themes(),
                theme -> {
                    onSceneReady(theme);
                    return Unit.INSTANCE;
                }));
        subscriptions.add(Rx.subscribe(
                viewModel.atlases(),
                skin -> {
                    applyMotion(skin);
                    return Unit.INSTANCE;
                }
        ));
        subscriptions.add(Rx.subscribe(
                viewModel.lanes(),
                it -> {
                    // Each lane update is a pair of a lane number and a flag. The diver jumps to
                    // that lane, the dive button shows the progress, and a wave is added at the
                    // height from computeLaneOffset.
                    int laneNumber = it.getFirst();
                    boolean laneFlag = it.getSecond();
                    if (diver != null) {
                        diver.jump(laneNumber);
                    }
                    diveButton.setProgress(laneNumber, laneFlag);
                    waves.addWave(waves.new Wave(computeLaneOffset(laneNumber)));
                    return Unit.INSTANCE;
                }
        ));
        subscriptions.add(Rx.subscribe(
                viewModel.events(),
                event -> {
                    if (event instanceof GameEvents.Event.Start) {
                        startSwimming();
                    } else if (event instanceof GameEvents.Event.Reset) {
                        // Reset plays the entrance and starts the game only after the diver's
                        // opening has finished.
                        playEntranceAnimation(() -> {
                            viewModel.startGame();
                            return Unit.INSTANCE;
                        });
                    } else if (event instanceof GameEvents.Event.Tilt) {
                        // A Tilt whose isLeft() is true slides the scene in over 0.3 s; otherwise
                        // it slides out.
                        final boolean isRight = ((GameEvents.Event.Tilt) event).isLeft();
                        if (isRight) {
                            animateIn(0.3f);
                        } else {
                            animateOut(0.3f);
                        }
                    }
                    return Unit.INSTANCE;
                }
        ));

    }

    public final void onSceneReady(Resource.ThemeResource resource) {
        // AssetManager.clear unloads every loaded asset before the new theme's actors load theirs.
        // createBackground must run before createWaterLayers, which places the sky group next to
        // the foreground that createBackground creates.
        assetManager.getAtlas().clear();
        createBackground(resource, assetManager.getAtlas());
        createSwimmer(resource, assetManager.getAtlas());
        createDiver(resource, assetManager.getAtlas());
        createWaterLayers(resource, assetManager.getAtlas());
    }

    public final void createDiver(Resource.ThemeResource resource, AssetManager atlas) {
        // The old diver is detached and disposed before its replacement is built.
        if (diver != null) {
            diver.remove();
        }
        if (diver != null) {
            diver.dispose();
        }
        diver = new WaterDropAnimation(resource, atlas, (it) -> {
            // Align value 4 is bottom, so the diver's bottom edge sits on the water level at x =
            // scaleUnit.
            it.setPosition(scaleUnit, getWaterLevel(), 4);

            float nailOffsetX = 24 * Gdx.graphics.getDensity();
            float nailOffsetY = 12 * Gdx.graphics.getDensity();

            diveButton.setPosition(
                    it.getRight() - nailOffsetX,
                    it.getTop() + nailOffsetY
            );
            // The onboarding spotlights the chest there (screen pixels from the bottom).
            BoardScene.Companion.setBottomOffset(it.getY() + it.getHeight() / 2);

            // Group.addActor first removes the button from any earlier parent, so rebuilding the
            // diver for a new theme does not add it twice.
            addActor(diveButton);

            it.addListener(new InputListener() {
                // Taking the touch down is what has the stage hand this listener the touch up.
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // The first tap while idle switches to Touching and presses the button. Once
                    // the view model counts 15 or more touches, a later tap requests the dive, and
                    // setFinished limits that to one request.
                    if (it.getState() == WaterDropAnimation.AnimationState.None && !diveButton.isPressed()) {
                        // Start touching animation
                        it.setState(WaterDropAnimation.AnimationState.Touching);
                        diveButton.press();
                        Analytics.logger.log(Analytics.Touching.INSTANCE);
                    } else if (viewModel.getTouchCount() >= 15 && !it.getFinished()) {
                        it.setFinished(true);
                        viewModel.requestDive();
                    }
                }
            });
            return Unit.INSTANCE;
        });
        getLayers().addChildTo(rootGroup, diver);
    }

    public final void createSwimmer(Resource.ThemeResource resource, AssetManager atlas) {
        if (swimmer != null) {
            swimmer.remove();
        }
        if (swimmer != null) {
            swimmer.dispose();
        }

        swimmer = new Swimmer(resource, atlas, (it) -> {
            // Align value 10 is top-left, so the swimmer's top-left corner sits at x = startY and
            // at the surface height.
            it.setPosition(startY, getSurfaceY(), 10);
            return Unit.INSTANCE;
        });
        getLayers().addChildTo(rootGroup, swimmer);
    }

    public final void createWaterLayers(Resource.ThemeResource resource, AssetManager atlas) {
        // Both groups are detached and emptied, and the old layers disposed, before new Layers
        // fill them. getLayers then puts the groups back beside the foreground and the waves.
        skyGroup.remove();
        waterGroup.remove();
        skyGroup.clearChildren();
        if (skyLayer != null) {
            skyLayer.dispose();
        }
        waterGroup.clearChildren();
        if (waterLayer != null) {
            waterLayer.dispose();
        }

        skyLayer = new Layer(resource, "sky", skyGroup, this, atlas);
        waterLayer = new Layer(resource, "water", waterGroup, this, atlas);
        getLayers().addChildNextTo(foreground, skyGroup);
        getLayers().addChildNextTo(waves, waterGroup);
    }

    public final void createBackground(Resource.ThemeResource resource, AssetManager atlas) {
        if (background != null) {
            background.dispose();
        }

        if (background != null) {
            background.remove();
        }

        if (foreground != null) {
            foreground.dispose();
        }

        if (foreground != null) {
            foreground.remove();
        }

        background = new Background(resource);
        // The foreground needs a callback but acts on nothing, hence the shared NoOpCallback.
        foreground = new LoadingSpriteActor(resource, atlas, NoOpCallback.INSTANCE);

        getLayers().insert(0, background);
        getLayers().insert(1, foreground);
    }

    public final void applyMotion(Resource.CharacterSkinResource atlas) {
        swimState.loadSkin(atlas);
        swimState.setState(AnimatedCharacter.CharacterState.Swimming);

        rootGroup.setWidth(swimState.getWidth());
        rootGroup.setHeight(swimState.getHeight());

        // rootGroup takes the character's size, e.g. 200 by 300, and is placed at (100, 150).
        // update repositions it on the next frame unless animating is set.
        rootGroup.setPosition(swimState.getWidth() / 2f, swimState.getHeight() / 2f);
    }

    @Override
    public void render() {
        // Drawing sits between bind and unbind so the whole scene goes into the offscreen buffer.
        screenRenderer.bind();
        super.render();
        screenRenderer.unbind();
    }

    @Override
    public void update(float dt) {
        if (skyLayer != null) {
            skyLayer.update();
        }
        if (waterLayer != null) {
            waterLayer.update();
        }

        super.update(dt);

        if (!animating) {
            final Vector2 p = world.getWaterModel().getPosition().cpy();
            p.scl(getScale(), getScale());
            p.y += waves.getWaterLevel();
            // Adding waves.getY() makes the character follow the waves when animateOut slides them
            // down.
            p.y += GameScreen.sizes.toPixelInt(1.5f) + waves.getY();
            // 1 is the centre alignment
            rootGroup.setPosition(p.x, p.y, 1);
            rootGroup.getColor().a = world.getWaterModel().getOpacity();
        }
    }

    public final float computeLaneOffset(int laneNumber) {
        // Lanes above 15 are clamped, which gives a linear height from 50dp at lane 0 to the
        // surface minus 130dp at lane 15. Example at density 2 with a surface of 1054: lane 0
        // gives 100, lane 6 gives 0.4 × 694 + 100 = 377.6, and lane 15 or more gives 794. Negative
        // lanes are not clamped, so -3 gives -38.8.
        int retry = laneNumber;
        if (retry > 15) {
            retry = 15;
        }

        return ((float) retry / 15) * (getSurfaceY() - 180 * Gdx.graphics.getDensity()) + 50 * Gdx.graphics.getDensity();
    }

    public final void playEntranceAnimation(Function0<Unit> callback) {
        // swimmer and diver are read while the sequence is built, so a theme must have arrived
        // first. The steps are full opacity, a 2 s glide toward the surface, then six turns (2160
        // degrees) in 1 s alongside two 0.5 s moves, first above the diver's height and then just
        // under the water level. Last come arm swinging and the diver's opening, whose completion
        // runs the callback.
        animating = true;

        rootGroup.addAction(Actions.sequence(
                Actions.run(() -> rootGroup.getColor().a = 1f),

                Actions.moveTo(
                        startY + swimmer.getWidth(),
                        getSurfaceY() - rootGroup.getHeight() * 2 / 3f,
                        2f,
                        Interpolation.smooth
                ),

                Actions.run(() -> swimState.setState(AnimatedCharacter.CharacterState.None)),

                Actions.parallel(
                        Actions.rotateBy(360 * 6f, 1f, Interpolation.smooth),
                        Actions.sequence(
                                Actions.moveTo(
                                        swimmer.getWidth() / 2f,
                                        getWaterLevel() + diver.getHeight() + 10f,
                                        0.5f
                                ),
                                Actions.moveTo(
                                        0f,
                                        getWaterLevel() - 3 * Gdx.graphics.getDensity(),
                                        0.5f
                                )
                        )
                ),

                Actions.run(() -> {
                    swimState.setState(AnimatedCharacter.CharacterState.SwingArms);
                    if (diver != null) {
                        diver.startOpening(() -> {
                            callback.invoke();
                            return Unit.INSTANCE;
                        });
                    }
                    Analytics.logger.log(Analytics.Swinging.INSTANCE);
                })
        ));
    }

    public final void startSwimming() {
        Analytics.logger.log(Analytics.Swimming.INSTANCE);

        // Clearing animating hands rootGroup back to update. The swimmer and diver start at a y
        // equal to the viewport width and drop to their resting heights after delays of 1 s and 2
        // s. getX with the same alignment keeps their current x.
        animating = false;
        swimState.setState(AnimatedCharacter.CharacterState.Swimming);

        if (swimmer != null) {
            swimmer.setY(getViewportWidth());
            swimmer.addAction(Actions.delay(1f, Actions.moveToAligned(
                    swimmer.getX(10),
                    getSurfaceY(),
                    10,
                    1f,
                    Interpolation.pow2In
            )));
        }

        if (diver != null) {
            diver.setY(getViewportWidth());
            diver.addAction(Actions.delay(2f, Actions.moveToAligned(
                    diver.getX(4),
                    getWaterLevel(),
                    4,
                    2f,
                    Interpolation.fastSlow
            )));
        }
    }

    public final void animateIn(float duration) {
        // Each target clears its actions first, so a slide-in cancels any slide-out still running.
        // Positions return to those set when the theme was built, and alphas return to 1.
        Interpolation interp = Interpolation.pow2Out;

        if (swimmer != null) {
            swimmer.clearActions();
            swimmer.addAction(Actions.moveToAligned(
                    startY,
                    getSurfaceY(),
                    10,
                    duration,
                    interp
            ));
        }

        if (diver != null) {
            diver.clearActions();
            diver.addAction(Actions.moveToAligned(
                    scaleUnit,
                    getWaterLevel(),
                    4,
                    duration,
                    interp
            ));
        }

        if (foreground != null) {
            foreground.clearActions();
            foreground.addAction(Actions.alpha(1f, duration));
        }

        skyGroup.clearActions();
        skyGroup.addAction(Actions.alpha(1f, duration));
        waterGroup.clearActions();
        waterGroup.addAction(Actions.alpha(1f, duration));
        waves.clearActions();
        waves.addAction(Actions.moveTo(
                 0f,
                 0f,
                duration,
                interp
        ));
    }

    public final void animateOut(float duration) {
        // Mirror of animateIn: the swimmer and diver rise to the viewport width plus the swimmer's
        // height, and the sky, water and foreground fade to 0. The waves drop by the viewport
        // width, which through update also carries the character down while animating is false.
        Interpolation inter = Interpolation.slowFast;

        if (swimmer != null) {
            swimmer.clearActions();
            swimmer.addAction(Actions.moveToAligned(
                    startY,
                    getViewportWidth() + swimmer.getHeight(),
                    10,
                    duration,
                    inter
            ));
        }

        if (diver != null) {
            diver.clearActions();
            diver.addAction(Actions.moveToAligned(
                    scaleUnit,
                    getViewportWidth() + (swimmer != null ? swimmer.getHeight() : 0f),
                    4,
                    duration,
                    inter
            ));
        }

        if (foreground != null) {
            foreground.clearActions();
            foreground.addAction(Actions.alpha(0f, duration));
        }

        skyGroup.clearActions();
        skyGroup.addAction(Actions.alpha(0f, duration));
        waterGroup.clearActions();
        waterGroup.addAction(Actions.alpha(0f, duration));
        waves.clearActions();
        waves.addAction(Actions.moveTo(
                0f,
                -getViewportWidth(),
                duration,
                inter
        ));
    }

    public static final class ScreenMetrics {

        public final float getSurfaceHeight() {
            // Example: a 1334-pixel-high screen gives about 1054.
            return Gdx.graphics.getHeight() * 0.7901049F;
        }

    }
}
