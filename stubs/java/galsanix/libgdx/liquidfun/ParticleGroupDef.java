/*
 * Only one group flag here; LiquidFun also has solid and rigid ones.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.HashSet;

/** Stand-in for LiquidFun's particle group definition (see ParticleSystem). */
public class ParticleGroupDef {
    public final HashSet<ParticleType> flags = new HashSet<>();
    public final HashSet<ParticleGroupType> groupFlags = new HashSet<>();
    public final Vector2 position = new Vector2();
    public final Color color = new Color();
    public Shape shape;

    public enum ParticleGroupType {
        b2_particleGroupCanBeEmpty
    }
}
