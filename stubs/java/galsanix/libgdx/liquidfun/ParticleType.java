package galsanix.libgdx.liquidfun;

/** Stand-in for LiquidFun's particle flags (see ParticleSystem). */
public enum ParticleType {
    b2_waterParticle
}
