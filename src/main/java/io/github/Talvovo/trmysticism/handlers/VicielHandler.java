/*
 * Handles two sides of the Viciel ultimate skill. While it is toggled on, it stops mobs from
 * picking the player as a target unless they are within a fixed range. When the player dies, it
 * undoes the skill changes recorded in each learned skill's NBT tag. The death handler reads
 * marker flags that other code writes into each skill tag, then restores mastery, forgets granted
 * skills, and clears the markers.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class VicielHandler {
    /**
     * The range a mob needs to be within to still target a hidden player; at exactly 3.0 the
     * player stays hidden.
     */
    private static final double DETECTION_RADIUS = 3.0;

    @SubscribeEvent
    public static void onMobTargetPlayer(LivingChangeTargetEvent event) {
        LivingEntity target = event.getNewTarget();
        LivingEntity mob = event.getEntity();

        // Only server players targeted by Mob instances are checked; other targets and other
        // attacker types always get through.
        if (target instanceof ServerPlayer player && mob instanceof Mob) {
            if (isPlayerHidden(player) && !isPlayerTooClose(player, mob)) {
                event.setCanceled(true);
            }
        }
    }

    private static boolean isPlayerHidden(ServerPlayer player) {
        return SkillUtils.isSkillToggled(player, UltimateSkills.VICIEL.get());
    }

    private static boolean isPlayerTooClose(ServerPlayer player, LivingEntity mob) {
        // For example, a mob at 2.5 may target the hidden player, while one at 3.0 or more has its
        // target change cancelled.
        return player.m_20270_(mob) < DETECTION_RADIUS;
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        if (skillStorage == null) return;
        // Copy the list since skills may be forgotten while iterating
        List<ManasSkillInstance> playersSkills = new ArrayList<>(skillStorage.getLearnedSkills());
        for (ManasSkillInstance skillInstance : playersSkills) {
            CompoundTag skillTag = skillInstance.getOrCreateTag();
            String skillName = skillInstance.getSkill().getRegistryName().toString();
            boolean isResSkill = skillTag.m_128471_("resSkill");
            boolean isVicSkill = skillTag.m_128471_("vicSkill");
            boolean alreadyHas = skillTag.m_128471_("alreadyHas");
            boolean notLearned = skillTag.m_128471_("notLearned");
            // This restores the mastery stored under learningPoint. It then drops the markers,
            // leaving resSkill and resMastery in place.
            if (notLearned) {
                int learningPoint = skillTag.m_128451_("learningPoint");
                skillInstance.setMastery(learningPoint);
                skillTag.m_128473_("notLearned");
                skillTag.m_128473_("vicSkill");
                skillTag.m_128473_("timeAdded");
                skillTag.m_128473_("learningPoint");
                skillStorage.syncChanges();
            }
             else if (isVicSkill && !alreadyHas) {
                skillTag.m_128473_("alreadyHas");
                skillTag.m_128473_("vicSkill");
                skillTag.m_128473_("timeAdded");
                skillTag.m_128473_("resSkill");
                skillTag.m_128473_("resMastery");
                skillStorage.forgetSkill(skillInstance);
                skillStorage.syncChanges();
            } else {
                // For a skill marked resSkill, mastery is set back to the saved resMastery value
                // and every marker is dropped. A tag with none of the flags set is left untouched.
                if (isResSkill) {
                    int resMastery = skillTag.m_128451_("resMastery");
                    skillInstance.setMastery(resMastery);
                    skillTag.m_128473_("alreadyHas");
                    skillTag.m_128473_("vicSkill");
                    skillTag.m_128473_("timeAdded");
                    skillTag.m_128473_("resSkill");
                    skillTag.m_128473_("resMastery");
                    skillStorage.syncChanges();
                }
            }
        }
    }
}
