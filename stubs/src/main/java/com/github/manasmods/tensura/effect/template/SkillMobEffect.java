// Stand-in for the host mod's SkillMobEffect: only what trmysticism calls.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * A mob effect granted by a skill. Adding its attribute modifiers goes through
 * addAttributeModifiersWithMinSize, so subclasses can rebuild the modifiers for the amplifier
 * before they are applied.
 */
public class SkillMobEffect extends TensuraMobEffect {

    public SkillMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        this.addAttributeModifiersWithMinSize(entity, map, amplifier);
    }

    /**
     * Applies this effect's modifiers (as MobEffect does) for the given amplifier.
     */
    protected void addAttributeModifiersWithMinSize(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6385_(entity, map, amplifier);
    }
}
