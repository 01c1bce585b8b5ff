/*
 * Adds armour and toughness bonuses, sized by the user's EP tier, while the skill is toggled on,
 * and keeps Tensura's Dragon Skin switched off. onToggleOn adds a modifier under the fixed
 * MAGISTEEL_BODY UUID to each of two attributes, taking the values from calculateArmor and
 * calculateToughness, which both size them through getMaterial. onToggleOff removes both modifiers
 * by that UUID. onTick can run every tick, and while this skill is toggled it turns Dragon Skin
 * off and tells a player why.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.DragonSkinSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.item.TensuraArmourMaterials;

import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorMaterial;

public class MagisteelBodySkill extends Skill {
    /**
     * One id serves both modifiers: onToggleOn uses it to detect an existing bonus, and
     * onToggleOff uses it to remove the bonus.
     */
    protected static final UUID MAGISTEEL_BODY = UUID.fromString("e5e4b8b8-cbf8-41df-aa88-c4a0d94168cb");

    @Override
    public ResourceLocation getSkillIcon() {return new ResourceLocation("trmysticism", "textures/skill/intrinsic/magisteel_body.png");}
    public MagisteelBodySkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22284_);
        if (attributeInstance != null) {
            AttributeModifier modifier = attributeInstance.m_22111_(MAGISTEEL_BODY);
            // A bonus is only added when none exists, so toggling on twice does not stack it. The
            // value is fixed when the skill is toggled on, so an EP change only takes effect after
            // toggling off and on again.
            if (modifier == null) {
                modifier = new AttributeModifier(MAGISTEEL_BODY, "Magisteel Body", (double)this.calculateArmor(entity, instance), AttributeModifier.Operation.ADDITION);
                attributeInstance.m_22125_(modifier);
            }
        }

        attributeInstance = entity.m_21051_(Attributes.f_22285_);
        if (attributeInstance != null) {
            AttributeModifier modifier = attributeInstance.m_22111_(MAGISTEEL_BODY);
            if (modifier == null) {
                modifier = new AttributeModifier(MAGISTEEL_BODY, "Magisteel Body", (double)this.calculateToughness(entity, instance), AttributeModifier.Operation.ADDITION);
                attributeInstance.m_22125_(modifier);
            }
        }

        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11673_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22284_);
        if (attributeInstance != null) {
            attributeInstance.m_22127_(MAGISTEEL_BODY);
        }

        attributeInstance = entity.m_21051_(Attributes.f_22285_);
        if (attributeInstance != null) {
            attributeInstance.m_22127_(MAGISTEEL_BODY);
        }

        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11672_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    protected int calculateArmor(LivingEntity entity, ManasSkillInstance instance) {
        int armor = 0;

        // Sums the chosen material's per-slot value over every armour-type slot, as if the user
        // wore a full set of it.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                armor += this.getMaterial(entity).m_7365_(slot);
            }
        }

        // Only players who hold the skill temporarily, or whose race lists it as intrinsic, keep
        // the sum; every other entity gets 0.
        if (entity instanceof Player player) {
            if (instance.isTemporarySkill() || TensuraPlayerCapability.getRace(player).getIntrinsicSkills(player).stream().anyMatch(tensuraSkill -> tensuraSkill == IntrinsicSkills.MAGISTEEL_BODY.get())) {
                return armor * 1;
            }
        }

        return armor * 0;
    }

    protected float calculateToughness(LivingEntity entity, ManasSkillInstance instance) {
        if (entity instanceof Player player) {
            if (instance.isTemporarySkill() || TensuraPlayerCapability.getRace(player).getIntrinsicSkills(player).stream().anyMatch(tensuraSkill -> tensuraSkill == IntrinsicSkills.MAGISTEEL_BODY.get())) {
                // The same players get four times the material's value from this call; all others
                // get 0.
                return this.getMaterial(entity).m_6651_() * 4.0f;
            }
        }

        return this.getMaterial(entity).m_6651_() * 0.0f;
    }

    protected ArmorMaterial getMaterial(LivingEntity entity) {
        // Low magisteel is the default, so EP below 25000 gets the same tier as 25000 to 50000.
        // Tiers are tested from highest to lowest: EP 60000 fails 1e6, 550000 and 80000 and stops
        // at 50000, which gives high magisteel.
        ArmorMaterial material = TensuraArmourMaterials.LOW_MAGISTEEL;
        double EP = TensuraEPCapability.getEP(entity);
        if (EP >= 1.0E6) {
            material = TensuraArmourMaterials.HIHIIROKANE;
        } else if (EP >= 550000.0) {
            material = TensuraArmourMaterials.ADAMANTITE;
        } else if (EP >= 80000.0) {
            material = TensuraArmourMaterials.PURE_MAGISTEEL;
        } else if (EP >= 50000.0) {
            material = TensuraArmourMaterials.HIGH_MAGISTEEL;
        } else if (EP >= 25000.0) {
            material = TensuraArmourMaterials.LOW_MAGISTEEL;
        }

        return material;
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // The two skills are kept exclusive. On each tick this skill is on, an enabled Dragon Skin
        // is toggled off, its own toggle-off runs and its instance is marked dirty. Players also
        // get a red lack_requirement message that names Dragon Skin.
        if (instance.isToggled()) {
            SkillAPI.getSkillsFrom(entity).getSkill((ManasSkill) com.github.manasmods.tensura.registry.skill.IntrinsicSkills.DRAGON_SKIN.get()).ifPresent(skill -> {
                if (skill.isToggled()) {
                    skill.setToggled(false);
                    skill.onToggleOff(entity);
                    skill.markDirty();
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.lack_requirement.toggled_off", new Object[]{((DragonSkinSkill) com.github.manasmods.tensura.registry.skill.IntrinsicSkills.DRAGON_SKIN.get()).getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                }

            });
        }
    }
}
