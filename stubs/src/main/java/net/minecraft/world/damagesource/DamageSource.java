// Stand-in for Minecraft's DamageSource: only what trmysticism calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSource {
    /** Suffocating inside a block. */
    public static final DamageSource f_19310_ = new DamageSource("inWall").m_19380_();
    /** Falling out of the world: nothing stops it. */
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld").m_19380_().m_19382_();

    /** Plain damage with no particular cause. */
    public static final DamageSource f_19318_ = new DamageSource("generic");

    private final String msgId;
    private boolean bypassArmor;
    private boolean bypassEnchantments;
    private boolean bypassInvul;
    private boolean magic;
    private boolean projectile;
    private boolean explosion;
    private boolean fall;
    private boolean noAggro;

    public DamageSource(String msgId) {
        this.msgId = msgId;
    }

    public static DamageSource m_19344_(Player player) {
        return new EntityDamageSource("player", player);
    }

    public static DamageSource m_19370_(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource m_19367_(Entity direct, Entity owner) {
        return new IndirectEntityDamageSource("indirectMagic", direct, owner).m_19380_().m_19389_();
    }

    /** An explosion: by its exploder when it has one. */
    public static DamageSource m_19358_(Explosion explosion) {
        Entity exploder = explosion == null ? null : explosion.getExploder();
        DamageSource source = exploder != null ? new EntityDamageSource("explosion.player", exploder) : new DamageSource("explosion");
        return source.m_19375_();
    }

    public String m_19385_() {
        return msgId;
    }

    /** The entity that is responsible (the shooter for a projectile). */
    public Entity m_7639_() {
        return null;
    }

    /** The entity that hit (the projectile itself for a projectile). */
    public Entity m_7640_() {
        return null;
    }

    public DamageSource m_19380_() {
        this.bypassArmor = true;
        return this;
    }

    public DamageSource m_19381_() {
        this.bypassEnchantments = true;
        return this;
    }

    public boolean m_19390_() {
        return bypassEnchantments;
    }

    public DamageSource m_19382_() {
        this.bypassInvul = true;
        return this;
    }

    public boolean m_19378_() {
        return bypassInvul;
    }

    public DamageSource m_19389_() {
        this.magic = true;
        return this;
    }

    public boolean m_19387_() {
        return magic;
    }

    /** The hit does not make the victim remember its attacker. */
    public DamageSource m_238403_() {
        this.noAggro = true;
        return this;
    }

    public boolean m_238404_() {
        return noAggro;
    }

    public DamageSource m_19366_() {
        this.projectile = true;
        return this;
    }

    public boolean m_19360_() {
        return projectile;
    }

    public DamageSource m_19375_() {
        this.explosion = true;
        return this;
    }

    public boolean m_19384_() {
        return explosion;
    }

    public boolean m_146707_() {
        return fall;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
