/*
 * Stores the game time of the player's level, read by m_46467_, in the player's persistent data
 * under NO_DAMAGE_TIMER_KEY whenever a LivingHurtEvent reaches a Player.
 */
package io.github.Talvovo.trmysticism.handlers;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class DreamerHandler {

    public static final String NO_DAMAGE_TIMER_KEY = "NoDamageTimer";

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            CompoundTag tag = player.getPersistentData();
            // Overwrites any earlier value, so only the most recent hurt is kept.
            tag.m_128356_(NO_DAMAGE_TIMER_KEY, player.f_19853_.m_46467_());
        }
    }

}
