// Stand-in for ManasCore's (and Tensura's) skill handling: key presses, holding, ticking and the damage hooks.
package com.github.manasmods.manascore.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.SkillActivationEvent;
import com.github.manasmods.manascore.api.skills.event.SkillCooldownUpdateEvent;
import com.github.manasmods.manascore.api.skills.event.SkillDamageEvent;
import com.github.manasmods.manascore.api.skills.event.SkillReleaseEvent;
import com.github.manasmods.manascore.api.skills.event.SkillTickEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.event.UpdateEPEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class SkillDispatch {
    /** Per entity: the skills whose key is held, with the ticks held so far (negated once onHeld returned false). */
    private static final Map<LivingEntity, Map<ManasSkill, Integer>> HELD = new WeakHashMap<>();

    private SkillDispatch() {
    }

    private static List<ManasSkillInstance> usable(LivingEntity entity) {
        List<ManasSkillInstance> list = new ArrayList<>();
        if (entity == null) {
            return list;
        }
        SkillStorage storage = SkillAPI.getExistingSkillsFrom(entity);
        if (storage == null) {
            return list;
        }
        for (ManasSkillInstance instance : new ArrayList<>(storage.getLearnedSkills())) {
            if (instance.canInteractSkill(entity)) {
                list.add(instance);
            }
        }
        return list;
    }

    // ---- keys ----

    /**
     * Key press: needs the skill learned and usable and off cooldown (unless it may ignore it); posts the cancelable
     * SkillActivationEvent, then onPressed, and starts holding. Returns whether onPressed ran.
     */
    public static boolean press(LivingEntity entity, ManasSkill skill) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
        if (instance == null || !instance.canInteractSkill(entity)) {
            return false;
        }
        if (instance.onCoolDown() && !skill.canIgnoreCoolDown(instance, entity)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new SkillActivationEvent(instance, entity))) {
            return false;
        }
        skill.onPressed(instance, entity);
        instance.markDirty();
        synchronized (HELD) {
            HELD.computeIfAbsent(entity, e -> new HashMap<>()).put(skill, 0);
        }
        if (skill instanceof Skill tensuraSkill) {
            tensuraSkill.addHeldAttributeModifiers(instance, entity);
        }
        return true;
    }

    /** True while the entity holds the key of the skill (between press and release). */
    public static boolean isHeld(LivingEntity entity, ManasSkill skill) {
        synchronized (HELD) {
            Map<ManasSkill, Integer> held = HELD.get(entity);
            return held != null && held.containsKey(skill);
        }
    }

    /**
     * Key release: onRelease with the ticks held (the skill still counts as held inside it, as the
     * skills' isHeld checks in onRelease expect), then the hold ends and SkillReleaseEvent posts.
     */
    public static boolean release(LivingEntity entity, ManasSkill skill) {
        Integer ticks;
        synchronized (HELD) {
            Map<ManasSkill, Integer> held = HELD.get(entity);
            ticks = held == null ? null : held.get(skill);
        }
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
        if (ticks == null || instance == null) {
            endHold(entity, skill);
            return false;
        }
        int heldTicks = Math.abs(ticks);
        if (skill instanceof Skill tensuraSkill) {
            tensuraSkill.removeHeldAttributeModifiers(instance, entity);
        }
        skill.onRelease(instance, entity, heldTicks);
        endHold(entity, skill);
        MinecraftForge.EVENT_BUS.post(new SkillReleaseEvent(instance, entity));
        instance.markDirty();
        return true;
    }

    private static void endHold(LivingEntity entity, ManasSkill skill) {
        synchronized (HELD) {
            Map<ManasSkill, Integer> held = HELD.get(entity);
            if (held != null) {
                held.remove(skill);
            }
        }
    }

    /** Mouse scroll while the key is held. */
    public static void scroll(LivingEntity entity, ManasSkill skill, double delta) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
        if (instance != null && instance.canInteractSkill(entity)) {
            skill.onScroll(instance, entity, delta);
            instance.markDirty();
        }
    }

    /** A number key pressed while the skill is selected. */
    public static void numberKey(Player player, ManasSkill skill, int keyNumber) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(skill).orElse(null);
        if (instance != null && instance.canInteractSkill(player) && skill instanceof Skill tensuraSkill) {
            tensuraSkill.onNumberKeyPress(instance, player, keyNumber);
            instance.markDirty();
        }
    }

    /** The toggle key: flips a toggleable skill and calls onToggleOn / onToggleOff. */
    public static boolean toggle(LivingEntity entity, ManasSkill skill) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
        if (instance == null || !instance.canInteractSkill(entity) || !instance.canBeToggled(entity)) {
            return false;
        }
        instance.setToggled(!instance.isToggled());
        if (instance.isToggled()) {
            instance.onToggleOn(entity);
        } else {
            instance.onToggleOff(entity);
        }
        return true;
    }

    /** The mode key: sets the mode the skill's nextMode gives. */
    public static int switchMode(LivingEntity entity, ManasSkill skill, boolean reversed) {
        ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
        if (instance instanceof TensuraSkillInstance tensuraInstance && skill instanceof TensuraSkill tensuraSkill
                && instance.canInteractSkill(entity)) {
            instance.setMode(tensuraSkill.nextMode(entity, tensuraInstance, reversed));
        }
        return instance == null ? 0 : instance.getMode();
    }

    // ---- ticking ----

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.f_19853_.f_46443_) {
            return;
        }
        SkillStorage storage = SkillAPI.getExistingSkillsFrom(entity);
        if (storage == null) {
            return;
        }
        for (ManasSkillInstance instance : new ArrayList<>(storage.getLearnedSkills())) {
            ManasSkill skill = instance.getSkill();
            if (instance.getRemoveTime() > 0) {
                instance.setRemoveTime(instance.getRemoveTime() - 1);
                if (instance.getRemoveTime() == 0) {
                    storage.forgetSkill(instance);
                    continue;
                }
            }
            // Cooldowns count down once per tick.
            if (instance.onCoolDown()
                    && !MinecraftForge.EVENT_BUS.post(new SkillCooldownUpdateEvent(instance, entity))) {
                instance.decreaseCoolDown(1);
            }
            if (instance.canInteractSkill(entity) && skill.canTick(instance, entity)
                    && !MinecraftForge.EVENT_BUS.post(new SkillTickEvent(instance, entity))) {
                skill.onTick(instance, entity);
            }
            tickHeld(entity, instance);
        }
        // Changed instances (marked dirty) are synced once per tick.
        if (storage.getLearnedSkills().stream().anyMatch(ManasSkillInstance::isDirty)) {
            storage.syncChanges();
        }
    }

    private static void tickHeld(LivingEntity entity, ManasSkillInstance instance) {
        ManasSkill skill = instance.getSkill();
        Integer ticks;
        synchronized (HELD) {
            Map<ManasSkill, Integer> held = HELD.get(entity);
            ticks = held == null ? null : held.get(skill);
        }
        if (ticks == null) {
            return;
        }
        if (ticks < 0) {
            // onHeld already ended the hold: only count until the key comes up.
            setHeld(entity, skill, ticks - 1);
            return;
        }
        // The first held tick is 0.
        int heldTicks = ticks;
        if (skill instanceof TensuraSkill tensuraSkill && heldTicks >= tensuraSkill.getMaxHeldTime(instance, entity)) {
            release(entity, skill);
            return;
        }
        boolean keep = skill.onHeld(instance, entity, heldTicks);
        setHeld(entity, skill, keep ? heldTicks + 1 : -(heldTicks + 1));
    }

    private static void setHeld(LivingEntity entity, ManasSkill skill, int ticks) {
        synchronized (HELD) {
            Map<ManasSkill, Integer> held = HELD.get(entity);
            if (held != null && held.containsKey(skill)) {
                held.put(skill, ticks);
            }
        }
    }

    // ---- damage hooks ----

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        for (ManasSkillInstance instance : usable(event.getEntity())) {
            instance.getSkill().onBeingDamaged(instance, event);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (MinecraftForge.EVENT_BUS.post(new SkillDamageEvent.PreCalculation(event))) {
            return;
        }
        DamageSource source = event.getSource();
        if (source.m_7639_() instanceof LivingEntity attacker) {
            boolean touch = source.m_7640_() == attacker;
            for (ManasSkillInstance instance : usable(attacker)) {
                instance.getSkill().onDamageEntity(instance, attacker, event);
                if (touch) {
                    instance.getSkill().onTouchEntity(instance, attacker, event);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        for (ManasSkillInstance instance : usable(event.getEntity())) {
            instance.getSkill().onTakenDamage(instance, event);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        for (ManasSkillInstance instance : usable(entity)) {
            instance.onDeath(event);
        }
        LivingEntity owner = SkillHelper.getSubordinateOwner(entity);
        if (owner != null) {
            for (ManasSkillInstance instance : usable(owner)) {
                if (instance.getSkill() instanceof Skill skill) {
                    skill.onSubordinateDeath(instance, owner, event);
                }
            }
        }
        synchronized (HELD) {
            HELD.remove(entity);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        HitResult hit = event.getRayTraceResult();
        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
            for (ManasSkillInstance instance : usable(target)) {
                instance.getSkill().onProjectileHit(instance, target, event);
            }
        }
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity target = event.getNewTarget();
        for (ManasSkillInstance instance : usable(target)) {
            instance.getSkill().onBeingTargeted(instance, target, event);
        }
    }

    // ---- effect immunity ----

    /** An effect one of the entity's usable skills lists in getImmuneEffects is refused. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        MobEffect effect = event.getEffectInstance().m_19544_();
        for (ManasSkillInstance instance : usable(entity)) {
            if (instance.getSkill() instanceof Skill skill && skill.getImmuneEffects(instance, entity).contains(effect)) {
                event.setResult(Event.Result.DENY);
                return;
            }
        }
    }

    // ---- skills gained by EP ----

    /** When a player's EP changes, every skill not yet learned whose meetEPRequirement accepts the new EP is learned. */
    @SubscribeEvent
    public static void onUpdateEP(UpdateEPEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.f_19853_.f_46443_) {
            return;
        }
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        for (ManasSkill skill : new ArrayList<>(SkillAPI.getSkillRegistry().getValues())) {
            if (skill instanceof TensuraSkill tensuraSkill && storage.getSkill(skill).isEmpty()
                    && tensuraSkill.meetEPRequirement(player, event.getNewEP())) {
                ManasSkillInstance instance = skill.createDefaultInstance();
                instance.setMastery(tensuraSkill.getMasteryOnEPAcquirement(player));
                storage.learnSkill(instance);
            }
        }
    }

    // ---- respawn ----

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        SkillStorage old = SkillAPI.getExistingSkillsFrom(event.getOriginal());
        if (old != null) {
            SkillAPI.getSkillsFrom(event.getEntity()).copyFrom(old);
        }
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        for (ManasSkillInstance instance : usable(event.getEntity())) {
            instance.getSkill().onRespawn(instance, event);
        }
    }
}
