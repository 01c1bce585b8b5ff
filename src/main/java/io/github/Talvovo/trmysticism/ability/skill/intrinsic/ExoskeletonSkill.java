/*
 * Gives an entity extra armor and toughness through two ADDITION attribute modifiers that share
 * one fixed UUID. Before mastery it works as a hold: onPressed adds the modifiers, onHeld awards a
 * mastery point every 200 held ticks, and onRelease removes them. After mastery it becomes a
 * toggle, and onToggleOn and onToggleOff add and remove the same modifiers. The bonus comes from
 * an armor material chosen by the entity's EP and scaled by whether its race is one of six listed
 * races. Using the skill switches off a toggled Dragon Skin.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.item.TensuraArmourMaterials;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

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

import org.jetbrains.annotations.NotNull;

public class ExoskeletonSkill extends Skill {
    /**
     * One fixed UUID marks both modifiers, on two different attributes, so each can be looked up
     * and removed by ID.
     */
    protected static final UUID EXOSKELETON = UUID.fromString("8ae21129-7fd5-4541-8b83-e75bfe33b7a8");

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/exoskeleton.png");
    }

    public ExoskeletonSkill() {
        super(SkillType.INTRINSIC);
    }

    public boolean canBeToggled(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Toggling is only offered after mastery; before that the skill works only while held.
        return instance.isMastered(entity);
    }

    public void onPressed(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Mastered entities do nothing here, because the toggle callbacks take over.
        if (!instance.isMastered(entity)) {
            // Check Dragon Skin Skill
            checkDragonSkin(entity);
            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11673_, SoundSource.PLAYERS, 1.0F, 1.0F);
            AttributeInstance armor = entity.m_21204_().m_22146_(Attributes.f_22284_);
            // Skipped when a modifier with this UUID is already present, so repeated presses do
            // not stack. The value is computed once here and is not recomputed while the key is
            // held.
            if (armor != null && armor.m_22111_(EXOSKELETON) == null) {
                armor.m_22125_(new AttributeModifier(EXOSKELETON, "Exoskeleton", this.calculateArmor(entity), AttributeModifier.Operation.ADDITION));
            }

            AttributeInstance toughness = entity.m_21051_(Attributes.f_22285_);
            if (toughness != null && toughness.m_22111_(EXOSKELETON) == null) {
                toughness.m_22125_(new AttributeModifier(EXOSKELETON, "Exoskeleton", this.calculateToughness(entity), AttributeModifier.Operation.ADDITION));
            }
        }
    }

    @Override
    public void onRelease(ManasSkillInstance instance, @NotNull LivingEntity entity, int heldTicks) {
        // Removes the modifiers when the skill is unmastered, which ends a hold, or when it is
        // mastered but not toggled. A mastered, toggled skill keeps its bonus on release.
        if (!instance.isMastered(entity) || !instance.isToggled()) {
            entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11672_, SoundSource.PLAYERS, 1.0F, 1.0F);
            AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
            if (armor != null) {
                armor.m_22127_(EXOSKELETON);
            }

            AttributeInstance toughness = entity.m_21051_(Attributes.f_22285_);
            if (toughness != null) {
                toughness.m_22127_(EXOSKELETON);
            }
        }
    }

    public boolean onHeld(ManasSkillInstance instance, @NotNull LivingEntity living, int heldTicks) {
        if (!instance.isMastered(living)) {
            // The heldTicks > 0 check excludes tick 0, so points come at 200, 400, 600 and so on.
            // Once the skill is mastered the method returns false and awards nothing.
            if (heldTicks % 200 == 0 && heldTicks > 0) {
                instance.addMasteryPoint(living);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the same UUID-guarded modifiers as onPressed but does not call checkDragonSkin. For a
     * toggled skill, onTick does that instead.
     */
    public void onToggleOn(@NotNull ManasSkillInstance instance, @NotNull LivingEntity entity) {
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null && armor.m_22111_(EXOSKELETON) == null) {
            armor.m_22125_(new AttributeModifier(EXOSKELETON, "Exoskeleton", this.calculateArmor(entity), AttributeModifier.Operation.ADDITION));
        }

        AttributeInstance toughness = entity.m_21051_(Attributes.f_22285_);
        if (toughness != null && toughness.m_22111_(EXOSKELETON) == null) {
            toughness.m_22125_(new AttributeModifier(EXOSKELETON, "Exoskeleton", this.calculateToughness(entity), AttributeModifier.Operation.ADDITION));
        }
        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11673_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    public void onToggleOff(@NotNull ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22127_(EXOSKELETON);
        }

        AttributeInstance toughness = entity.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22127_(EXOSKELETON);
        }

        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11672_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Sums the chosen material's defense over every slot whose type is ARMOR. The listed races get
     * the full sum; other races get half, by integer division, so a sum of 15 gives 7.
     */
    protected int calculateArmor(LivingEntity entity) {
        int armor = 0;
        EquipmentSlot[] slots = EquipmentSlot.values();

        for (EquipmentSlot slot : slots) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                armor += this.getMaterial(entity).m_7365_(slot);
            }
        }

        Race playerRace = TensuraPlayerCapability.getRace(entity);
        return playerRace != null && (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT)) || playerRace.equals((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT))) || playerRace.equals((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_INSECTAR)))
                || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_SAINT)) || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EARTH_SOUL_INSECT)) || playerRace.equals((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_HARDSHELL_ANT)))) ? armor : armor / 2;
    }

    /**
     * The scaling runs the other way from calculateArmor. Listed races get twice the material's
     * toughness and other races get four times, so a toughness of 2.0 gives 4.0 against 8.0.
     */
    protected float calculateToughness(LivingEntity entity) {
        Race playerRace = TensuraPlayerCapability.getRace(entity);
        return playerRace != null && (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT)) || playerRace.equals((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT))) || playerRace.equals((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_INSECTAR)))
                || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_SAINT)) || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EARTH_SOUL_INSECT)) || playerRace.equals((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_HARDSHELL_ANT)))) ? this.getMaterial(entity).m_6651_() * 2.0F : this.getMaterial(entity).m_6651_() * 4.0F;
    }

    protected ArmorMaterial getMaterial(LivingEntity entity) {
        // The default below 25000 EP. Thresholds are checked from the highest down and the first
        // match wins, so an EP of 60000 fails the 80000 check and gets MONSTER_LEATHER_B.
        TensuraArmourMaterials materials = TensuraArmourMaterials.MONSTER_LEATHER_D;
        double EP = TensuraEPCapability.getEP(entity);
        if (EP >= 4000000.0) {
            materials = TensuraArmourMaterials.HIHIIROKANE;
        } else if (EP >= 800000.0) {
            materials = TensuraArmourMaterials.MONSTER_LEATHER_SPECIAL_A;
        } else if (EP >= 80000.0) {
            materials = TensuraArmourMaterials.MONSTER_LEATHER_A;
        } else if (EP >= 50000.0) {
            materials = TensuraArmourMaterials.MONSTER_LEATHER_B;
        } else if (EP >= 25000.0) {
            materials = TensuraArmourMaterials.MONSTER_LEATHER_C;
        }

        return (ArmorMaterial) materials;
    }

    public boolean canTick(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // Ticking runs only after mastery, which is also the only time the skill can be toggled.
        return instance.isMastered(entity);
    }

    public void onTick(ManasSkillInstance instance, @NotNull LivingEntity entity) {
        // While toggled, Dragon Skin is checked on every tick, so it cannot stay on together with
        // this skill.
        if (instance.isToggled()) {
            // Check Dragon Skin Skill
            checkDragonSkin(entity);
        }
    }

    private void checkDragonSkin(@NotNull LivingEntity entity) {
        // Does nothing if the entity lacks Dragon Skin or has it toggled off. Otherwise it
        // untoggles it, runs its off hook, marks the instance dirty and sends players a red notice
        // naming it.
        SkillAPI.getSkillsFrom(entity).getSkill(IntrinsicSkills.DRAGON_SKIN.get()).ifPresent(skill -> {
            if (skill.isToggled()) {
                skill.setToggled(false);
                skill.onToggleOff(entity);
                skill.markDirty();
                if (entity instanceof Player player)
                    player.m_5661_(Component.m_237110_("tensura.skill.lack_requirement.toggled_off", new Object[]{IntrinsicSkills.DRAGON_SKIN.get().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        });
    }
}
