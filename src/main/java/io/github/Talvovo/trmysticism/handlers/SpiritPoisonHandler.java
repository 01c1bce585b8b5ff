/*
 * Makes spirit-race players immune to two effects while they are in the Labyrinth or the elemental
 * realm. Those effects are Tensura's magicule poison and one vanilla effect. It works by denying
 * the effect's applicability check, so the effect never starts, and leaves every other player,
 * dimension and effect alone.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class SpiritPoisonHandler {
    @SubscribeEvent
    public static void onPotionApplicable(MobEffectEvent.Applicable event) {

        if (!(event.getEntity() instanceof Player player)) return;

        ResourceKey<Level> dimension = player.f_19853_.m_46472_();

        // Only these two dimension keys matter; in any other dimension the method does nothing,
        // even for spirit races.
        if (dimension.equals(TensuraDimensions.LABYRINTH) || dimension.equals(MysticismDimensions.ELEMENTAL_REALM)) {

            Race race = TensuraPlayerCapability.getRace(player);
            // The race set is the same nine spirit and plant races as the praying-path rule. A
            // null race or any other race returns, and the effect applies normally.
            if (race == null || !(
                    (race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_SPIRIT)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRYAD)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PIXIE)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.VERDANT_LORD)) ||
                            race.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FOLIARIS))))) return;


            // The effect is compared by identity against the registered effect objects. DENY on
            // the Applicable event stops the effect from being added, but it does not remove a
            // copy the player already has.
            if (event.getEffectInstance().m_19544_() == TensuraMobEffects.MAGICULE_POISON.get() || event.getEffectInstance().m_19544_() == MobEffects.f_19604_)
                event.setResult(Event.Result.DENY);
        }
    }

}
