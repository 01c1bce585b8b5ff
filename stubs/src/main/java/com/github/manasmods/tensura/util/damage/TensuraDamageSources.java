// Stand-in for Tensura's TensuraDamageSources: the host's damage sources and factories that trmysticism uses.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class TensuraDamageSources {
    public static final String FIRE_ATTACK = "tensura.fire_attack";
    public static final String BLACK_FLAME = "tensura.black_flame";
    public static final String WATER_ATTACK = "tensura.water_attack";
    public static final String COLD_ATTACK = "tensura.cold_attack";
    public static final String DARK_ATTACK = "tensura.dark_attack";
    public static final String LIGHT_ATTACK = "tensura.light_attack";
    public static final String HOLY = "tensura.holy_damage";
    public static final String LIGHTNING = "tensura.lightning";
    public static final String GRAVITY_ATTACK = "tensura.gravity_attack";
    public static final String SPACE_ATTACK = "tensura.space_attack";
    public static final String SPATIAL_ATTACK = "tensura.spatial_attack";
    public static final String CORROSION = "tensura.corrosion";
    public static final String DEATH_BLESS = "tensura.death_bless";
    public static final String DROWSY = "tensura.drowsy_death";
    public static final String HEART_EAT = "tensura.heart_eat";
    public static final String INFINITE_EATER = "tensura.infinite_eater";
    public static final String MIND_REQUIEM = "tensura.mind_requiem";
    public static final String NO_ENERGY = "tensura.no_energy";
    public static final String OPPRESSION = "tensura.oppression";
    public static final String OPPRESSION_BLEVE = "tensura.oppression_bleve";
    public static final String SELF_KILL = "tensura.self_kill";
    public static final String SONIC_BLAST = "tensura.sonic_blast";

    public static final DamageSource OUT_OF_ENERGY = new TensuraDamageSource(NO_ENERGY).setIgnoreBarrier(10.0F).m_19380_().m_19381_();
    public static final DamageSource HOLY_DAMAGE = new TensuraDamageSource(HOLY).m_19389_();
    public static final DamageSource DROWSY_DEATH = new TensuraDamageSource(DROWSY).m_19380_().m_19381_();

    private static TensuraEntityDamageSource of(String msgId, @Nullable Entity entity) {
        return new TensuraEntityDamageSource(msgId, entity);
    }

    /** An elemental attack by entity costing mpCost magicule; magic marks it as magic damage. */
    public static DamageSource elementalAttack(String msgId, Entity entity, double mpCost, @Nullable ManasSkillInstance skill, boolean magic) {
        TensuraDamageSource source = of(msgId, entity).setMpCost(mpCost).setSkill(skill);
        return magic ? source.m_19389_() : source;
    }

    public static DamageSource indirectElementalAttack(String msgId, Entity direct, @Nullable Entity owner, boolean magic) {
        TensuraDamageSource source = new TensuraEntityDamageSource(msgId, direct, owner);
        return magic ? source.m_19389_() : source;
    }

    public static DamageSource indirectElementalAttack(String msgId, Entity direct, @Nullable Entity owner, double mpCost,
                                                       @Nullable ManasSkillInstance skill, boolean magic) {
        TensuraDamageSource source = new TensuraEntityDamageSource(msgId, direct, owner).setMpCost(mpCost).setSkill(skill);
        return magic ? source.m_19389_() : source;
    }

    public static DamageSource blackFlame(Entity entity) {
        return of(BLACK_FLAME, entity);
    }

    public static DamageSource corrosion(Entity entity) {
        return of(CORROSION, entity).m_19380_();
    }

    public static DamageSource deathBless(Entity entity) {
        return of(DEATH_BLESS, entity).setIgnoreBarrier(1.0F).m_19380_().m_19381_();
    }

    public static DamageSource drowsyDeath(Entity entity) {
        return of(DROWSY, entity).m_19380_().m_19381_();
    }

    public static DamageSource heartEat(Entity entity) {
        return of(HEART_EAT, entity).setIgnoreBarrier(1.0F).m_19380_().m_19381_();
    }

    public static DamageSource holyDamage(Entity entity) {
        return of(HOLY, entity).m_19389_();
    }

    public static DamageSource infiniteEater(Entity entity) {
        return of(INFINITE_EATER, entity).setIgnoreBarrier(1.0F).m_19380_().m_19381_();
    }

    public static DamageSource lightning(Entity entity) {
        return of(LIGHTNING, entity);
    }

    public static DamageSource mindRequiem(Entity entity) {
        return of(MIND_REQUIEM, entity).m_19380_().m_19389_();
    }

    public static DamageSource noEnergySource(Entity entity) {
        return of(NO_ENERGY, entity).setIgnoreBarrier(10.0F).m_19380_();
    }

    public static DamageSource oppression(Entity entity) {
        return of(OPPRESSION, entity).m_19380_();
    }

    public static DamageSource oppressionBleve(Entity entity) {
        return of(OPPRESSION_BLEVE, entity).m_19380_().m_19389_();
    }

    public static DamageSource selfKill(Entity entity) {
        return of(SELF_KILL, entity).setIgnoreBarrier(10.0F).m_19380_().m_19381_();
    }

    public static DamageSource sonicBlast(Entity entity) {
        return of(SONIC_BLAST, entity).m_19380_();
    }
}
