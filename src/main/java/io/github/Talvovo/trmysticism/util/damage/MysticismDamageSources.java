/*
 * Builds the damage sources dealt by this mod's skills. Each factory wraps the attacking entity in
 * a new TensuraEntityDamageSource under its id constant. Most tag it with a fresh instance of the
 * responsible skill, then chain flags for knockback, barrier and resistance bypass and magic type.
 * The chains differ, so each returned object carries only the flags set in its own method.
 */
package io.github.Talvovo.trmysticism.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.util.damage.TensuraEntityDamageSource;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class MysticismDamageSources {

    // Destroyer Haki
    public static final String DESTROYER_HAKI = "trmysticism.destroyer_haki";
    /**
     * The skill tag is a new ManasSkillInstance of CRASHER, not the attacker's stored instance of
     * that skill.
     */
    public static DamageSource destroyerHaki(Entity source) {
        return new TensuraEntityDamageSource(DESTROYER_HAKI, source)
                .setSkill(new ManasSkillInstance((ManasSkill) UniqueSkills.CRASHER.get()))
                .setNoKnock().setIgnoreBarrier(1.0F)
                .m_19380_().m_19381_().m_19382_();
    }

    // Dream Eater
    public static final String DREAM_EATER = "trmysticism.dream_eater";
    public static DamageSource dreamEater(Entity source) {
        return new TensuraEntityDamageSource(DREAM_EATER, source)
                .setSkill(new ManasSkillInstance((ManasSkill) UniqueSkills.DREAMER.get()))
                .setNoKnock().setNotTensuraMagic()
                .m_19380_().m_19389_();
    }

    // Antevorta
    public static final String ANTEVORTA = "trmysticism.antevorta";
    public static DamageSource antevorta(Entity source) {
        return new TensuraEntityDamageSource(ANTEVORTA, source)
                .setSkill(new ManasSkillInstance((ManasSkill) UltimateSkills.ANTEVORTA.get()))
                .setNoKnock().setIgnoreBarrier(1.0F)
                .setIgnoreResistance(1.0F).setNotTensuraMagic()
                .m_19380_();
    }

    // Compulsor's distortion
    public static final String DISTORTED = "trmysticism.distorted";
    /**
     * Sets only the skill and no knockback; barrier and resistance handling stay as
     * TensuraEntityDamageSource starts them.
     */
    public static DamageSource distorted(Entity source) {
        return new TensuraEntityDamageSource(DISTORTED, source)
                .setSkill(new ManasSkillInstance((ManasSkill) UniqueSkills.COMPULSOR.get()))
                .setNoKnock();
    }

    // Life Reaping Slash
    public static final String LIFE_REAPING_SLASH = "trmysticism.life_reaping_slash";
    /**
     * No skill is attached here, unlike most factories; genesis below is the other such case.
     */
    public static DamageSource lifeReapingSlash(Entity source) {
        return new TensuraEntityDamageSource(LIFE_REAPING_SLASH, source)
                .setNoKnock();
    }

    // The Balance
    public static final String THE_BALANCE = "trmysticism.balance";
    /**
     * Passes 10.0F to setIgnoreBarrier where the other factories pass 1.0F, and it also sets
     * resistance bypass and the non-Tensura-magic flag like antevorta.
     */
    public static DamageSource balance(Entity source) {
        return new TensuraEntityDamageSource(THE_BALANCE, source)
                .setSkill(new ManasSkillInstance((ManasSkill) UniqueSkills.THE_BALANCE.get()))
                .setNoKnock().setIgnoreBarrier(10.0F)
                .setIgnoreResistance(1.0F).setNotTensuraMagic()
                .m_19380_();
    }

    // Genesis
    public static final String GENESIS = "trmysticism.genesis";
    /**
     * Attaches no skill and sets barrier bypass at 1.0F without touching resistance.
     */
    public static DamageSource genesis(Entity source) {
        return new TensuraEntityDamageSource(GENESIS, source)
                .setNoKnock().setIgnoreBarrier(1.0F)
                .m_19380_().m_19382_().m_19389_();
    }
}
