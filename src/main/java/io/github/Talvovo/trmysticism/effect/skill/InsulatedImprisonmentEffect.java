/*
 * Halves seven attributes on the carrier and, on durations that are multiples of 10, drains a cost
 * that grows with the amplifier. The constructor registers all the modifiers once for the effect
 * type. m_6742_ charges players through TensuraPlayerCapability magicule and charges every other
 * entity through SkillHelper.reduceEP. getCurativeItems returns no items, so no curative item
 * clears it.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;

public class InsulatedImprisonmentEffect extends TensuraMobEffect {
    protected static final String INSULATED = "739435c6-547b-11ee-8c99-0242ac120012";

    public InsulatedImprisonmentEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // MULTIPLY_TOTAL with -0.5 multiplies the final value by 1 - 0.5, so a value of 0.1 ends
        // at 0.05. All seven calls use the same key string and the same factor.
        m_19472_(Attributes.f_22279_, "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_, "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22283_, "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22288_, "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.REACH_DISTANCE.get(), "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.SWIM_SPEED.get(), "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ManasCoreAttributes.JUMP_POWER.get(), "739435c6-547b-11ee-8c99-0242ac120002", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // The cost is linear in the amplifier: 0 gives 250, 1 gives 500, 2 gives 750. It is
        // computed once and used by both branches.
        double MP = (250 * (pAmplifier + 1));
        if (pLivingEntity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                cap.setMagicule(cap.getMagicule() - MP);
            });
            // The sync runs after the lambda, whether or not getFrom found a capability.
            TensuraPlayerCapability.sync(player);
            // When f_35935_ is set, it is cleared and m_6885_ follows the change. When it is
            // already false, neither step runs.
            if (player.m_150110_().f_35935_) {
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }else {
            // Entities that are not players lose EP instead, attributed to the source that
            // TensuraEffectsCapability records for this effect.
            SkillHelper.reduceEP(pLivingEntity, TensuraEffectsCapability.getEffectSource(pLivingEntity, this), MP, false);
        }
    }

    public boolean m_6584_(int pDuration, int pAmplifier) {
        // This is true for durations 200, 190, 180 and so on, and false for the nine values
        // between each pair.
        return pDuration % 10 == 0;
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }

}
