/*
 * Weakens an entity with scaling and flat attribute penalties and raises all damage it takes. At
 * amplifier 4 or higher, it deals damage equal to the entity's full health on every tick. That
 * damage is credited to the player recorded as the effect's source, when one exists. An empty
 * curative list means no item removes the effect.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.effect.template.DamageAction;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class FallenDepriveEffect extends TensuraMobEffect implements DamageAction {

    protected static final String FALLEN_DEPRIVE = "149e7d33-c07e-4d6c-b236-d6494b22e6f1";
    public FallenDepriveEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        m_19472_(Attributes.f_22279_, FALLEN_DEPRIVE, -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22281_, FALLEN_DEPRIVE, -40D, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22283_, FALLEN_DEPRIVE, -0.2F, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22288_, FALLEN_DEPRIVE, -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(ForgeMod.SWIM_SPEED.get(), FALLEN_DEPRIVE, -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int pAmplifier) {
        // The damage equals current health, so any hit that is not reduced is lethal.
        float damage = entity.m_21223_();
        Player source = TensuraEffectsCapability.getEffectSource(entity, this);
        // Without a recorded player, the generic source is used and the death has no attacker.
        if (source == null)
            entity.m_6469_(TensuraDamageSources.DROWSY_DEATH, damage);
        else
            entity.m_6469_(TensuraDamageSources.drowsyDeath(source), damage);
    }

    public void onBeingDamaged(LivingHurtEvent e) {
        // Level is the amplifier plus one. The requireNonNull throws if this runs on an entity
        // that lacks the effect.
        float effectLevel = Objects.requireNonNull(e.getEntity().m_21124_(this)).m_19564_() + 1;
        // Amplifier 0 gives a multiplier of 1.4, and amplifier 4 gives 3.0.
        e.setAmount(e.getAmount() * (1.0F + 0.4F * effectLevel));
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Depends only on the amplifier: amplifiers 0 to 3 never tick, while 4 and above tick
        // every tick.
        return pAmplifier >= 4;
    }

    public List<ItemStack> getCurativeItems() {
        return Collections.emptyList();
    }
}
