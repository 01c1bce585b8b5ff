/*
 * Each time an entity holding the Constant unique skill is hurt, and that skill is both mastered
 * and toggled on, this clears two lingering effects. It removes the Cook modifier from the
 * attribute stored as health, and it resets the severance values in the Tensura effects
 * capability, which is then synced. The work repeats on every hurt event, not once.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;

import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class ConstantHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // The get() on the Optional below relies on hasSkill agreeing with the storage lookup; if
        // they disagree, it throws NoSuchElementException.
        if (SkillUtils.hasSkill(entity, UniqueSkills.CONSTANT.get())) {
            ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(UniqueSkills.CONSTANT.get()).get();
            if (instance.isMastered(entity) && instance.isToggled()) {
                AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
                // Both a missing attribute and a missing COOK modifier are guarded, so removal
                // runs only when the modifier is actually present.
                if (health != null && health.m_22111_(CookSkill.COOK) != null) {
                    health.m_22120_(CookSkill.COOK);
                }
                TensuraEffectsCapability.getFrom(entity).ifPresent(cap -> {
                    // Severance is set to 0 seconds remaining and an amount of -1.0; sync runs
                    // inside the same ifPresent, so it happens only when the capability exists.
                    cap.setSeveranceRemoveSec(0);
                    cap.setSeveranceAmount(-1.0);
                    TensuraEffectsCapability.sync(entity);
                });
            }
        }
    }
}
