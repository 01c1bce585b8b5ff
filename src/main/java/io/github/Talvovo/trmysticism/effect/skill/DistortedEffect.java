/*
 * Applies gravity, attack and speed penalties that grow with the amplifier. It does this by
 * rebuilding the effect's own modifier map just before the parent applies it. On every tick, a
 * player who is allowed to fly also loses that permission and stops flying.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.SkillMobEffect;

import java.util.Map;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

public class DistortedEffect extends SkillMobEffect {
    protected static final String DISTORTED = "dd096df5-b294-4307-a495-162981384517";

    public DistortedEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    @Override
    protected void addAttributeModifiersWithMinSize(LivingEntity entity, AttributeMap map, int amplifier) {
        // Removes the modifiers from the previous registration, so a changed amplifier leaves no
        // stale values on the entity.
        for (Map.Entry<Attribute, AttributeModifier> entry : this.m_19485_().entrySet()) {
            AttributeInstance instance = map.m_22146_(entry.getKey());
            if (instance != null) {
                instance.m_22130_(entry.getValue());
            }
        }

        // Each call replaces the map entry for its attribute. At amplifier 1 this gives gravity
        // +1.2, attack -3.0 and speed -0.15.
        this.m_19472_(ForgeMod.ENTITY_GRAVITY.get(), DISTORTED, 0.6F * (amplifier + 1), AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22281_, DISTORTED, -1.5F * (amplifier + 1), AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22279_, DISTORTED, -0.075F * (amplifier + 1), AttributeModifier.Operation.ADDITION);

        // This call must come last so that the parent applies the values registered just above.
        super.addAttributeModifiersWithMinSize(entity, map, amplifier);
    }

    @Override
    public void m_6742_(LivingEntity entity, int pAmplifier) {
        // Acts only while the player may fly, so the ability update is sent once rather than on
        // every tick.
        if (entity instanceof Player player && player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    /**
     * True for any remaining duration, so the flight check runs on every tick.
     */
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return pDuration > 0;
    }
}
