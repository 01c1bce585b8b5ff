/*
 * Replaces Magic Jamming's per-tick behaviour with a copy whose target filter adds one exemption:
 * a target that has Antaeus and more than 3.5 times the user's EP is left alone. Each tick either
 * switches the skill off for lack of magicules or gathers living entities in a box around the
 * user, counts the activation for mastery and applies the interference effect to each target that
 * passes the filter.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.MagicJammingSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = MagicJammingSkill.class)
public class MagicJammingMixin extends Skill {

    /**
     * The super call is required because the class extends Skill, which is what lets onTick call
     * inherited helpers such as magiculeCost and addMasteryPoint.
     */
    public MagicJammingMixin() {
        super(SkillType.EXTRA);
    }

    /**
     * @reason Targets with Antaeus and more than 3.5 times the user's EP are not affected by Magic Jamming
     */
    @Overwrite(remap = false)
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // The check uses five times the per-use cost; when it reports a shortage the skill is
        // toggled off and no jamming happens this tick.
        if (SkillHelper.outOfMagicule(entity, (this.magiculeCost(entity, instance) * 5.0))) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", new Object[]{instance.getSkill().getName()})
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
            instance.setToggled(false);
        } else {
            // The inflation radius is 30 for the Charybdis entity type, otherwise 15 once mastered
            // and 10 before that.
            AABB box = entity.m_20191_().m_82400_(entity.m_6095_().equals(TensuraEntityTypes.CHARYBDIS.get()) ? 30.0 : (instance.isMastered(entity) ? 15.0 : 10.0));
            // The user itself, dead entities and entities the user counts as allied are excluded.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, box, (living) ->
                    !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
            if (!list.isEmpty()) {
                CompoundTag tag = instance.getOrCreateTag();
                // The counter only advances on ticks with at least one entity in range, so a
                // mastery point is granted on counts 0, 10, 20 and so on, for example on the 1st,
                // 11th and 21st such tick.
                int time = tag.m_128451_("activatedTimes");
                if (time % 10 == 0) {
                    addMasteryPoint(instance, entity);
                }

                tag.m_128405_("activatedTimes", time + 1);

                for (LivingEntity target : list) {
                    // A target is affected unless it is a player failing the two player checks;
                    // among the rest, only Antaeus holders above the EP limit are spared. With
                    // user EP 1000, an Antaeus holder at 3000 is jammed and one at 4000 is not.
                    if ((!(target instanceof Player player) || (!player.m_7500_() && !player.m_5833_()))
                            && (TensuraEPCapability.getEP(target) <= TensuraEPCapability.getEP(entity) * 3.5 || !SkillUtils.hasSkill(target, UltimateSkills.ANTAEUS.get()))) {
                        // The effect lasts 120 ticks at amplifier 0, so it stays applied while the
                        // target remains in range.
                        target.m_147207_(new MobEffectInstance(TensuraMobEffects.MAGIC_INTERFERENCE.get(), 120, 0, false, false, false), entity);
                        // This block runs once per affected target, not once per tick.
                        if (entity instanceof Player player) {
                            if (!player.m_7500_() && !player.m_5833_()) {
                                player.m_20242_(false);
                                if (player.m_150110_().f_35936_) {
                                    player.m_150110_().f_35936_ = false;
                                    player.m_150110_().f_35935_ = false;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
