/*
 * GateEntity is a short-lived entity with a GeckoLib animation that builds
 * ElementalArrowProjectile shots for an owner who holds either the Gatekeeper unique skill or the
 * Gilgamesh ultimate skill. Callers must set the owner, skillInstance and skill before it ticks.
 * skillInstance picks the skill branch and the weapon storage, and skill must be the very instance
 * found in the owner's SkillStorage. On tick counts that are multiples of ten it aims one arrow,
 * either at the target in surround mode or along the owner's look. Only skill goes through NBT;
 * owner, target, surround and skillInstance exist only in memory.
 */
package io.github.Talvovo.trmysticism.entity.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.ability.skill.ultimate.GilgameshSkill;
import io.github.Talvovo.trmysticism.ability.skill.unique.GatekeeperSkill;
import io.github.Talvovo.trmysticism.entity.projectile.ElementalArrowProjectile;
import io.github.Talvovo.trmysticism.menu.container.WeaponStorageContainer;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class GateEntity extends Entity implements IAnimatable {
    
    public GateEntity(EntityType<? extends Entity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }
    
    /**
     * Float entries keyed to GateEntity; m_8097_ starts both at 0.0f, and the tick code below
     * turns the entity directly instead of writing them.
     */
    private static final EntityDataAccessor<Float> DATA_YAW = 
        SynchedEntityData.m_135353_(GateEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_PITCH = 
        SynchedEntityData.m_135353_(GateEntity.class, EntityDataSerializers.f_135029_);
    
    /**
     * Written to NBT under "skill". The tick compares it by identity (==) with the instance stored
     * on the owner, so an equal but separate object does not count as a match.
     */
    public ManasSkillInstance skill = null;
    private boolean surround = false;

    @Nullable
    private LivingEntity target = null;
    
    /**
     * Not written to NBT. Its getSkill() decides whether the Gatekeeper branch, the Gilgamesh
     * branch or neither runs, and it is the instance passed to getWeaponStorage and set on every
     * arrow.
     */
    private ManasSkillInstance skillInstance;

    /**
     * Returns the value it was given instead of void; the same holds for setTarget and setOwner.
     */
    public boolean setSurround(boolean surround) {
        this.surround = surround;
        return surround;
    }
    
    public LivingEntity setTarget(LivingEntity target) {
        this.target = target;
        return target;
    }
    
    public LivingEntity setOwner(LivingEntity owner) {
        this.owner = owner;
        return owner;
    }
    
    public LivingEntity getTarget() {
        return this.target;
    }
    
    public LivingEntity getOwner() {
        return this.owner;
    }
    
    public boolean getSurround() {
        return this.surround;
    }
    
    public void setSkillInstance(ManasSkillInstance instance) {
        this.skillInstance = instance;
    }
    
    public ManasSkillInstance getSkillInstance() {
        return this.skillInstance;
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_YAW, 0.0f);
        this.f_19804_.m_135372_(DATA_PITCH, 0.0f);
    }
    
    public ManasSkillInstance getSkill() {
        return skill;
    }
    
    public void setSkill(ManasSkillInstance skill) {
        this.skill = skill;
    }
    
    /**
     * Leaves skill unchanged (null by default) when the "skill" key is missing or holds a tag that
     * is not a CompoundTag, so a gate saved without a skill loads without one.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {
        if (compound.m_128441_("skill")) {
            Tag skillTag = compound.m_128423_("skill");
            if (skillTag instanceof CompoundTag) {
                skill = ManasSkillInstance.fromNBT((CompoundTag) skillTag);
            }
        }
    }
    
    @Override
    protected void m_7380_(CompoundTag compound) {
        // Nothing is written when skill is null, which matches the read side's handling of a
        // missing key.
        if (skill != null) {
            compound.m_128365_("skill", skill.toNBT());
        }
    }
    
    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    /**
     * One factory per entity instance, which GeckoLib uses to keep this entity's animation state
     * apart from other gates.
     */
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    
    /**
     * Not persisted. If it is null, the tick returns early and no arrows are built.
     */
    private LivingEntity owner;
    
    @Override
    public AnimationFactory getFactory() {
        return factory;
    }
    
    @Override
    public void registerControllers(AnimationData data) {
        // Single controller named "controller" with a transition length of 0, driven by predicate.
        data.addAnimationController(new AnimationController<>(this, "controller", 0, this::predicate));
    }
    
    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        // Sets the same looping "Gate rotation" animation on every call and always returns
        // CONTINUE, so the animation never stops while the entity exists.
        event.getController().setAnimation(
            new AnimationBuilder().addAnimation("Gate rotation", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The lifetime check, aiming and arrow creation below are all skipped when
        // f_19853_.f_46443_ is true.
        if (f_19853_.f_46443_) return;
        // Lifetime limit: once f_19797_ exceeds 60 the entity calls m_146870_ and returns before
        // any firing. Shots therefore only happen at counts 0, 10, 20 … 60.
        if (f_19797_ > 60) {
            m_146870_();
            return;        
        }
        // Both values are required: the owner supplies the SkillStorage and the direction, and
        // skillInstance selects the branch.
        if (getOwner() == null || getSkillInstance() == null) return;
        
        if (getSkillInstance().getSkill() == UniqueSkills.GATEKEEPER.get()) {
            SkillStorage skillStorage = SkillAPI.getSkillsFrom(getOwner());
            if (skillStorage.getSkill(UniqueSkills.GATEKEEPER.get()).isPresent()) {
                ManasSkillInstance gatekeeperInstance = skillStorage.getSkill(UniqueSkills.GATEKEEPER.get()).get();
                // Identity check: the persisted skill field must be the exact object the owner's
                // storage returns. A gate whose skill differs from the owner's current Gatekeeper
                // instance does nothing.
                if (getSkill() == gatekeeperInstance) {
                    if (getSurround()) {
                        // One shot every ten counts, and only when a target has been set. With no
                        // target, surround mode stays idle until the lifetime ends.
                        if (this.f_19797_ % 10 == 0 && getTarget() != null && getOwner() != null) {
                            WeaponStorageContainer storage = UniqueSkills.GATEKEEPER.get().getWeaponStorage(getSkillInstance(), getOwner());
                            // The random source is f_19853_.f_46441_. The chosen stack serves both
                            // as the basis for damage and as the arrow's source item.
                            ItemStack weapon = storage.getRandomWeapon(f_19853_.f_46441_);
                            float damage = GatekeeperSkill.getWeaponBaseDamage(weapon);
                            // The shot starts 0.5 blocks above the gate's m_20182_ point and is
                            // aimed at the target's m_146892_ point.
                            Vec3 from = this.m_20182_().m_82520_(0.0D, 0.5D, 0.0D);
                            Vec3 to = this.getTarget().m_146892_().m_82546_(from);
                            Vec3 dir = to.m_82541_();
                            // Yaw comes from atan2(z, x) minus 90°. For example, dir (0,0,1) gives
                            // 90 − 90 = 0°, and dir (1,0,0) gives 0 − 90 = −90°.
                            float yaw = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0f;
                            float horizontal = (float) Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
                            // Pitch is the negated elevation angle. A straight-up dir (0,1,0) has
                            // horizontal 0, so atan2(1,0) = 90° and pitch = −90°; a downward dir
                            // gives a positive pitch.
                            float pitch = (float) -Math.toDegrees(Math.atan2(dir.f_82480_, horizontal));
                            // The same yaw and pitch go to m_19915_, m_146922_ and m_146926_, so
                            // every rotation field on the gate agrees with the shot direction.
                            this.m_19915_(yaw, pitch);
                            this.m_146922_(yaw);
                            this.m_146926_(pitch);
                            ElementalArrowProjectile arrow = new ElementalArrowProjectile(f_19853_, getOwner());
                            // The damage source names this gate as the direct entity and the owner
                            // as the indirect one, with the "tensura.spatial_attack" id.
                            arrow.setDamageType(TensuraDamageSources.indirectElementalAttack("tensura.spatial_attack", this, getOwner(), false));
                            arrow.setDamage(damage);
                            arrow.setSourceItem(weapon);
                            arrow.setSpeed(3.5f);
                            arrow.m_20242_(true);
                            arrow.setSkill(getSkillInstance());
                            arrow.setSpiritAttack(false);
                            // Every arrow from either branch is given an MP cost of 5000 and the
                            // skill instance that spawned it.
                            arrow.setMpCost(5000);
                            arrow.m_146884_(from);
                            Vector3f vector3f = new Vector3f((float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
                            // The normalized aim vector is passed with 2.5F and 0.0F. The 0.0F is
                            // the same value in all four shot sites.
                            arrow.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), 2.5F, 0.0F);
                            f_19853_.m_7967_(arrow);    
                        }
                    }else {
                        // Without surround mode the gate copies the owner's normalized m_20154_
                        // direction into its own rotation on every tick, using the same yaw and
                        // pitch formulas as above, not only on tick counts where it fires.
                        if (getOwner() != null) {
                            Vec3 look = getOwner().m_20154_().m_82541_();
                            float yaw = (float) Math.toDegrees(Math.atan2(look.f_82481_, look.f_82479_)) - 90.0f;
                            float horizontal = (float) Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
                            float pitch = (float) -Math.toDegrees(Math.atan2(look.f_82480_, horizontal));
                            this.m_19915_(yaw, pitch);
                            this.m_146922_(yaw);
                            this.m_146926_(pitch);
                        }
                        // This branch needs no target. It fires every ten counts wherever the
                        // owner is facing.
                        if (this.f_19797_ % 10 == 0) {
                            WeaponStorageContainer storage = UniqueSkills.GATEKEEPER.get().getWeaponStorage(getSkillInstance(), getOwner());
                            ItemStack weapon = storage.getRandomWeapon(f_19853_.f_46441_);
                            float damage = GatekeeperSkill.getWeaponBaseDamage(weapon);
                            Vec3 dir = getOwner().m_20154_();
                            // The spawn point is 0.5 blocks from the gate along the owner's
                            // normalized look. For example, with the gate at (10,64,10) and the
                            // look (0,0,1), the arrow starts at (10,64,10.5).
                            Vec3 spawnPos = this.m_20182_().m_82549_(dir.m_82541_().m_82490_(0.5));
                            ElementalArrowProjectile arrow = new ElementalArrowProjectile(f_19853_, getOwner());
                            arrow.setDamageType(TensuraDamageSources.indirectElementalAttack("tensura.spatial_attack", this, getOwner(), false));
                            arrow.setDamage(damage);
                            arrow.setSourceItem(weapon);
                            arrow.setSpeed(3.5f);
                            arrow.m_20242_(true);
                            arrow.setSkill(getSkillInstance());
                            arrow.setSpiritAttack(false);
                            arrow.setMpCost(5000);
                            arrow.m_146884_(spawnPos);
                            // The shot direction comes from the owner's m_20252_(3.5F) vector, not
                            // from the gate's position relative to anything.
                            Vector3f vector3f = new Vector3f(getOwner().m_20252_(3.5F));
                            arrow.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), 2.5F, 0.0F);
                            f_19853_.m_7967_(arrow);
                        }
                    }
                }
            }
        }
        // This is a separate if, not an else. Its structure matches the Gatekeeper branch, with
        // the same aiming, cadence and arrow setup; only the weapon storage and damage calculation
        // differ.
        if (getSkillInstance().getSkill() == UltimateSkills.GILGAMESH.get()) {
            SkillStorage skillStorage = SkillAPI.getSkillsFrom(getOwner());
            if (skillStorage.getSkill(UltimateSkills.GILGAMESH.get()).isPresent()) {
                ManasSkillInstance gilgameshInstance = skillStorage.getSkill(UltimateSkills.GILGAMESH.get()).get();
                // The same identity rule applies: skill must be the exact Gilgamesh instance
                // stored on the owner.
                if (getSkill() == gilgameshInstance) {
                    if (getSurround()) {
                        if (this.f_19797_ % 10 == 0 && getTarget() != null && getOwner() != null) {
                            WeaponStorageContainer storage = UltimateSkills.GILGAMESH.get().getWeaponStorage(getSkillInstance(), getOwner());
                            // Damage is computed from the whole weapon list via
                            // GilgameshSkill.getWeaponBaseDamage, while the arrow's source item is
                            // a separate random pick. The item shown on an arrow therefore does
                            // not decide its damage.
                            List<ItemStack> weapon = storage.getAllWeapons();
                            float damage = GilgameshSkill.getWeaponBaseDamage(weapon);
                            ItemStack randomWeapon = storage.getRandomWeapon(f_19853_.f_46441_);
                            Vec3 from = this.m_20182_().m_82520_(0.0D, 0.5D, 0.0D);
                            Vec3 to = this.getTarget().m_146892_().m_82546_(from);
                            Vec3 dir = to.m_82541_();
                            float yaw = (float) Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0f;
                            float horizontal = (float) Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
                            float pitch = (float) -Math.toDegrees(Math.atan2(dir.f_82480_, horizontal));
                            this.m_19915_(yaw, pitch);
                            this.m_146922_(yaw);
                            this.m_146926_(pitch);
                            ElementalArrowProjectile arrow = new ElementalArrowProjectile(f_19853_, getOwner());
                            arrow.setDamageType(TensuraDamageSources.indirectElementalAttack("tensura.spatial_attack", this, getOwner(), false));
                            arrow.setDamage(damage);
                            arrow.setSourceItem(randomWeapon);
                            arrow.setSpeed(3.5f);
                            arrow.m_20242_(true);
                            arrow.setSkill(getSkillInstance());
                            arrow.setSpiritAttack(false);
                            arrow.setMpCost(5000);
                            arrow.m_146884_(from);
                            Vector3f vector3f = new Vector3f((float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
                            arrow.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), 2.5F, 0.0F);
                            f_19853_.m_7967_(arrow);     
                        }
                    }else {
                        // The same per-tick copying of the owner's look into the gate's rotation
                        // as in the Gatekeeper non-surround branch.
                        if (getOwner() != null) {
                            Vec3 look = getOwner().m_20154_().m_82541_();
                            float yaw = (float) Math.toDegrees(Math.atan2(look.f_82481_, look.f_82479_)) - 90.0f;
                            float horizontal = (float) Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
                            float pitch = (float) -Math.toDegrees(Math.atan2(look.f_82480_, horizontal));
                            this.m_19915_(yaw, pitch);
                            this.m_146922_(yaw);
                            this.m_146926_(pitch);
                        }
                        if (this.f_19797_ % 10 == 0) {
                            WeaponStorageContainer storage = UltimateSkills.GILGAMESH.get().getWeaponStorage(getSkillInstance(), getOwner());
                            // As in the surround case, damage comes from all stored weapons and
                            // the source item from an independent random draw.
                            List<ItemStack> weapon = storage.getAllWeapons();
                            float damage = GilgameshSkill.getWeaponBaseDamage(weapon);
                            ItemStack randomWeapon = storage.getRandomWeapon(f_19853_.f_46441_);
                            Vec3 dir = getOwner().m_20154_();
                            Vec3 spawnPos = this.m_20182_().m_82549_(dir.m_82541_().m_82490_(0.5));
                            ElementalArrowProjectile arrow = new ElementalArrowProjectile(f_19853_, getOwner());
                            arrow.setDamageType(TensuraDamageSources.indirectElementalAttack("tensura.spatial_attack", this, getOwner(), false));
                            arrow.setDamage(damage);
                            arrow.setSourceItem(randomWeapon);
                            arrow.setSpeed(3.5f);
                            arrow.m_20242_(true);
                            arrow.setSkill(getSkillInstance());
                            arrow.setSpiritAttack(false);
                            arrow.setMpCost(5000);
                            arrow.m_146884_(spawnPos);
                            Vector3f vector3f = new Vector3f(getOwner().m_20252_(3.5F));
                            arrow.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), 2.5F, 0.0F);
                            f_19853_.m_7967_(arrow);
                        }
                    }
                }
            }
        }
    }
}
