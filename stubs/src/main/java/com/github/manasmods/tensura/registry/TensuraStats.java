// Stand-in for Tensura's TensuraStats: the host's player statistics (kept in the player's persistent data).
package com.github.manasmods.tensura.registry;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TensuraStats {
    public static final String BOSS_KILLED = "tensura.boss_killed";
    /** The entity types that count as bosses. */
    public static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(Registry.f_122826_.m_123023_(), new ResourceLocation("forge", "bosses"));

    public static int getBossKilled(Player player) {
        return player.getPersistentData().m_128451_(BOSS_KILLED);
    }

    /** A player that kills a boss has one more boss kill. */
    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof Player player && !player.f_19853_.f_46443_
                && event.getEntity().m_6095_().m_204039_(BOSSES)) {
            CompoundTag data = player.getPersistentData();
            data.m_128405_(BOSS_KILLED, data.m_128451_(BOSS_KILLED) + 1);
        }
    }
}
