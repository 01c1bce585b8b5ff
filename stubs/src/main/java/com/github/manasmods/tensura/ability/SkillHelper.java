// Stand-in for Tensura's SkillHelper: energy costs and gains, effects with a source, targeting, pushes and teleports.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.event.EnergyDrainEvent;
import com.github.manasmods.tensura.event.EnergyRegenerateTickEvent;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;

public final class SkillHelper {

    private SkillHelper() {
    }

    // ---- magicule (MP) and aura (AP) ----

    /**
     * Pays the magicule cost: players from their magicule, other entities from their
     * current EP. Returns true (and pays nothing) when there is not enough.
     */
    public static boolean outOfMagicule(LivingEntity entity, double cost) {
        if (entity instanceof Player player) {
            double magicule = TensuraPlayerCapability.getMagicule(player);
            if (magicule < cost) {
                return true;
            }
            TensuraPlayerCapability.setMagicule(player, magicule - cost);
            return false;
        }
        double current = TensuraEPCapability.getCurrentEP(entity);
        if (current < cost) {
            return true;
        }
        TensuraEPCapability.setCurrentLivingEP(entity, current - cost);
        return false;
    }

    public static boolean outOfMagicule(LivingEntity entity, ManasSkillInstance instance) {
        return outOfMagicule(entity, magiculeCostOf(entity, instance));
    }

    /** Pays as much of the cost as there is; returns the part that could not be paid. */
    public static double outOfMagiculeStillConsume(LivingEntity entity, double cost) {
        if (entity instanceof Player player) {
            double magicule = TensuraPlayerCapability.getMagicule(player);
            TensuraPlayerCapability.setMagicule(player, Math.max(0.0, magicule - cost));
            return Math.max(0.0, cost - magicule);
        }
        double current = TensuraEPCapability.getCurrentEP(entity);
        TensuraEPCapability.setCurrentLivingEP(entity, Math.max(0.0, current - cost));
        return Math.max(0.0, cost - current);
    }

    /** Pays the aura cost from a player's aura (others from current EP); true when there is not enough. */
    public static boolean outOfAura(LivingEntity entity, double cost) {
        if (entity instanceof Player player) {
            double aura = TensuraPlayerCapability.getAura(player);
            if (aura < cost) {
                return true;
            }
            TensuraPlayerCapability.setAura(player, aura - cost);
            return false;
        }
        double current = TensuraEPCapability.getCurrentEP(entity);
        if (current < cost) {
            return true;
        }
        TensuraEPCapability.setCurrentLivingEP(entity, current - cost);
        return false;
    }

    public static boolean outOfAura(LivingEntity entity, ManasSkillInstance instance) {
        ManasSkill skill = instance.getSkill();
        double cost = skill instanceof TensuraSkill tensuraSkill ? tensuraSkill.auraCost(entity, instance) : 0.0;
        return outOfAura(entity, cost);
    }

    private static double magiculeCostOf(LivingEntity entity, ManasSkillInstance instance) {
        ManasSkill skill = instance.getSkill();
        return skill instanceof TensuraSkill tensuraSkill ? tensuraSkill.magiculeCost(entity, instance) : 0.0;
    }

