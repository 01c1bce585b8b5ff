// Stand-in for Tensura's Skill: a skill of one SkillType, with held attribute modifiers and the Tensura-only hooks.
package com.github.manasmods.tensura.ability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class Skill extends TensuraSkill {
    private final SkillType type;
    private final Map<Attribute, AttributeModifier> heldAttributeModifiers = new LinkedHashMap<>();

    public Skill(SkillType type) {
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return super.canInteractSkill(instance, entity) && canActivateInRaceLimit(instance);
    }

    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        return true;
    }

    /** True when the entity cannot start the skill (a dead entity starts nothing). */
    public boolean failedToActivate(LivingEntity entity, MobEffect effect) {
        return !entity.m_6084_();
    }

    public boolean canEatItem(ItemStack stack) {
        return false;
    }

    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        return new ArrayList<>();
    }

    /** Sets the magicule cost and this skill on a Tensura damage source, returning the same source. */
    public DamageSource sourceWithMP(DamageSource source, LivingEntity entity, ManasSkillInstance instance) {
        if (source instanceof TensuraDamageSource tensuraSource) {
            tensuraSource.setMpCost(magiculeCost(entity, instance));
            tensuraSource.setSkill(instance);
        }
        return source;
    }

    // ---- held attribute modifiers: applied while the skill key is held ----

    public void addHeldAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        heldAttributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "Skill held modifier", amount, operation));
    }

    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        for (Map.Entry<Attribute, AttributeModifier> entry : heldAttributeModifiers.entrySet()) {
            AttributeInstance attribute = entity.m_21051_(entry.getKey());
            if (attribute != null && attribute.m_22111_(entry.getValue().m_22209_()) == null) {
                attribute.m_22125_(entry.getValue());
            }
        }
    }

    public void removeHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        for (Map.Entry<Attribute, AttributeModifier> entry : heldAttributeModifiers.entrySet()) {
            AttributeInstance attribute = entity.m_21051_(entry.getKey());
            if (attribute != null) {
                attribute.m_22120_(entry.getValue().m_22209_());
            }
        }
    }

    // ---- Tensura-only hooks ----

    public void onNumberKeyPress(ManasSkillInstance instance, Player player, int keyNumber) {
    }

    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent event) {
    }

    public enum SkillType {
        COMMON(ChatFormatting.WHITE),
        EXTRA(ChatFormatting.BLUE),
        INTRINSIC(ChatFormatting.GREEN),
        RESISTANCE(ChatFormatting.DARK_GRAY),
        UNIQUE(ChatFormatting.GOLD),
        ULTIMATE(ChatFormatting.DARK_PURPLE);

        private final ChatFormatting chatFormatting;

        SkillType(ChatFormatting chatFormatting) {
            this.chatFormatting = chatFormatting;
        }

        public ChatFormatting getChatFormatting() {
            return chatFormatting;
        }
    }
}
