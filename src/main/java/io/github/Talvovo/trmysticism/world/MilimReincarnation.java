/*
 * Turns a player into the race registered as MysticismRaces.DRAGONOID, then gives them that race's
 * intrinsic skills plus the fixed milimSkills list. The race change and intrinsic skills go
 * through the player's Tensura capability, which is then synced, and the player's EP is updated.
 * Learning the NoMagiculeCost-tagged milimSkills and the learning resistance grant happen only
 * past the level's m_5776_ check. The REINCARNATED advancement goes only to a ServerPlayer.
 */
package io.github.Talvovo.trmysticism.world;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.menu.RaceSelectionMenu;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class MilimReincarnation {
    /**
     * Reincarnates the player as a Dragonoid and grants Milim's skills.
     *
     * @param pPlayer The player to reincarnate
     */
    public static void reincarnateAsMilim(Player pPlayer) {
        // Everything in this lambda is skipped if the player has no capability, yet the sync and
        // EP update below still run.
        TensuraPlayerCapability.getFrom(pPlayer).ifPresent(cap -> {
            final ITensuraPlayerCapability capability = cap;

            final Race newRace = TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRAGONOID);
            capability.setRace(pPlayer, newRace, true);
            // Clears any evolution target the player was tracking under the old race.
            capability.setTrackedEvolution(pPlayer, null);

            // Learn intrinsic skills.
            if (!newRace.getIntrinsicSkills(pPlayer).isEmpty()) {

                for (ManasSkill skill : newRace.getIntrinsicSkills(pPlayer)) {
                    TensuraSkillInstance skillInstance = new TensuraSkillInstance(skill);
                    // A skill that learnSkill rejects is neither recorded as intrinsic nor
                    // announced in chat.
                    if (SkillUtils.learnSkill(pPlayer, skillInstance)) {
                        capability.addIntrinsicSkill(skillInstance.getSkill());
                        pPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        // Toggleable intrinsic skills start switched on, and onToggleOn runs right
                        // after the flag is set.
                        if (skillInstance.canBeToggled(pPlayer)) {
                            skillInstance.setToggled(true);
                            skillInstance.onToggleOn(pPlayer);
                        }
                    }
                }
            }
        });
        TensuraPlayerCapability.sync(pPlayer);
        TensuraEPCapability.updateEP(pPlayer);

        if (!pPlayer.m_9236_().m_5776_()) {
            // Learn new skills.
            for (ManasSkill skill : milimSkills) {
                TensuraSkillInstance skillInstance = new TensuraSkillInstance(skill);
                // The tag is set before learning, so the instance that gets stored carries
                // NoMagiculeCost.
                skillInstance.getOrCreateTag().m_128379_("NoMagiculeCost", true);
                // These skills go through SkillAPI directly and, unlike the race skills, are not
                // added to the capability's intrinsic set.
                if (SkillAPI.getSkillsFrom(pPlayer).learnSkill(skillInstance)) {
                    pPlayer.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                }
            }

            RaceSelectionMenu.grantLearningResistance(pPlayer);
        }

        if (pPlayer instanceof ServerPlayer serverPlayer) {
            TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.REINCARNATED);
        }
    }

    /**
     * Resolved with get() when the class first loads, so this class must not load before WRATH and
     * DRAGON_SKIN are registered; List.of makes the list unmodifiable.
     */
    public static final List<TensuraSkill> milimSkills = List.of(
            UniqueSkills.WRATH.get(),
            IntrinsicSkills.DRAGON_SKIN.get()
    );
}
