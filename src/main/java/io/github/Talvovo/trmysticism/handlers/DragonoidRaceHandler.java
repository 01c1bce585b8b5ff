/*
 * Recomputes a player's stats from EP when the player's race is the registry entry for
 * MysticismRaces.DRAGONOID, and saves and restores those stats across sessions. onEPGain and
 * onPlayerDeath clamp EP into the configured min/max range, turn it into whole step counts, and
 * write five values with m_22100_ to the instances returned by m_21051_. The respawn path also
 * refills spiritual health and calls m_21153_. onUseReset writes the zero-step values when a reset
 * scroll is right-clicked. onPlayerLogout copies the current readings into the DRAGONOID_STATS
 * capability, and onPlayerLogin writes them back, so login depends on data stored by an earlier
 * logout.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.event.UpdateEPEvent;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.capability.DragonoidStatsCapability;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.Objects;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With no bus argument, the annotation registers these static handlers on the Forge event bus,
 * where these game events are posted.
 */
@Mod.EventBusSubscriber(modid = "trmysticism")
public class DragonoidRaceHandler {

    @SubscribeEvent
    public static void onEPGain(UpdateEPEvent event) {
        // Players of any other race are left alone. The check compares by identity against the
        // race registry entry.
        if (TensuraPlayerCapability.getRace(event.getEntity()) == TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID)) {
            // Uses the EP the event reports as the new value, not the value currently stored in
            // the capability.
            double EP = event.getNewEP();
            double maxEP = MysticismConfig.INSTANCE.racesConfig.dragonoidMaxEP.get();
            // Clamps EP into the configured range. With a minimum of 100 and a maximum of
            // 1,000,000, an EP of 50 becomes 100 and 2,000,000 becomes 1,000,000.
            EP = Math.max(EP, MysticismConfig.INSTANCE.racesConfig.dragonoidMinEP.get());
            EP = Math.min(EP, maxEP);

            // The int cast drops the fraction. With dragonoidHpIncrease at 1000, an EP of 12,345
            // gives 12 steps, so health is 30 + 12 × 5 = 90.
            int incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidHpIncrease.get());
            double newHealth = 30.0D + (incrementSteps * 5.0D);

