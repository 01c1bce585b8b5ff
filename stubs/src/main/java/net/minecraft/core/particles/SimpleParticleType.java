// Stand-in for Minecraft's SimpleParticleType: only what trmysticism calls.
package net.minecraft.core.particles;

/** A particle type without parameters: it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