    /** Adds magicule, capped at the maximum (base) magicule unless overMax. */
    public static void gainMP(LivingEntity entity, double amount, boolean overMax) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                double value = cap.getMagicule() + amount;
                cap.setMagicule(overMax ? value : Math.min(value, cap.getBaseMagicule()));
            });
            TensuraPlayerCapability.sync(player);
        } else {
            double value = TensuraEPCapability.getCurrentEP(entity) + amount;
            TensuraEPCapability.setCurrentLivingEP(entity, overMax ? value : Math.min(value, TensuraEPCapability.getEP(entity)));
        }
    }

    /** Adds aura, capped at the maximum (base) aura unless overMax. */
    public static void gainAP(LivingEntity entity, double amount, boolean overMax) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                double value = cap.getAura() + amount;
                cap.setAura(overMax ? value : Math.min(value, cap.getBaseAura()));
            });
            TensuraPlayerCapability.sync(player);
        } else {
            double value = TensuraEPCapability.getCurrentEP(entity) + amount;
            TensuraEPCapability.setCurrentLivingEP(entity, overMax ? value : Math.min(value, TensuraEPCapability.getEP(entity)));
        }
    }

    /** Raises the maximum magicule (others: their EP). */
    public static void gainMaxMP(LivingEntity entity, double amount) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setBaseMagicule(cap.getBaseMagicule() + amount, player));
            TensuraPlayerCapability.sync(player);
        } else {
            TensuraEPCapability.setLivingEP(entity, TensuraEPCapability.getEP(entity) + amount);
        }
    }

    /** Raises the maximum aura (others: their EP). */
    public static void gainMaxAP(LivingEntity entity, double amount) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setBaseAura(cap.getBaseAura() + amount, player));
            TensuraPlayerCapability.sync(player);
        } else {
            TensuraEPCapability.setLivingEP(entity, TensuraEPCapability.getEP(entity) + amount);
        }
    }

    /** Magicule regained this tick: the given amount, after EnergyRegenerateTickEvent.Magicule (0 if canceled). */
    public static double mpRegen(LivingEntity entity, double max, double amount) {
        EnergyRegenerateTickEvent.Magicule event = new EnergyRegenerateTickEvent.Magicule(entity, amount);
        return MinecraftForge.EVENT_BUS.post(event) ? 0.0 : event.getValue();
    }

    /** Aura regained this tick: the given amount, after EnergyRegenerateTickEvent.Aura (0 if canceled). */
    public static double apRegen(LivingEntity entity, double max, double amount) {
        EnergyRegenerateTickEvent.Aura event = new EnergyRegenerateTickEvent.Aura(entity, amount);
        return MinecraftForge.EVENT_BUS.post(event) ? 0.0 : event.getValue();
    }

    /**
     * Drains magicule from the target (an amount, or a fraction of its maximum when percentage), posting the
     * cancelable EnergyDrainEvent first. Returns whether anything was drained.
     */
    public static boolean drainMP(LivingEntity target, LivingEntity attacker, double amount, boolean percentage) {
        if (MinecraftForge.EVENT_BUS.post(new EnergyDrainEvent(target, attacker))) {
            return false;
        }
        if (target instanceof Player player) {
            double magicule = TensuraPlayerCapability.getMagicule(player);
            double drained = Math.min(magicule, percentage ? TensuraPlayerCapability.getBaseMagicule(player) * amount : amount);
            TensuraPlayerCapability.setMagicule(player, magicule - drained);
            return drained > 0.0;
        }
        double current = TensuraEPCapability.getCurrentEP(target);
        double drained = Math.min(current, percentage ? TensuraEPCapability.getEP(target) * amount : amount);
        TensuraEPCapability.setCurrentLivingEP(target, current - drained);
        return drained > 0.0;
    }

    /** Drains magicule and aura alike. */
    public static void drainEnergy(LivingEntity target, LivingEntity attacker, double amount, boolean percentage) {
        if (MinecraftForge.EVENT_BUS.post(new EnergyDrainEvent(target, attacker))) {
            return;
        }
        if (target instanceof Player player) {
            double magicule = TensuraPlayerCapability.getMagicule(player);
            double aura = TensuraPlayerCapability.getAura(player);
            double mp = percentage ? TensuraPlayerCapability.getBaseMagicule(player) * amount : amount;
            double ap = percentage ? aura * amount : amount;
            TensuraPlayerCapability.setMagicule(player, Math.max(0.0, magicule - mp));
            TensuraPlayerCapability.setAura(player, Math.max(0.0, aura - ap));
        } else {
            double current = TensuraEPCapability.getCurrentEP(target);
            double drained = percentage ? TensuraEPCapability.getEP(target) * amount : amount;
            TensuraEPCapability.setCurrentLivingEP(target, Math.max(0.0, current - drained));
        }
    }

    /** Lowers the target's EP by an amount (or a fraction of it when percentage). */
    public static void reduceEP(LivingEntity target, LivingEntity attacker, double amount, boolean percentage) {
        reduceEP(target, attacker, amount, percentage, false);
    }

    /** As above; with skipDrainEvent the EnergyDrainEvent is not posted. */
    public static void reduceEP(LivingEntity target, LivingEntity attacker, double amount, boolean percentage, boolean skipDrainEvent) {
        if (!skipDrainEvent && MinecraftForge.EVENT_BUS.post(new EnergyDrainEvent(target, attacker))) {
            return;
        }
        double ep = TensuraEPCapability.getEP(target);
        double reduced = Math.min(ep, percentage ? ep * amount : amount);
        if (target instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                double total = cap.getBaseMagicule() + cap.getBaseAura();
                double share = total <= 0.0 ? 0.5 : cap.getBaseMagicule() / total;
                cap.setBaseMagicule(Math.max(0.0, cap.getBaseMagicule() - reduced * share), player);
                cap.setBaseAura(Math.max(0.0, cap.getBaseAura() - reduced * (1.0 - share)), player);
                cap.setMagicule(Math.min(cap.getMagicule(), cap.getBaseMagicule()));
                cap.setAura(Math.min(cap.getAura(), cap.getBaseAura()));
            });
            TensuraPlayerCapability.sync(player);
            TensuraEPCapability.updateEP(player);
        } else {
            TensuraEPCapability.setLivingEP(target, ep - reduced);
            TensuraEPCapability.setCurrentLivingEP(target, Math.min(TensuraEPCapability.getCurrentEP(target), ep - reduced));
        }
    }

    // ---- effects ----

    /** Adds the effect to the target and records who applied it; forced replaces an effect already there. */
    public static void addEffectWithSource(LivingEntity target, Entity source, MobEffectInstance instance, boolean forced) {
        if (forced) {
            target.m_147207_(instance, source);
        } else {
            target.m_7292_(instance);
        }
        TensuraEffectsCapability.setEffectSource(target, source, instance.m_19544_());
    }

    public static void addEffectWithSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier) {
        addEffectWithSource(target, source, new MobEffectInstance(effect, duration, amplifier), false);
    }

    public static void addEffectWithSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier,
                                           boolean ambient, boolean visible, boolean showIcon, boolean forced) {
        addEffectWithSource(target, source, new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon), forced);
    }

    /** Adds the effect unless one of the target's skills makes it immune; returns whether it was added. */
    public static boolean checkThenAddEffectSource(LivingEntity target, Entity source, MobEffectInstance instance) {
        if (isImmune(target, instance.m_19544_())) {
            return false;
        }
        addEffectWithSource(target, source, instance, false);
        return true;
    }

    public static boolean checkThenAddEffectSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier) {
        return checkThenAddEffectSource(target, source, new MobEffectInstance(effect, duration, amplifier));
    }

    public static boolean checkThenAddEffectSource(LivingEntity target, Entity source, MobEffect effect, int duration, int amplifier,
                                                   boolean ambient, boolean visible, boolean showIcon, boolean forced) {
        if (isImmune(target, effect)) {
            return false;
        }
        addEffectWithSource(target, source, new MobEffectInstance(effect, duration, amplifier, ambient, visible, showIcon), forced);
        return true;
    }

    private static boolean isImmune(LivingEntity target, MobEffect effect) {
        SkillStorage storage = SkillAPI.getExistingSkillsFrom(target);
        if (storage == null) {
            return false;
        }
        for (ManasSkillInstance instance : new ArrayList<>(storage.getLearnedSkills())) {
            if (instance.getSkill() instanceof Skill skill && instance.canInteractSkill(target)
                    && skill.getImmuneEffects(instance, target).contains(effect)) {
                return true;
            }
        }
        return false;
    }

    /** Removes every active effect the predicate accepts; returns whether any was removed. */
    public static boolean removePredicateEffect(LivingEntity entity, Predicate<MobEffect> predicate) {
        List<MobEffect> removed = new ArrayList<>();
        for (MobEffectInstance instance : new ArrayList<>(entity.m_21220_())) {
            if (predicate.test(instance.m_19544_())) {
                removed.add(instance.m_19544_());
            }
        }
        for (MobEffect effect : removed) {
            entity.m_21195_(effect);
        }
        return !removed.isEmpty();
    }

    /** As above; the caller pays the given magicule cost itself. */
    public static boolean removePredicateEffect(LivingEntity entity, Predicate<MobEffect> predicate, double cost) {
        return removePredicateEffect(entity, predicate);
    }

    // ---- entities ----

    public static Entity getEntityFromUUID(Level level, UUID uuid) {
        return getEntityFromUUID(level, uuid, entity -> true);
    }

    /** The entity with that UUID in a server level, if the predicate accepts it. */
    public static Entity getEntityFromUUID(Level level, UUID uuid, Predicate<Entity> predicate) {
        if (uuid == null || !(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(uuid);
        return entity != null && predicate.test(entity) ? entity : null;
    }

    /** The owner of a tamed entity, or null. */
    public static LivingEntity getSubordinateOwner(LivingEntity entity) {
        if (entity instanceof TamableAnimal tamable) {
            return tamable.m_21826_();
        }
        return null;
    }

    public static boolean isSubordinate(LivingEntity owner, LivingEntity entity) {
        LivingEntity subordinateOwner = getSubordinateOwner(entity);
        return subordinateOwner != null && subordinateOwner == owner;
    }

    public static void setAggressive(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            mob.m_21561_(true);
        }
    }

    /** Lets a tamed entity stand up and roam. */
    public static void setWander(LivingEntity entity) {
        if (entity instanceof TamableAnimal tamable) {
            tamable.m_21839_(false);
        }
        if (entity instanceof Mob mob) {
            mob.m_21561_(false);
        }
    }

    public static void removeTarget(Mob mob) {
        mob.m_6710_(null);
    }

    /** Drops a copy of the stack at the entity with a small random push; pickupDelay in ticks. */
    public static void dropItem(LivingEntity entity, RandomSource random, ItemStack stack, int pickupDelay, float spread) {
        if (stack.m_41619_()) {
            return;
        }
        ItemEntity item = new ItemEntity(entity.f_19853_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), stack);
        item.m_32010_(pickupDelay);
        item.m_20256_(new Vec3((random.m_188501_() - 0.5F) * spread, 0.2, (random.m_188501_() - 0.5F) * spread));
        entity.f_19853_.m_7967_(item);
    }

    // ---- movement ----

    /** Pushes the target away from the source horizontally. */
    public static void knockBack(Entity source, LivingEntity target, float strength) {
        Vec3 away = new Vec3(target.m_20185_() - source.m_20185_(), 0.0, target.m_20189_() - source.m_20189_());
        if (away.m_82556_() < 1.0E-7) {
            return;
        }
        target.m_20256_(target.m_20184_().m_82549_(away.m_82541_().m_82490_(strength)).m_82520_(0.0, 0.1, 0.0));
    }

    /** Pushes the entity along where it looks. */
    public static void riptidePush(LivingEntity entity, float strength) {
        entity.m_20256_(entity.m_20184_().m_82549_(entity.m_20252_(1.0F).m_82490_(strength)));
    }

    /** Pushes the vehicle along where the rider looks. */
    public static void riptidePushVehicle(Entity vehicle, LivingEntity rider, float strength) {
        if (vehicle != null) {
            vehicle.m_20256_(vehicle.m_20184_().m_82549_(rider.m_20252_(1.0F).m_82490_(strength)));
        }
    }

    public static Entity moveAcrossDimensionTo(Entity entity, Entity target) {
        return moveAcrossDimensionTo(entity, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                target.m_146908_(), target.m_146909_(), (ServerLevel) target.f_19853_);
    }

    /** Moves the entity to the position in the level (another dimension included); returns the moved entity. */
    public static Entity moveAcrossDimensionTo(Entity entity, double x, double y, double z, float yRot, float xRot, ServerLevel level) {
        if (entity.f_19853_ == level) {
            entity.m_6021_(x, y, z);
            entity.m_146922_(yRot);
            entity.m_146926_(xRot);
            return entity;
        }
        Entity moved = entity.changeDimension(level, new ITeleporter() {
            @Override
            public PortalInfo getPortalInfo(Entity moving, ServerLevel destination, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                return new PortalInfo(new Vec3(x, y, z), Vec3.f_82478_, yRot, xRot);
            }
        });
        return moved;
    }

    // ---- blocks ----

    /** The centre of the block's floor. */
    public static Vec3 getFloorPos(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    /**
     * Launches up to count blocks of the sphere around the centre that both predicates accept, each with the given
     * chance: a cancelable SkillGriefEvent.Pre is posted for the block (for the living source or the projectile's
     * owner), then the block becomes a falling block pushed up by strength and SkillGriefEvent.Post is posted.
     */
    public static void launchBlock(Entity source, Vec3 center, int radius, int count, float chance, float strength,
                                   Predicate<BlockState> statePredicate, Predicate<BlockPos> posPredicate, ManasSkillInstance instance) {
        Level level = source.f_19853_;
        LivingEntity griefer = source instanceof LivingEntity living ? living
                : source instanceof Projectile projectile && projectile.m_37282_() instanceof LivingEntity owner ? owner : null;
        int taken = 0;
        BlockPos origin = new BlockPos((int) Math.floor(center.f_82479_), (int) Math.floor(center.f_82480_), (int) Math.floor(center.f_82481_));
        for (int dx = -radius; dx <= radius && taken < count; dx++) {
            for (int dy = -radius; dy <= radius && taken < count; dy++) {
                for (int dz = -radius; dz <= radius && taken < count; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = origin.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_() || !statePredicate.test(state) || !posPredicate.test(pos)
                            || level.f_46441_.m_188501_() >= chance) {
                        continue;
                    }
                    if (MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Pre(griefer, instance, pos))) {
                        continue;
                    }
                    FallingBlockEntity falling = FallingBlockEntity.m_201971_(level, pos, state);
                    falling.m_20256_(new Vec3(0.0, strength, 0.0));
                    MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(griefer, instance, pos));
                    taken++;
                }
            }
        }
    }

    // ---- looking ----

    public static BlockHitResult getPlayerPOVHitResult(Level level, Entity entity, ClipContext.Fluid fluid, double distance) {
        return getPlayerPOVHitResultFromPos(level, entity, fluid, ClipContext.Block.OUTLINE, distance, entity.m_146892_());
    }

    public static BlockHitResult getPlayerPOVHitResult(Level level, Entity entity, ClipContext.Fluid fluid, ClipContext.Block block, double distance) {
        return getPlayerPOVHitResultFromPos(level, entity, fluid, block, distance, entity.m_146892_());
    }

    /** The first block along the entity's look from the given point, up to distance. */
    public static BlockHitResult getPlayerPOVHitResultFromPos(Level level, Entity entity, ClipContext.Fluid fluid, ClipContext.Block block,
                                                              double distance, Vec3 from) {
        Vec3 to = from.m_82549_(entity.m_20252_(1.0F).m_82490_(distance));
        return level.m_45547_(new ClipContext(from, to, block, fluid, entity));
    }

    /** Allies count: the mod aims this form at its own subordinates (Shadow Storage, Beelzebub's Receive). */
    public static LivingEntity getTargetingEntity(LivingEntity entity, double range, boolean throughBlocks) {
        return getTargetingEntity(LivingEntity.class, entity, range, 0.0, throughBlocks, true);
    }

    public static LivingEntity getTargetingEntity(LivingEntity entity, double range, boolean throughBlocks, boolean includeAllies) {
        return getTargetingEntity(LivingEntity.class, entity, range, 0.0, throughBlocks, includeAllies);
    }

    public static Entity getTargetingEntity(LivingEntity entity, double range, double inflate, boolean throughBlocks, boolean includeAllies) {
        return getTargetingEntity(Entity.class, entity, range, inflate, throughBlocks, includeAllies);
    }

    public static <T extends Entity> T getTargetingEntity(Class<T> type, LivingEntity entity, double range, double inflate, boolean throughBlocks) {
        return getTargetingEntity(type, entity, range, inflate, throughBlocks, false);
    }

    /**
     * The nearest entity of the type whose box (grown by inflate) the entity's line of sight crosses within range.
     * Unless throughBlocks, the line stops at the first block; unless includeAllies, allies of the entity are skipped.
     */
    public static <T extends Entity> T getTargetingEntity(Class<T> type, LivingEntity entity, double range, double inflate,
                                                          boolean throughBlocks, boolean includeAllies) {
        Vec3 eye = entity.m_146892_();
        Vec3 end = eye.m_82549_(entity.m_20252_(1.0F).m_82490_(range));
        if (!throughBlocks) {
            BlockHitResult blockHit = entity.f_19853_.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            if (blockHit.m_6662_() != net.minecraft.world.phys.HitResult.Type.MISS) {
                end = blockHit.m_82450_();
            }
        }
        AABB search = entity.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0 + inflate);
        T best = null;
        double bestDistance = Double.MAX_VALUE;
        for (T candidate : entity.f_19853_.m_6443_(type, search, e -> e != entity)) {
            if (!includeAllies && candidate.m_7307_(entity)) {
                continue;
            }
            AABB box = candidate.m_20191_().m_82400_(inflate);
            Vec3 hit = box.m_82390_(eye) ? eye : box.m_82371_(eye, end).orElse(null);
            if (hit == null) {
                continue;
            }
            double distance = eye.m_82554_(hit);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }
}