            // Each stat has its own configured step size. With 500 here, the same 12,345 EP gives
            // 24 steps, so damage is 1.0 + 24 × 0.15 = 4.6.
            incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidDmgIncrease.get());
            double newAttackDamage = 1.0D + (incrementSteps * 0.15D);

            incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidAtkSpeedIncrease.get());
            double newAttackSpeed = 4.0D + (incrementSteps * 0.1D);

            incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidSprintSpeedIncrease.get());
            double newSprintSpeed = 1.5D + (incrementSteps * 0.05D);

            // The values depend only on the clamped EP, so repeating the event writes the same
            // numbers. requireNonNull throws if the player has no such attribute instance.
            Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22276_)).m_22100_(newHealth);
            Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22281_)).m_22100_(newAttackDamage);
            Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22283_)).m_22100_(newAttackSpeed);
            Objects.requireNonNull(event.getEntity().m_21051_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get())).m_22100_(newSprintSpeed);
            // Spiritual maximum is six times newHealth, so 90 gives 540.
            Objects.requireNonNull(event.getEntity().m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get())).m_22100_(newHealth * 6.0D);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(PlayerEvent.PlayerRespawnEvent event) {
        // Runs when the player respawns and reapplies the EP-based stats.
        if (TensuraPlayerCapability.getRace(event.getEntity()) == TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID)) {
            // This event carries no EP, so the current EP is read from the player capability.
            double EP = TensuraPlayerCapability.getCurrentEP(event.getEntity());
            double maxEP = MysticismConfig.INSTANCE.racesConfig.dragonoidMaxEP.get();
            EP = Math.max(EP, MysticismConfig.INSTANCE.racesConfig.dragonoidMinEP.get());
            EP = Math.min(EP, maxEP);

            // Uses the same formulas as onEPGain. A change to either copy must be made in both, or
            // the stats will differ after a respawn.
            int incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidHpIncrease.get());
            double newHealth = 30.0D + (incrementSteps * 5.0D);

            incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidDmgIncrease.get());
            double newAttackDamage = 1.0D + (incrementSteps * 0.15D);

            incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidAtkSpeedIncrease.get());
            double newAttackSpeed = 4.0D + (incrementSteps * 0.1D);

            incrementSteps = (int) (EP / MysticismConfig.INSTANCE.racesConfig.dragonoidSprintSpeedIncrease.get());
            double newSprintSpeed = 1.5D + (incrementSteps * 0.05D);

            Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22276_)).m_22100_(newHealth);
            Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22281_)).m_22100_(newAttackDamage);
            Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22283_)).m_22100_(newAttackSpeed);
            Objects.requireNonNull(event.getEntity().m_21051_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get())).m_22100_(newSprintSpeed);
            Objects.requireNonNull(event.getEntity().m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get())).m_22100_(newHealth * 6.0D);

            // Must come after the maximum is written above, or spiritual health would be filled to
            // the old maximum.
            TensuraEPCapability.setSpiritualHealth(event.getEntity(), event.getEntity().m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
            event.getEntity().m_21153_((float) newHealth);
        }
    }

    @SubscribeEvent
    public static void onUseReset(PlayerInteractEvent.RightClickItem event) {
        if (TensuraPlayerCapability.getRace(event.getEntity()) == TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID)) {
            ItemStack itemStack = event.getItemStack();
            // Both scroll branches write the zero-step results of the formulas: 30, 1.0, 4.0, 1.5
            // and 30 × 6 = 120.
            if (itemStack.m_41720_() == TensuraMaterialItems.CHARACTER_RESET_SCROLL.get()) {
                Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22276_)).m_22100_(30.0D);
                Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22281_)).m_22100_(1.0D);
                Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22283_)).m_22100_(4.0D);
                Objects.requireNonNull(event.getEntity().m_21051_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get())).m_22100_(1.5D);
                Objects.requireNonNull(event.getEntity().m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get())).m_22100_(120.0D);
                event.getEntity().m_21153_(30.0F);
            } else if (itemStack.m_41720_() == TensuraMaterialItems.RACE_RESET_SCROLL.get()) {
                Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22276_)).m_22100_(30.0D);
                Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22281_)).m_22100_(1.0D);
                Objects.requireNonNull(event.getEntity().m_21051_(Attributes.f_22283_)).m_22100_(4.0D);
                Objects.requireNonNull(event.getEntity().m_21051_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get())).m_22100_(1.5D);
                Objects.requireNonNull(event.getEntity().m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get())).m_22100_(120.0D);
                event.getEntity().m_21153_(30.0F);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only Dragonoid players have their stats saved at logout.
        if (TensuraPlayerCapability.getRace(event.getEntity()) == TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID)) {
            Player player = event.getEntity();

            // If the player has no DRAGONOID_STATS capability, nothing is saved.
            player.getCapability(DragonoidStatsCapability.DRAGONOID_STATS).ifPresent(stats -> {
                stats.setHealth(player.m_21133_(Attributes.f_22276_));
                stats.setAttackDamage(player.m_21133_(Attributes.f_22281_));
                stats.setAttackSpeed(player.m_21133_(Attributes.f_22283_));
                stats.setSprintSpeed(player.m_21133_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get()));
                stats.setSpiritualHealth(player.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (TensuraPlayerCapability.getRace(event.getEntity()) == TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID)) {

            Player player = event.getEntity();
            // If the capability is absent, no attribute is written. The values restored are
            // whatever the capability holds, normally what was saved at the last logout.
            player.getCapability(DragonoidStatsCapability.DRAGONOID_STATS).ifPresent(stats -> {
                Objects.requireNonNull(player.m_21051_(Attributes.f_22276_)).m_22100_(stats.getHealth());
                Objects.requireNonNull(player.m_21051_(Attributes.f_22281_)).m_22100_(stats.getAttackDamage());
                Objects.requireNonNull(player.m_21051_(Attributes.f_22283_)).m_22100_(stats.getAttackSpeed());
                Objects.requireNonNull(player.m_21051_(ManasCoreAttributes.SPRINTING_SPEED_MULTIPLIER.get())).m_22100_(stats.getSprintSpeed());
                Objects.requireNonNull(player.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get())).m_22100_(stats.getSpiritualHealth());
                player.m_21153_(player.m_21223_());
            });

        }
    }
}
