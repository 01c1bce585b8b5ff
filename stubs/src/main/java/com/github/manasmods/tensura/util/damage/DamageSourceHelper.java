// Stand-in for Tensura's DamageSourceHelper: classifying damage sources and dealing the host's special kinds of damage.
package com.github.manasmods.tensura.util.damage;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.event.SpiritualHurtEvent;
import java.util.Set;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.common.MinecraftForge;
import org.jetbrains.annotations.Nullable;

public class DamageSourceHelper {
    public static final String SPIRITUAL_ATTACK = "tensura.spiritual_attack";
    private static final Set<String> SPIRITUAL = Set.of(SPIRITUAL_ATTACK, TensuraDamageSources.MIND_REQUIEM,
            TensuraDamageSources.DEATH_BLESS, TensuraDamageSources.DROWSY);
    private static final Set<String> ELEMENTAL = Set.of(TensuraDamageSources.FIRE_ATTACK, TensuraDamageSources.BLACK_FLAME,
            TensuraDamageSources.WATER_ATTACK, TensuraDamageSources.COLD_ATTACK, TensuraDamageSources.DARK_ATTACK,
            TensuraDamageSources.LIGHT_ATTACK, TensuraDamageSources.HOLY, TensuraDamageSources.LIGHTNING,
            TensuraDamageSources.GRAVITY_ATTACK, TensuraDamageSources.SPACE_ATTACK, TensuraDamageSources.SPATIAL_ATTACK,
            "tensura.wind_attack", "tensura.earth_attack");

    private static boolean is(DamageSource source, String... ids) {
        String id = source.m_19385_();
        for (String candidate : ids) {
            if (candidate.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFireDamage(DamageSource source) {
        return source.m_19384_() || is(source, TensuraDamageSources.FIRE_ATTACK, TensuraDamageSources.BLACK_FLAME);
    }

    public static boolean isWaterDamage(DamageSource source) {
        return is(source, TensuraDamageSources.WATER_ATTACK);
    }

    public static boolean isCold(DamageSource source) {
        return is(source, TensuraDamageSources.COLD_ATTACK, "freeze");
    }

    public static boolean isDarkDamage(DamageSource source) {
        return is(source, TensuraDamageSources.DARK_ATTACK);
    }

    public static boolean isLightDamage(DamageSource source) {
        return is(source, TensuraDamageSources.LIGHT_ATTACK, TensuraDamageSources.HOLY);
    }

    public static boolean isLightningDamage(DamageSource source) {
        return is(source, TensuraDamageSources.LIGHTNING, "lightningBolt");
    }

    public static boolean isGravityDamage(DamageSource source) {
        return is(source, TensuraDamageSources.GRAVITY_ATTACK);
    }

    public static boolean isSpatialDamage(DamageSource source) {
        return is(source, TensuraDamageSources.SPACE_ATTACK, TensuraDamageSources.SPATIAL_ATTACK);
    }

    public static boolean isSpiritual(DamageSource source) {
        return SPIRITUAL.contains(source.m_19385_());
    }

    public static boolean isElemental(DamageSource source) {
        return ELEMENTAL.contains(source.m_19385_()) || source.m_19384_();
    }

    /** Damage from the surroundings: nobody caused it and it is not a Tensura source. */
    public static boolean isNaturalEffects(DamageSource source) {
        return source.m_7639_() == null && !(source instanceof TensuraDamageSource);
    }

    /** A blow by an entity: neither projectile, magic, elemental nor spiritual. */
    public static boolean isPhysicalAttack(DamageSource source) {
        return source.m_7639_() != null && !source.m_19360_() && !source.m_19387_() && !isElemental(source) && !isSpiritual(source);
    }

    /** The source as a Tensura source caused by the given entity, keeping its id. */
    public static TensuraDamageSource turnTensura(DamageSource source, @Nullable Entity entity) {
        if (source instanceof TensuraDamageSource tensuraSource) {
            return tensuraSource;
        }
        Entity owner = source.m_7639_() != null ? source.m_7639_() : entity;
        Entity direct = source.m_7640_() != null ? source.m_7640_() : entity;
        TensuraEntityDamageSource converted = new TensuraEntityDamageSource(source.m_19385_(), direct, owner);
        if (source.m_19387_()) {
            converted.m_19389_();
        }
        return converted;
    }

    public static TensuraDamageSource turnTensura(DamageSource source) {
        return turnTensura(source, null);
    }

    public static DamageSource addSkillAndCost(DamageSource source, double mpCost, @Nullable ManasSkillInstance skill) {
        return turnTensura(source).setMpCost(mpCost).setSkill(skill);
    }

    /** Deals elementalShare of the damage with the source and the rest as a plain blow from the same attacker. */
    public static void dealSplitElementalDamage(LivingEntity target, DamageSource source, float elementalShare, float damage) {
        target.m_6469_(source, damage * elementalShare);
        target.f_19802_ = 0;
        Entity owner = source.m_7639_();
        Entity direct = source.m_7640_();
        DamageSource rest = new TensuraEntityDamageSource(owner instanceof Player ? "player" : "mob", direct, owner);
        target.m_6469_(rest, damage * (1.0F - elementalShare));
    }

    /** Hurts the target's spirit: its spiritual health goes down by amount, and at none left it dies. */
    public static void directSpiritualHurt(LivingEntity target, @Nullable Entity attacker, float amount) {
        directSpiritualHurt(target, attacker, amount, 0.0F);
    }

    /** Hurts the target's spirit by spiritualAmount and its body by healthAmount. */
    public static void directSpiritualHurt(LivingEntity target, @Nullable Entity attacker, float spiritualAmount, float healthAmount) {
        DamageSource source = new TensuraEntityDamageSource(SPIRITUAL_ATTACK, attacker).setIgnoreBarrier(1.0F).m_19380_();
        SpiritualHurtEvent event = new SpiritualHurtEvent(target, source, spiritualAmount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        double left = TensuraEPCapability.getSpiritualHealth(target) - event.getAmount();
        TensuraEPCapability.setSpiritualHealth(target, left);
        markHurt(target, attacker);
        if (left <= 0.0) {
            target.m_6469_(source, Float.MAX_VALUE);
        } else if (healthAmount > 0.0F) {
            target.m_6469_(source, healthAmount);
        }
    }

    /** Marks the target as hurt (its motion is sent again) and turns a mob against the attacker. */
    public static void markHurt(LivingEntity target, @Nullable Entity attacker) {
        target.f_19864_ = true;
        if (target instanceof Mob mob && attacker instanceof LivingEntity living && attacker != target) {
            mob.m_6710_(living);
        }
    }

    /** The damage the entity deals with what it holds: its attack damage attribute. */
    public static float getMainWeaponDamage(LivingEntity entity, @Nullable Entity target) {
        return (float) entity.m_21133_(Attributes.f_22281_);
    }

    /** The damage value of a sword, the tier's value of other tiered items, 1 for anything else. */
    public static float getWeaponBaseDamage(Item item) {
        if (item instanceof SwordItem sword) {
            return sword.m_43299_();
        }
        if (item instanceof TieredItem tiered) {
            return tiered.m_43314_().m_6631_();
        }
        return 1.0F;
    }
}
