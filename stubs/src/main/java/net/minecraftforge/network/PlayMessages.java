// Stand-in for Forge's PlayMessages: the entity spawn message a client-side entity factory receives.
package net.minecraftforge.network;

import net.minecraft.world.entity.Entity;

public class PlayMessages {
    private PlayMessages() {
    }

    public static class SpawnEntity {
        private final Entity entity;

        public SpawnEntity(Entity entity) {
            this.entity = entity;
        }
    }
}
