/*
 * Removes all drops of any living entity that carries the "no_loot" entity tag, so such entities
 * die without leaving loot.
 */
package io.github.Talvovo.trmysticism.handlers;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class SkipDropHandler {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // The match is exact and case-sensitive against the entity's tag set; entities without the
        // tag keep their normal drops.
        if (entity.m_19880_().contains("no_loot")) {
            // The drop list is cleared and the event is also cancelled, so later handlers get an
            // empty list even if they see the cancelled event.
            event.getDrops().clear();
            event.getEntity().m_217045_();
            event.setCanceled(true);
        }
    }
}
