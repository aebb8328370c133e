package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Stand-in for LiquidFun's particle system (the galsanix.libgdx.liquidfun binding), whose native
 * library is not available here. It fills each particle group's box with particles on a grid of
 * one particle diameter and keeps them where they were placed: there is no fluid simulation.
 */
public class ParticleSystem {
    private final ParticleSystemDef def;
    private final FloatArray positions = new FloatArray();

    public ParticleSystem(World world, ParticleSystemDef def) {
        this.def = def;
    }

    public void createParticleGroup(ParticleGroupDef groupDef) {
        // Only a PolygonShape passes this cast, while LiquidFun fills circles too.
        PolygonShape shape = (PolygonShape) groupDef.shape;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        Vector2 vertex = new Vector2();
        for (int i = 0; i < shape.getVertexCount(); i++) {
            shape.getVertex(i, vertex);
            minX = Math.min(minX, vertex.x);
            minY = Math.min(minY, vertex.y);
            maxX = Math.max(maxX, vertex.x);
            maxY = Math.max(maxY, vertex.y);
        }
        // Particles here are one full diameter apart, while LiquidFun's default stride is three
        // quarters of a diameter.
        float step = def.radius * 2;
        for (float y = minY + def.radius; y < maxY; y += step) {
            for (float x = minX + def.radius; x < maxX; x += step) {
                positions.add(x + groupDef.position.x);
                positions.add(y + groupDef.position.y);
            }
        }
    }

    public int calculateReasonableParticleIterations(float timeStep) {
        // This is always 1, while LiquidFun computes it from gravity, radius and time step.
        return 1;
    }

    /** The particles of this stand-in do not move. */
    public void step(float timeStep, int particleIterations) {
    }

    public float getParticleRadius() {
        return def.radius;
    }

    public int getParticleCount() {
        return positions.size / 2;
    }

    public float[] getParticlePositionBufferArray(boolean update) {
        return positions.toArray();
    }
}
