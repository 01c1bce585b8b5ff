// Stand-in for Tensura's LightningEffectParticle: a short-lived spark particle and its provider.
package com.github.manasmods.tensura.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

public class LightningEffectParticle extends Particle {
    private final SpriteSet sprites;

    protected LightningEffectParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        this.lifetime = 5;
    }

    public static class LightningProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public LightningProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new LightningEffectParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
