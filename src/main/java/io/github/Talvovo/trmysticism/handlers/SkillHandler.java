/*
 * Enforces two rules on skill changes for the Tensura skill system. On unlock, it blocks permanent
 * learning of Magisteel Body by races outside a fixed set. On removal, it makes weapon-storage
 * skills hand their stored items back to the player before the skill goes away.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.RemoveSkillEvent;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.slime.DemonSlimeRace;
import com.github.manasmods.tensura.race.slime.MetalSlimeRace;

import io.github.Talvovo.trmysticism.api.IWeaponStorage;
import io.github.Talvovo.trmysticism.api.IWeaponStorageUlt;
import io.github.Talvovo.trmysticism.race.daemonDoll.GreaterDollRace;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SkillHandler {
    @SubscribeEvent
    public static void onSkillUnlock(UnlockSkillEvent event) {
        // Non-player entities are ignored, so mobs may gain any skill without this race check.
        if (!(event.getEntity() instanceof Player player)) return;
        Race raceInstance = TensuraPlayerCapability.getRace(player);
        ManasSkillInstance skill = event.getSkillInstance();
        String skillName = skill.getSkill().getRegistryName() != null ? skill.getSkill().getRegistryName().toString() : "unknown";
        // Magisteel Body may only be learned permanently by doll and metal/demon slime races
        if (skill.getSkill() == IntrinsicSkills.MAGISTEEL_BODY.get()) {
            // A temporary copy is always allowed. A permanent copy is allowed only for
            // GreaterDollRace, MetalSlimeRace or DemonSlimeRace. A null race fails every
            // instanceof test, so a permanent unlock is cancelled for it too.
            boolean cancel = !(raceInstance instanceof GreaterDollRace || raceInstance instanceof MetalSlimeRace || raceInstance instanceof DemonSlimeRace) && !skill.isTemporarySkill();
            if (cancel)
                event.setCanceled(true);
        }
    }

    /**
     * LOWEST priority runs this after the other listeners. Under Forge's default rules, a removal
     * cancelled by an earlier listener never reaches this method, so items are dropped only when
     * the removal is going ahead.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSkillRemove(RemoveSkillEvent event) {
        ManasSkillInstance skillIn = event.getSkillInstance();
        // This check returns early on one side of the game, so the drop logic runs only once.
        if (event.getEntity().f_19853_.m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer entity)) return;
        ManasSkill skill = skillIn.getSkill();
        // The two interfaces are checked separately, not with else. A skill that implements both
        // gets both drop calls.
        if(skill instanceof IWeaponStorage storage){
            storage.dropAllItems(skillIn, entity);
        }
        if(skill instanceof IWeaponStorageUlt storage){
            storage.dropAllItems(skillIn, entity);
        }
    }
}
