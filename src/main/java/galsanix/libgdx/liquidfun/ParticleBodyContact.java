/*
 * Java class for a particle-to-body contact in a liquidfun particle system; its values are read
 * through native getters.
 */
package galsanix.libgdx.liquidfun;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.math.Vector2;

public class ParticleBodyContact {
    public long a;
    public ParticleSystem b;

    public ParticleBodyContact(World world, long addr) {
        new Vector2();
    }

    /**
     * Each native getter is implemented outside Java and takes a native address.
     */
    private native long jniGetBodyAddr(long addr);

    private native long jniGetFixtureAddr(long addr);

    private native int jniGetIndex(long addr);

    private native float jniGetMass(long addr);

    private native float jniGetNormalX(long addr);

    private native float jniGetNormalY(long addr);

    private native float jniGetWeight(long addr);
}
