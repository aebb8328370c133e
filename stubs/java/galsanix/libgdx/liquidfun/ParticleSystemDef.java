package galsanix.libgdx.liquidfun;

/** Stand-in for LiquidFun's particle system definition (see ParticleSystem). */
public class ParticleSystemDef {
    public float radius = 1.0f;
    public float density = 1.0f;
    public float gravityScale = 1.0f;
}
