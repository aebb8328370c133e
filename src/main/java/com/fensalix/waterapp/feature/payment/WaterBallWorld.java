/*
 * Wraps a Box2D world whose static walls enclose ring soft bodies. The walls are a floor raised by
 * the bottom navigation height, two side walls reaching past the maximum height, and a separate
 * movable top wall. Each step sets gravity from the supplied vector, advances the simulation, then
 * slides the top wall toward the height last set through setWorldHeight, which the spec clamps.
 * The world and its bodies stay owned by this object until dispose.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;

import java.util.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WaterBallWorld implements Disposable {
    static {
        new Companion(null);
    }

    public final World world;
    public final float worldWidth;
    /**
     * Set by createBoundaries during construction; step throws if it is still unset.
     */
    public Body topBody;
    /**
     * Target height for the top wall, kept between the spec's worldHeight and maxWorldHeight by
     * setWorldHeight.
     */
    public float worldHeight;
    /**
     * A single vector reused for every world.setGravity call.
     */
    public final Vector2 gravity;
    public final WaterBallWorldSpec spec;

    public static final class WaterBallWorldSpec {
        public final float worldWidth;
        public final float worldHeight;
        public final float maxWorldHeight;
        public final float bottomNavigationHeight;

        public WaterBallWorldSpec(float worldWidth, float worldHeight, float maxWorldHeight, float bottomNavigationHeight) {
            this.worldWidth = worldWidth;
            this.worldHeight = worldHeight;
            this.maxWorldHeight = maxWorldHeight;
            this.bottomNavigationHeight = bottomNavigationHeight;
        }

        public final float getWorldWidth() {
            return this.worldWidth;
        }

        public final float getWorldHeight() {
            return this.worldHeight;
        }

        public final float getMaxWorldHeight() {
            return this.maxWorldHeight;
        }

        public final float getBottomNavigationHeight() {
            return this.bottomNavigationHeight;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof WaterBallWorldSpec) {
                WaterBallWorldSpec other = (WaterBallWorldSpec) o;
                if (Float.compare(this.worldWidth, other.worldWidth) == 0
                        && Float.compare(this.worldHeight, other.worldHeight) == 0
                        && Float.compare(this.maxWorldHeight, other.maxWorldHeight) == 0
                        && Float.compare(this.bottomNavigationHeight, other.bottomNavigationHeight) == 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the four floats' bit patterns with multiplier 31, which matches equals
            // because Float.compare also works on those bit patterns.
            return (((((Float.floatToIntBits(this.worldWidth) * 31) + Float.floatToIntBits(this.worldHeight)) * 31) + Float.floatToIntBits(this.maxWorldHeight)) * 31) + Float.floatToIntBits(this.bottomNavigationHeight);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("WaterBallWorldSpec(worldWidth=");
            sb.append(this.worldWidth);
            sb.append(", worldHeight=");
            sb.append(this.worldHeight);
            sb.append(", maxWorldHeight=");
            sb.append(this.maxWorldHeight);
            sb.append(", bottomNavigationHeight=");
            sb.append(this.bottomNavigationHeight);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final float getWorldHeight() {
        return this.worldHeight;
    }

    public WaterBallWorld(WaterBallWorldSpec waterBallWorldSpec) {
        Intrinsics.checkParameterIsNotNull(waterBallWorldSpec, "spec");
        this.spec = waterBallWorldSpec;
        this.gravity = new Vector2();
        // Sleeping is disabled, and gravity stays zero until the first step sets it.
        World world = new World(this.gravity, false);
        this.world = world;
        this.worldWidth = this.spec.getWorldWidth();
        this.worldHeight = this.spec.getWorldHeight();
        // createBoundaries reads worldWidth and worldHeight, so both must be assigned first.
        createBoundaries();
    }

    public final WaterBallWorldSpec getSpec() {
        return this.spec;
    }

    public final void step(float f, Vector2 vector2) {
        Intrinsics.checkParameterIsNotNull(vector2, "gravity");
        int comparison = f > 0.02f ? 1 : f == 0.02f ? 0 : -1;
        applyGravity(this.world, vector2.x, vector2.y);
        // Advances the world with 6 velocity iterations and 2 position iterations.
        this.world.step(f, 6, 2);
        // The top body was created at y 0 with its fixture above the spec height, so the target
        // body position is the rise above that height: raising worldHeight by 3 asks for y 3.
        float targetY = this.worldHeight - this.spec.getWorldHeight();
        Body body = this.topBody;
        if (body == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topBody");
            throw null;
        }
        Transform transform = body.getTransform();
        Intrinsics.checkExpressionValueIsNotNull(transform, "topBody.transform");
        float currentY = transform.getPosition().y;
        Body body2;
        if (currentY != targetY) {
            body = this.topBody;
            if (body == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topBody");
                throw null;
            }
            // Move the top wall towards the target height by at most one unit per step
            Vector2 vector22 = Math.abs(targetY - currentY) > 1.0f ? new Vector2(0.0f, currentY + Math.signum(targetY - currentY)) : new Vector2(0.0f, targetY);
            body2 = this.topBody;
            if (body2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("topBody");
                throw null;
            }
            // The wall is moved by setTransform with x pinned at 0 and its current angle kept.
            body.setTransform(vector22.x, vector22.y, body2.getAngle());
        }
    }

    public final void setWorldHeight(float f) {
        // Example: with spec heights 100 and 300, a request for 350 becomes 300 and one for 50
        // becomes 100; step then moves the wall toward the stored value.
        if (f > this.spec.getMaxWorldHeight()) {
            f = this.spec.getMaxWorldHeight();
        } else if (f < this.spec.getWorldHeight()) {
            f = this.spec.getWorldHeight();
        }
        this.worldHeight = f;
    }

    public final Vector2 randomPosition() {
        // Coordinates are whole numbers in [0, width) and [0, current height); a width or height
        // below 1 truncates to 0, and nextInt then throws.
        return new Vector2((float) new Random().nextInt((int) this.worldWidth), (float) new Random().nextInt((int) this.worldHeight));
    }

    public final void createBoundaries() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body createBody = this.world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        // setAsBox takes half sizes, so the floor is 2*worldWidth wide and 100 tall, centred 51
        // below the bottom navigation height, which leaves its top face 1 unit below that height.
        polygonShape.setAsBox(this.worldWidth, 50.0f, new Vector2(this.worldWidth / 2.0f, -51.0f + this.spec.getBottomNavigationHeight()), 0.0f);
        createBody.createFixture(polygonShape, 0.0f);
        // Each side wall is 100 wide and 2*maxWorldHeight tall, centred at half that height, so
        // the inner faces sit at -1 and worldWidth + 1.
        polygonShape.setAsBox(50.0f, this.spec.getMaxWorldHeight(), new Vector2(-51.0f, this.spec.getMaxWorldHeight() / 2.0f), 0.0f);
        createBody.createFixture(polygonShape, 0.0f);
        polygonShape.setAsBox(50.0f, this.spec.getMaxWorldHeight(), new Vector2(this.worldWidth + 50.0f + 1.0f, this.spec.getMaxWorldHeight() / 2.0f), 0.0f);
        createBody.createFixture(polygonShape, 0.0f);
        // The top wall gets its own body so that step can move it without moving the other walls;
        // reusing bodyDef makes it static as well.
        Body createBody2 = this.world.createBody(bodyDef);
        Intrinsics.checkExpressionValueIsNotNull(createBody2, "world.createBody(bodyDef)");
        this.topBody = createBody2;
        // The lower face of the top wall starts 1 unit above the initial worldHeight while the
        // body sits at y 0.
        polygonShape.setAsBox(this.worldWidth + 100.0f, 50.0f, new Vector2(this.worldWidth / 2.0f, (this.worldHeight + 50.0f) + 1.0f), 0.0f);
        Body body = this.topBody;
        if (body == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topBody");
            throw null;
        }
        body.createFixture(polygonShape, 0.0f);
        // The one shape serves every fixture and is disposed only after the last fixture is
        // created.
        polygonShape.dispose();
    }

    public final void applyGravity(World world, float f, float f2) {
        // When both tilt values are under 5 in magnitude, gravity is zero. Otherwise only a
        // horizontal pull of minus half the x value is applied, and the y value is dropped.
        // Example: (8, 1) gives (-4, 0), while (3, -4) gives (0, 0).
        if (!(Math.abs(f) < 5.0f && Math.abs(f2) < 5.0f)) {
            Vector2 vector2 = this.gravity;
            Vector2 vector22 = new Vector2(-f / 2, 0.0f);
            vector2.set(vector22.x, vector22.y);
            world.setGravity(vector2);
            return;
        }
        Vector2 vector23 = this.gravity;
        Vector2 vector24 = new Vector2(0.0f, 0.0f);
        vector23.set(vector24.x, vector24.y);
        world.setGravity(vector23);
    }

    public final RingSoftBody createRingSoftBody(float f, Vector2 position) {
        Intrinsics.checkParameterIsNotNull(position, "position");
        return new RingSoftBody(this.world, f, position);
    }

    /**
     * The position comes from randomPosition, so its limits on width and height apply here too.
     */
    public final RingSoftBody createRingSoftBodyAtRandomPosition(float f) {
        return new RingSoftBody(this.world, f, randomPosition());
    }

    @Override
    public void dispose() {
        // Disposing the world releases the native simulation together with the bodies and fixtures
        // created in it.
        this.world.dispose();
    }
}
