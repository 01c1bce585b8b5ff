// Stand-in for Minecraft's ParticleOptions: only what trmysticism calls.
package net.minecraft.core.particles;

/** What a level's addParticle / sendParticles take: a particle type with its parameters. */
public interface ParticleOptions {
}
