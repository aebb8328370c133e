/*
 * Builds and advances a Box2D world holding a LiquidFun water particle system inside four static
 * walls, sized by a WaterWorldSpec. The constructor sets downward gravity, creates the particle
 * system and a GravityBody at the top centre, adds the walls and a block of water pre-simulated
 * for 200 steps, then wakes the body. Each step call turns an input vector into a clamped world
 * gravity, advances world and particles with a capped delta, and passes the same gravity to
 * waterModel. dispose frees the world.
 */
package com.fensalix.waterapp.feature.payment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;

import galsanix.libgdx.liquidfun.ParticleGroupDef;
import galsanix.libgdx.liquidfun.ParticleSystem;
import galsanix.libgdx.liquidfun.ParticleSystemDef;
import galsanix.libgdx.liquidfun.ParticleType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WaterWorld implements Disposable {
   /**
    * Shared and mutated in place: updateGravity rewrites it and hands it to the world, and step
    * then passes it to waterModel.
    */
   public final Vector2 gravity;
   public final float worldHeight;
   public final float worldWidth;
   public final ParticleSystem particleSystem;
   public final GravityBody waterModel;
   public final World world;
   public final WaterWorld.WaterWorldSpec spec;

   static {
      new WaterWorld.Companion((DefaultConstructorMarker)null);
   }

   public WaterWorld(WaterWorld.WaterWorldSpec spec) {
      Intrinsics.checkParameterIsNotNull(spec, "spec");
      this.spec = spec;
      // Starting gravity (0, -100), the same value updateGravity falls back to for small input.
      this.gravity = new Vector2(0.0F, -100.0F);
      this.world = new World(this.gravity, false);
      this.worldWidth = this.spec.getWorldWidth();
      this.worldHeight = this.spec.getWorldHeight();
      ParticleSystemDef systemDef = new ParticleSystemDef();
      systemDef.density = this.spec.getWaterDensity();
      systemDef.radius = this.spec.getWaterParticleRadius();
      systemDef.gravityScale = 1.5F;
      this.particleSystem = new ParticleSystem(this.world, systemDef);
      // Places the body at the top middle of the world: half the width across, full height up.
      Vector2 center = new Vector2(this.spec.getWorldWidth() / 2, this.spec.getWorldHeight());
      Graphics graphics = Gdx.graphics;
      Intrinsics.checkExpressionValueIsNotNull(graphics, "Gdx.graphics");
      // The last argument follows screen density as density × 2 / 4; a density of 1.5 gives 0.75.
      this.waterModel = new GravityBody(this.world, center, 0.1F, graphics.getDensity() * 2.0F / 4);
      // The walls are added before the water so the water settles against them during
      // pre-simulation.
      this.createWalls();
      this.addWaterBlock();
      this.waterModel.wake();
   }

   public final void addWaterBlock() {
      ParticleGroupDef groupDef = new ParticleGroupDef();
      PolygonShape shape = new PolygonShape();
      // setAsBox takes half sizes, so with the default waterHeight of 6 the block is 12 tall and 2
      // × worldWidth wide, centred 3 below worldHeight.
      shape.setAsBox(this.worldWidth, this.spec.getWaterHeight(), new Vector2(this.worldWidth / (float)2, this.worldHeight - this.spec.getWaterHeight() / (float)2), 0.0F);
      groupDef.flags.add(ParticleType.b2_waterParticle);
      groupDef.groupFlags.add(ParticleGroupDef.ParticleGroupType.b2_particleGroupCanBeEmpty);
      groupDef.color.set(Color.BLUE);
      groupDef.shape = shape;
      this.particleSystem.createParticleGroup(groupDef);
      shape.dispose();

      // let the water settle before the first frame
      for(int i = 0; i < 200; ++i) {
         // 200 steps of 1/30 s simulate about 6.7 seconds, using the same 6 velocity and 2
         // position iterations as step.
         this.world.step(0.033333335F, 6, 2);
         this.particleSystem.step(0.033333335F, this.particleSystem.calculateReasonableParticleIterations(0.033333335F));
      }

   }

   /**
    * A single static body gets four fixtures, each a box 100 units thick whose inner face lies 1
    * unit outside the world rectangle: top, left, right and bottom.
    */
   public final void createWalls() {
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.StaticBody;
      Body body = this.world.createBody(bodyDef);
      PolygonShape shape = new PolygonShape();
      float width = this.worldWidth;
      // Top wall: centre worldHeight + 51 minus half thickness 50 puts the inner face at
      // worldHeight + 1.
      shape.setAsBox(width, 50.0F, new Vector2(width / (float)2, this.worldHeight + (float)50 + 1.0F), 0.0F);
      body.createFixture(shape, 0.0F);
      float height = this.worldHeight;
      // Left wall: inner face at x = -1; a half height of worldHeight + 100 makes it reach past
      // both the top and bottom walls.
      shape.setAsBox(50.0F, height + (float)100, new Vector2(-51.0F, height / (float)2), 0.0F);
      body.createFixture(shape, 0.0F);
      height = this.worldHeight;
      shape.setAsBox(50.0F, height + (float)100, new Vector2(this.worldWidth + (float)50 + 1.0F, height / (float)2), 0.0F);
      body.createFixture(shape, 0.0F);
      // Bottom wall: inner face at y = -1, using the width from spec, which equals worldWidth.
      shape.setAsBox(this.spec.getWorldWidth(), 50.0F, new Vector2(this.worldWidth / (float)2, -51.0F), 0.0F);
      body.createFixture(shape, 0.0F);
      // Each createFixture copies the shape, so one shape serves all four walls and is disposed
      // once at the end.
      shape.dispose();
   }

   /**
    * When both axes are under 5, gravity goes back to straight down; otherwise the input's
    * direction picks a clamped sideways pull, and y always ends at -100.
    */
   public final void updateGravity(World world, float x, float y) {
      if (Math.abs(x) < (float)5 && Math.abs(y) < (float)5) {
         this.gravity.set(0.0F, -100.0F);
         world.setGravity(this.gravity);
      } else {
         // Converts the input to degrees so that input along +y reads 0, then wraps values below
         // -180 into range; for input (-10, 10), 135 - 90 gives 45.
         double angle = Math.atan2((double)y, (double)x) * 57.295776F - (double)90;
         double normalized;
         if (angle < (double)-180) {
            normalized = angle + (double)360;
         } else {
            normalized = angle;
         }

         // Beyond 30 degrees either way, the sideways pull is fixed at x = ±50, with y = -87.
         if (normalized > (double)30) {
            this.gravity.x = 50.0F;
            this.gravity.y = -87.0F;
         } else if (normalized < (double)-30) {
            this.gravity.x = -50.0F;
            this.gravity.y = -87.0F;
         } else {
            // Within ±30 degrees, each axis is scaled by -100 / (x + y); input (1, 10) gives x ≈
            // -9.09 and y ≈ -90.9.
            float sum = x + y;
            Vector2 target = this.gravity;
            target.x = x * -100.0F / sum;
            target = this.gravity;
            target.y = y * -100.0F / sum;
         }

         Vector2 current = this.gravity;
         // Whichever branch ran, x is halved and y is forced to -100: (50, -87) becomes (25,
         // -100), and (-9.09, -90.9) becomes (-4.55, -100).
         current.set(current.x / (float)2, -100.0F);
         world.setGravity(this.gravity);
      }

   }

   public final ParticleSystem getParticleSystem() {
      return this.particleSystem;
   }

   public final GravityBody getWaterModel() {
      return this.waterModel;
   }

   public final float getWorldHeight() {
      return this.worldHeight;
   }

   /**
    * Delta is capped at 0.02 s, so a 0.1 s frame advances only 0.02 s; gravity is updated first so
    * that world and particles step under this frame's value.
    */
   public final void step(float delta, Vector2 gravity) {
      Intrinsics.checkParameterIsNotNull(gravity, "gravity");
      if (delta > 0.02F) {
         delta = 0.02F;
      }

      this.updateGravity(this.world, gravity.x, gravity.y);
      this.world.step(delta, 6, 2);
      this.particleSystem.step(delta, this.particleSystem.calculateReasonableParticleIterations(delta));
      this.waterModel.applyGravity(this.gravity);
   }

   @Override
   public void dispose() {
      // Bodies created through the world are freed along with it.
      this.world.dispose();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Value type holding world size and water settings, with equals, hashCode and toString built
    * from every field.
    */
   public static final class WaterWorldSpec {
      public final Vector2 gravity;
      public final float worldWidth;
      public final float worldHeight;
      public final float waterDensity;
      public final float waterParticleRadius;
      public final float waterDampingStrength;
      public final float waterHeight;
      public final float swimmerDensity;

      public WaterWorldSpec(Vector2 gravity, float worldWidth, float worldHeight, float waterDensity, float waterParticleRadius, float waterDampingStrength, float waterHeight, float swimmerDensity) {
         Intrinsics.checkParameterIsNotNull(gravity, "gravity");
         this.gravity = gravity;
         this.worldWidth = worldWidth;
         this.worldHeight = worldHeight;
         this.waterDensity = waterDensity;
         this.waterParticleRadius = waterParticleRadius;
         this.waterDampingStrength = waterDampingStrength;
         this.waterHeight = waterHeight;
         this.swimmerDensity = swimmerDensity;
      }

      // bits of defaults select which arguments fall back to their default values
      public WaterWorldSpec(Vector2 gravity, float worldWidth, float worldHeight, float waterDensity, float waterParticleRadius, float waterDampingStrength, float waterHeight, float swimmerDensity, int defaults, DefaultConstructorMarker marker) {
         // Bits 2 and 4 (width and height) have no fallback, so those always come from the
         // arguments; defaults 0x48 fills in waterDensity 1.0 and waterHeight 6.0.
         this((defaults & 1) != 0 ? new Vector2(0.0F, -100.0F) : gravity, worldWidth, worldHeight, (defaults & 8) != 0 ? 1.0F : waterDensity,
               (defaults & 0x10) != 0 ? 0.8F : waterParticleRadius, (defaults & 0x20) != 0 ? 0.2F : waterDampingStrength, (defaults & 0x40) != 0 ? 6.0F : waterHeight,
               (defaults & 0x80) != 0 ? 0.1F : swimmerDensity);
      }

      public final float getWaterDensity() {
         return this.waterDensity;
      }

      public final float getWaterHeight() {
         return this.waterHeight;
      }

      public final float getWaterParticleRadius() {
         return this.waterParticleRadius;
      }

      public final float getWorldHeight() {
         return this.worldHeight;
      }

      public final float getWorldWidth() {
         return this.worldWidth;
      }

      @Override
      public boolean equals(Object other) {
         // The same reference is equal; otherwise every field must match, with floats compared by
         // Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
         if (this != other) {
            if (other instanceof WaterWorld.WaterWorldSpec) {
               WaterWorld.WaterWorldSpec spec = (WaterWorld.WaterWorldSpec)other;
               if (!Intrinsics.areEqual(this.gravity, spec.gravity) || Float.compare(this.worldWidth, spec.worldWidth) != 0 || Float.compare(this.worldHeight, spec.worldHeight) != 0 || Float.compare(this.waterDensity, spec.waterDensity) != 0 || Float.compare(this.waterParticleRadius, spec.waterParticleRadius) != 0 || Float.compare(this.waterDampingStrength, spec.waterDampingStrength) != 0 || Float.compare(this.waterHeight, spec.waterHeight) != 0 || Float.compare(this.swimmerDensity, spec.swimmerDensity) != 0) {
                  return false;
               }
            } else {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         Vector2 gravity = this.gravity;
         int hash;
         if (gravity != null) {
            hash = gravity.hashCode();
         } else {
            hash = 0;
         }

         // Combines gravity's hash with each float's bits in field order using the multiply-by-31
         // scheme, which agrees with equals because floatToIntBits separates the same values that
         // Float.compare does.
         return ((((((hash * 31 + Float.floatToIntBits(this.worldWidth)) * 31 + Float.floatToIntBits(this.worldHeight)) * 31 + Float.floatToIntBits(this.waterDensity)) * 31 + Float.floatToIntBits(this.waterParticleRadius)) * 31 + Float.floatToIntBits(this.waterDampingStrength)) * 31 + Float.floatToIntBits(this.waterHeight)) * 31 + Float.floatToIntBits(this.swimmerDensity);
      }

      @Override
      public String toString() {
         return "WaterWorldSpec(gravity=" + this.gravity + ", worldWidth=" + this.worldWidth + ", worldHeight=" + this.worldHeight + ", waterDensity=" + this.waterDensity + ", waterParticleRadius=" + this.waterParticleRadius + ", waterDampingStrength=" + this.waterDampingStrength + ", waterHeight=" + this.waterHeight + ", swimmerDensity=" + this.swimmerDensity + ")";
      }
   }
}
