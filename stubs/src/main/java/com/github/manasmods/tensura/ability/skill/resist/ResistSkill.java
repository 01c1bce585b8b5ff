// Stand-in for Tensura's ResistSkill: a resistance (halves matching damage) or nullification (cancels it) while toggled.
package com.github.manasmods.tensura.ability.skill.resist;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public class ResistSkill extends Skill {
    private final ResistType resistType;
    private final Predicate<DamageSource> resisted;
    private final Supplier<ManasSkill> nullification;

    /** resisted: the damage it works on; nullification: what it evolves into (null supplier result: nothing). */
    public ResistSkill(ResistType resistType, Predicate<DamageSource> resisted, Supplier<ManasSkill> nullification) {
        super(SkillType.RESISTANCE);
        this.resistType = resistType;
        this.resisted = resisted;
        this.nullification = nullification;
    }

    /** A resistance matching damage whose message id contains the keyword (ignoring case). */
    public ResistSkill(ResistType resistType, String keyword, Supplier<ManasSkill> nullification) {
        this(resistType, source -> source.m_19385_().toLowerCase(java.util.Locale.ROOT).contains(keyword), nullification);
    }

    public ResistType getResistType() {
        return resistType;
    }

    /** Points of damage taken needed to learn it (its mastery starts at minus this). */
    public int pointRequirement() {
        return 100;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    public boolean isDamageResisted(DamageSource source, ManasSkillInstance instance) {
        return resisted.test(source);
    }

    /** Damage that ignores nullification: none of its own here. */
    public boolean isNullificationBypass(DamageSource source) {
        return false;
    }

    /** Damage that ignores resistance: damage that bypasses invulnerability. */
    public boolean isResistanceBypass(DamageSource source) {
        return source.m_19378_();
    }

    /** Learns the nullification this resistance evolves into and forgets the resistance. */
    public void evolveToNullification(ManasSkillInstance instance, LivingEntity entity) {
        ManasSkill evolved = nullification.get();
        if (evolved != null && SkillUtils.learnSkill(entity, evolved)) {
            SkillAPI.getSkillsFrom(entity).forgetSkill(this);
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (resistType == ResistType.NULLIFICATION && instance.isToggled() && isDamageResisted(event.getSource(), instance)
                && !isNullificationBypass(event.getSource())) {
            event.setCanceled(true);
        }
    }

    /** Halves matching damage while toggled; taking matching damage also trains the resistance. */
    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (resistType != ResistType.RESISTANCE || !isDamageResisted(event.getSource(), instance)) {
            return;
        }
        if (instance.isToggled() && !isResistanceBypass(event.getSource())) {
            event.setAmount(event.getAmount() * 0.5F);
        }
        addMasteryPoint(instance, event.getEntity());
    }

    public enum ResistType {
        RESISTANCE,
        NULLIFICATION
    }
}
