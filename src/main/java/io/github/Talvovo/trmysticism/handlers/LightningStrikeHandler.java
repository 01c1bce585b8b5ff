/*
 * Counts lightning hits on players. Each hurt event whose source Tensura's DamageSourceHelper
 * classifies as lightning increments a counter in the player's mysticism capability, and the
 * capability is then synced.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class LightningStrikeHandler {

    @SubscribeEvent
    public static void onPlayerDamaged(LivingHurtEvent event) {
        // Non-player entities are ignored, and the pattern binding supplies the player variable
        // used below.
        if (!(event.getEntity() instanceof Player player)) return;

        DamageSource source = event.getSource();

        if (DamageSourceHelper.isLightningDamage(source)) {
            // orElseThrow turns a missing capability into an IllegalStateException, which aborts
            // the handler instead of silently skipping the count.
            IMysticismPlayerCapability cap = player.getCapability(MysticismPlayerCapability.CAPABILITY)
                    .orElseThrow(() -> new IllegalStateException("Capability not found!"));
            cap.incrementLightningStrikes();
            // The sync follows the increment, so it carries the new count.
            MysticismPlayerCapability.sync(player);

        }
    }
}
