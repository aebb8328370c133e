/*
 * Java class for a particle contact in a liquidfun particle system, declaring native getters that
 * take a native address.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.math.Vector2;

public class ParticleContact {
    public long a;
    public ParticleSystem b;

    public ParticleContact(World world, long addr) {
        new Vector2();
    }

    private native int jniGetIndexA(long addr);

    private native int jniGetIndexB(long addr);

    private native float jniGetNormalX(long addr);

    private native float jniGetNormalY(long addr);

    private native float jniGetWeight(long addr);
}
