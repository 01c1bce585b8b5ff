/*
 * A unique skill with three modes that nextMode cycles through. Mode 1 uses a press to put an
 * imprisonment effect on the targeted living entity, or to lift it if the target already has it.
 * Mode 2 opens a weapon storage that getWeaponStorage builds from the skill instance's tag. In
 * mode 3 a press only sets a cooldown; holding the key drains magicules each tick and spawns a
 * wave of GateEntity every 20 held ticks, in either a line or a ring. The shared GATE_MAP tracks
 * each owner's gates, so onHeld can prune dead ones and re-aim the rest toward the crosshair.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.api.IWeaponStorage;
import io.github.Talvovo.trmysticism.entity.skill.GateEntity;
import io.github.Talvovo.trmysticism.menu.container.WeaponStorageContainer;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GatekeeperSkill extends Skill implements IWeaponStorage {

    /**
     * Shared across all skill instances and keyed by owner UUID. Gates are only ever added in
     * spawnGates, and dead ones are removed from every owner's list in onHeld.
     */
    private static final Map<UUID, List<GateEntity>> GATE_MAP = new HashMap<>();

    public GatekeeperSkill() {super(SkillType.UNIQUE);}

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/gatekeeper.png");
    }

    /**
     * Mode numbers run from 1 to 3, matching the cases in getModeName, onPressed and the
     * wrap-around in nextMode.
     */
    public int modes() {
        return 3;
    }
    @Override
    public double getObtainingEpCost() {return 85000.0D;}

    /**
     * This runs while canTick holds and re-applies a 200-tick effect at amplifier 4 on every tick,
     * so the effect never runs out while the skill stays slotted; the three flags make it
     * non-ambient, without particles but with an icon.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 200, 4, false, false, true));
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Mastery is compared with >= 0, so any instance qualifies once it sits in a slot.
        return instance.getMastery() >= 0 && isInSlot(entity);
    }

    /**
     * This flat cost is checked only by mode 1 in onPressed; mode 3 uses its own per-tick tiers in
     * onHeld.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 25000.0D;
    }

    /**
     * Any mode outside 1 to 3, including 0, gets an empty component rather than a translation key.
     */
    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> {
                component = Component.m_237115_("trmysticism.skill.mode.gatekeeper.enkidu");
            }
            case 2 -> {
                component = Component.m_237115_("trmysticism.skill.mode.gatekeeper.kings_storehouse");
            }
            case 3 -> {
                component = Component.m_237115_("trmysticism.skill.mode.gatekeeper.gate_of_babylon");
            }
            default -> {
                component = Component.m_237119_();
            }
        }
        return component;
    }

    /**
     * Wraps at both ends, for example mode 3 forward gives 1 and mode 1 reverse gives 3; the
     * result always stays within 1 to 3 as long as the current mode does.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        if (instance.getMode() == 1){

            // The target is the living entity in view within 30 blocks, using a 0.2 tolerance.
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.2, false, true);
            if (!SkillHelper.outOfMagicule(entity, magiculeCost(entity, instance))) {
                // Missing the target still sets the cooldown (10 if mastered, otherwise 20), but
                // no mastery point is added.
                if (target == null) {
                    if (entity instanceof Player player)
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                } else if (target.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())) {
                    target.m_21195_(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_((Player) null, (double) entity.m_20185_(), (double) entity.m_20186_(), (double) entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                } else {
                    // A player target whose abilities flag f_35934_ is set is skipped before any
                    // cooldown or mastery is granted.
                    if ((target instanceof Player) && ((Player) target).m_150110_().f_35934_)
                        return;
                    // The cost is checked a second time here through the instance-based overload
                    // before the effect is applied.
                    if (SkillHelper.outOfMagicule(entity, instance))
                        return;
                    instance.addMasteryPoint(entity);
                    instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                    // The imprisonment lasts 4800 ticks when mastered and 2400 otherwise.
                    int duration = isMastered(instance, entity) ? 4800 : 2400;
                    // The caster is recorded as the effect's source, and markHurt then ties the
                    // target to the caster as its attacker.
                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INFINITE_IMPRISONMENT.get(), duration, 0, false, false, false, true);
                    DamageSourceHelper.markHurt(target, entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                    entity.m_9236_().m_6263_((Player) null, (double) entity.m_20185_(), (double) entity.m_20186_(), (double) entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }else if (instance.getMode() == 2){
            // Opens the container that getWeaponStorage builds, so the number of slots depends on
            // mastery.
            openWeaponStorage(entity, instance);
        }
        else if (instance.getMode() == 3) {
            // In mode 3 a press only sets a cooldown by mastery tier: 1000 or more gives 3, 500 to
            // 999 gives 4, and below that gives 5. The gates themselves come from onHeld.
            int cooldown ;
            int mastery = instance.getMastery();
            if (mastery >= 1000) {
                cooldown = 3;
            } else if (mastery >= 500) {
                cooldown = 4;
            } else {
                cooldown = 5;
            }
            instance.setCoolDown(cooldown);
        }

    }

    /**
     * Returns false outside mode 3, which ends the hold. The cost tiers step by 250 mastery, so
     * mastery 600 costs 7500 on every held tick, and running out of magicules also returns false.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 3) return false;

        double cost ;
        int mastery = instance.getMastery();
        if (mastery >= 1000) {
            cost  = 12500;
        } else if (mastery >= 750) {
            cost  = 10000;
        }else if (mastery >= 500) {
            cost  = 7500;
        } else if (mastery >= 250) {
            cost  = 5000;
        } else {
            cost  = 2500;
        }

        if (SkillHelper.outOfMagicule(entity, cost)) return false;
        // Каждые 20 тиков создаём гейты
        if (heldTicks % 20 == 0) {
            instance.addMasteryPoint(entity);
            // Each wave re-reads the aim point, the m_6144_ flag and the target, so changing the
            // flag between waves switches the layout of the next wave.
            Vec3 targetPos = getGateTarget(entity);
            boolean surround = entity.m_6144_();
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 30, true, true);
            spawnGates(entity, targetPos, surround, instance, target);
        }

        // Всегда поворачиваем гейты в сторону прицела, если surround=false
        boolean surround = entity.m_6144_();
        // In line mode the gates aim at a point 30 blocks along the look direction from the eyes,
        // not at the surface they actually hit.
        Vec3 targetPos = surround ? getGateTarget(entity) : entity.m_146892_().m_82549_(entity.m_20154_().m_82490_(30));
        // Dead gates are pruned for every owner, not only this one, and empty lists are then
        // dropped so the map does not keep owners whose gates are all gone.
        GATE_MAP.values().forEach(list -> list.removeIf(g -> !g.m_6084_()));
        GATE_MAP.values().removeIf(List::isEmpty);
        List<GateEntity> gates = GATE_MAP.get(entity.m_20148_());
        // Only line-mode gates are re-aimed each tick. Surround gates keep the facing they were
        // spawned with.
        if (gates != null && !surround) {
            Iterator<GateEntity> iter = gates.iterator();
            while (iter.hasNext()) {
                GateEntity gate = iter.next();
                if (!gate.m_6084_()) {
                    iter.remove();
                    continue;
                }
                // Yaw is atan2(x, z) and pitch is -asin(y) of the unit vector toward the aim
                // point, both in degrees; for example a direction of (1, 0, 0) gives a yaw of 90
                // and a pitch of 0.
                Vec3 toTarget = targetPos.m_82546_(gate.m_20182_()).m_82541_();
                float yaw = (float) (Math.atan2(toTarget.f_82479_, toTarget.f_82481_) * (180F / Math.PI));
                float pitch = (float) (-Math.asin(toTarget.f_82480_) * (180F / Math.PI));
                gate.m_146922_(yaw); // Основной yaw
                gate.m_146926_(pitch); // Основной pitch
                gate.f_19859_ = yaw;  // Для интерполяции
                gate.f_19860_ = pitch; // Для интерполяции
            }
        }

        return true;
    }

    /**
     * Returns the eye position of the entity targeted within 30 blocks; failing that, it returns
     * the block hit along the view, raised by 0.5.
     */
    private Vec3 getGateTarget(LivingEntity entity) {
        int distance = 30;
        Entity target = SkillHelper.getTargetingEntity(entity, distance, false, true);


        if (target != null) return target.m_146892_();
        else {
            BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, distance);
            return result.m_82450_().m_82520_(0, 0.5, 0);
        }
    }

    /**
     * The line layout starts from a point 0.5 below the eyes, moves it 2 blocks backwards and
     * spreads the gates 3 blocks apart along the right vector (look × up), centred on that point.
     * For example, a count of 3 places gates at -3, 0 and +3 along right.
     */
    private void spawnGates(LivingEntity entity, Vec3 center, boolean surround, ManasSkillInstance instance, @Nullable LivingEntity target) {
        Level level = entity.f_19853_;
        int count = getCount(surround, instance);
        double radius = 3.0;

        Vec3 playerPos = entity.m_146892_().m_82492_(0,0.5,0);
        Vec3 lookDir = entity.m_20154_().m_82541_();
        Vec3 right = lookDir.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        Vec3 backward = lookDir.m_82490_(-1);
        Vec3 lineCenter = playerPos.m_82549_(backward.m_82490_(2.0));
        Vec3 rightOffset = right.m_82490_(3.0);
        Vec3 lineStart = lineCenter.m_82546_(rightOffset.m_82490_((count - 1) / 2.0));

        for (int i = 0; i < count; i++) {
            Vec3 spawnPos;
            if (surround) {
                // The ring has radius 3 around the center and sits one block above it, with even
                // angles; a count of 5 places the gates 72 degrees apart.
                double angle = 2 * Math.PI * i / count;
                double xOffset = radius * Math.cos(angle);
                double zOffset = radius * Math.sin(angle);
                spawnPos = center.m_82520_(xOffset, 1, zOffset);
            } else {
                spawnPos = lineStart.m_82549_(rightOffset.m_82490_(i));
            }

            float yaw, pitch;
            if (surround) {
                Vec3 toCenter = center.m_82546_(spawnPos).m_82541_();
                // Each surround gate faces the center through Mth atan2 of the negated x and z,
                // and its pitch is atan2(y, 1); line gates take their angles from the caster's
                // look direction instead.
                yaw = (float) (Mth.m_14136_(-toCenter.f_82479_, -toCenter.f_82481_) * (180F / Math.PI));
                pitch = (float) (-Mth.m_14136_(toCenter.f_82480_, 1.0) * (180F / Math.PI));
            } else {
                yaw = (float) (Mth.m_14136_(-lookDir.f_82479_, -lookDir.f_82481_) * (180F / Math.PI));
                pitch = (float) (-Mth.m_14136_(lookDir.f_82480_, 1.0) * (180F / Math.PI));
            }

            GateEntity gate = new GateEntity(MysticismEntityTypes.GATE.get(), level);
            // Only surround gates receive the surround flag and, when one was found, the locked
            // target; line gates rely on the re-aiming done in onHeld.
            if (surround) {
                gate.setSurround(true);
                if (target != null) {
                    gate.setTarget(target);
                }
            }
            gate.m_146884_(spawnPos);
            gate.m_146922_(yaw);
            gate.m_146926_(pitch);
            gate.f_19859_ = yaw; // Для интерполяции
            gate.f_19860_ = pitch; // Для интерполяции

            // Owner and skill instance are set before the gate is added to the level.
            gate.setOwner(entity);
            gate.setSkill(instance);
            gate.setSkillInstance(instance);


            level.m_7967_(gate);
            // Registering the gate under the owner's UUID is what lets onHeld find it later for
            // pruning and re-aiming.
            GATE_MAP.computeIfAbsent(entity.m_20148_(), k -> new ArrayList<>()).add(gate);
        }
    }

    /**
     * The base count rises by one every 250 mastery from 1 to 5, and surround adds 2, so mastery
     * 800 in surround gives 6 gates.
     */
    private static int getCount(boolean surround, ManasSkillInstance instance) {
        int count ;
        int mastery = instance.getMastery();
        if (mastery >= 1000) {
            count = 5;
        } else if (mastery >= 750) {
            count = 4;
        } else if (mastery >= 500) {
            count = 3;
        } else if (mastery >= 250) {
            count = 2;
        } else {
            count = 1;
        }

        if (surround) count += 2; // Больше гейтов при surround
        return count;
    }
    /**
     * A sword reports its own damage value and any other tiered item reports its tier's damage
     * bonus; all other items fall back to 10.
     */
    public static float getWeaponBaseDamage(ItemStack item) {
        if (item.m_41720_() instanceof SwordItem sword) {
            float damage = sword.m_43299_();
            return damage;
        }else if (item.m_41720_() instanceof TieredItem tiered) {
            float damage = tiered.m_43314_().m_6631_();
            return damage;
        }
        return 10;
    }
    @Override
    @NotNull
    public WeaponStorageContainer getWeaponStorage(ManasSkillInstance instance, LivingEntity entity) {
        // A new container is built from the tag on every call: 10 slots when mastered and 5
        // otherwise, with a second argument of 5. It is filled from the "SpatialStorage" list of
        // compound tags (NBT type 10).
        boolean isMastered = instance.isMastered(entity);
        int size = isMastered ? 10 : 5;
        WeaponStorageContainer container = new WeaponStorageContainer(size, 5);
        container.m_7797_(instance.getOrCreateTag().m_128437_("SpatialStorage", 10));
        return container;
    }

}
