/*
 * An ultimate skill that can only be obtained while several gamerules allow it and the holder
 * meets a Pride prerequisite. On being learned, it can raise a per-player ultimate counter and
 * remove Pride. While it sits in a slot and is off cooldown, skill-based damage taken lets the
 * holder learn the skill behind that damage. Pressing it runs one of three modes, chosen by the
 * instance mode: a skill-creator menu, an analysis toggle, or taking a random skill from a
 * looked-at entity. Toggling it applies thought acceleration under a fixed UUID and scales damage
 * the holder deals by 1.5.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.menu.SkillCreatorMenu;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.NetworkHooks;

public class LuciferSkill extends Skill {
    /**
     * Fixed identifier passed unchanged to ThoughtAccelerationSkill.onToggle on both toggle on and
     * toggle off, so both calls use the same key.
     */
    protected static final UUID ACCELERATION = UUID.fromString("46c9b896-1ab3-49bd-8d7c-34a9f3c96618");

    public LuciferSkill(){super(Skill.SkillType.ULTIMATE);}

    @Override
    public double getObtainingEpCost(){return 1000000.0;}

    @Override
    public int getMasteryOnEPAcquirement(Player entity){ return 0;}

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE))
        {
            // Atomic holders are used because the lambda below cannot assign plain locals; if the
            // capability is absent, both stay 0.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(given ->{
                soulQuality.set(given.getSoulQuality());
                currentUltimates.set(given.getCurrentUltimates());
            });
            // Refuses once the count reaches the cap; for example, soul quality 3 with 3 current
            // ultimates returns false, and an absent capability gives 0 >= 0, which also refuses.
            if(currentUltimates.get() >= soulQuality.get())
            {
                return false;
            }
        }
        if(!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
        {
            return false;
        }
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        } else {
            // Pride is the only prerequisite; UltimateUtils.ultimateEvolution decides from this
            // list whether the player qualifies.
            List<TensuraSkill> requiredSkills = List.of(
                    UniqueSkills.PRIDE.get()
            );

            return UltimateUtils.ultimateEvolution(entity, requiredSkills);
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = UniqueSkills.PRIDE.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // When SkillUtils.hasSkill already reports this skill, nothing happens, so neither the
        // counter nor Pride is touched.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }else if(entity instanceof Player player){
            // The counter is raised before the LOSE_UNIQUE_ON_UPGRADE and m_7500_ checks, so it
            // counts even when Pride is kept.
            if(entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE))
            {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(given -> {
                    int currentUltimates = given.getCurrentUltimates();
                    given.setCurrentUltimates(currentUltimates+1);
                });
            }
            if(!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)){
                return;
            }


            // Players for whom m_7500_ is true keep Pride and get no message.
            if (player.m_7500_())
                return;
            // Temporary instances and negative mastery skip removal; Pride is forgotten only if
            // stored, but the message is sent in either case.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if(storage.getSkill(previousSkill).isPresent())
                    storage.forgetSkill(previousSkill);
                // Sent as a chat message rather than an action-bar message because the second
                // argument is false.
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }

    }


    @Override
    public int getMaxMastery(){return 2000;}

    /**
     * Three modes, matching the cases in getModeName, nextMode and onPressed.
     */
    public int modes(){return 3;}

    @Override
    public Component getModeName(int mode){
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.lucifer.akasha");
            case 2 -> component = Component.m_237115_("tensura.skill.mode.great_sage.analytical_appraisal");
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.lucifer.arroganz");
            default -> component = Component.m_237119_();
        }
        return component;
    }

    @Override
    protected boolean canActivateInRaceLimit(ManasSkillInstance instance) {
        // Under the race limit, only mode 2 can be activated.
        return instance.getMode() == 2;
    }

    /**
     * Cycles through 1 to 3 with wraparound: forward from 3 gives 1, and reverse from 1 gives 3;
     * reverse from 2 gives 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (!instance.onCoolDown() && isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                // A source with no attacker entity passes the tag check, so skill damage without a
                // direct attacker can still be copied.
                if (!damageSource.m_19378_() && (damageSource.m_7639_() == null || !damageSource.m_7639_().m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER))) {
                    if (!(damageSource instanceof TensuraDamageSource)) {
                        return;
                    }
                    TensuraDamageSource source = (TensuraDamageSource)damageSource;
                    // Damage whose barrier-ignore value is 1.75 or more cannot be copied.
                    if (source.getIgnoreBarrier() >= 1.75) {
                        return;
                    }

                    ManasSkillInstance targetInstance = source.getSkill();
                    if (targetInstance == null) {
                        return;
                    }

                    if(!targetInstance.isTemporarySkill())
                    {
                        if (targetInstance.getSkill() == this) {
                            return;
                        }

                        Entity attacker = source.m_7639_();
                        if (attacker instanceof Player) {
                            Player damager = (Player)attacker;
                            if (damager.m_150110_().f_35934_) {
                                return;
                            }
                        }

                        ManasSkill skill = targetInstance.getSkill();
                        // The chance is either 0 or 100; a roll at or above it counts as failure,
                        // so a chance of 0 fails on any non-negative roll.
                        int chance = this.copyChance(entity, instance, skill);
                        if (entity.m_217043_().m_188503_(100) >= chance) {
                            // Failure still grants a mastery point, but only when the holder does
                            // not already have the skill; the failure notice goes to the action
                            // bar.
                            if (!SkillUtils.hasSkill(entity, skill)) {
                                this.addMasteryPoint(instance, entity);
                            }

                            if (entity instanceof Player) {
                                Player damaged = (Player)entity;
                                damaged.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                            }

                        } else {
                            // The copy gets this instance's remove time, so its temporary duration
                            // follows the holder's own instance.
                            if (SkillUtils.learnSkill(entity, skill, instance.getRemoveTime())) {
                                if (entity instanceof Player) {
                                    Player damaged = (Player)entity;
                                    damaged.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{targetInstance.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                    // Put the copied skill into the first free slot
                                    TensuraSkillCapability.getFrom(damaged).ifPresent((cap) -> {
                                        Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(damaged).getSkill(skill);
                                        if (optional.isEmpty()) {
                                            return;
                                        }

                                        // Slots are filled in order 0, 1, 2; if all three are
                                        // taken, the copy stays unslotted, but the capability is
                                        // still synced.
                                        if (cap.getSkillInSlot(0) == null) {
                                            cap.setInstanceInSlot(optional.get(), 0);
                                        } else if (cap.getSkillInSlot(1) == null) {
                                            cap.setInstanceInSlot(optional.get(), 1);
                                        } else if (cap.getSkillInSlot(2) == null) {
                                            cap.setInstanceInSlot(optional.get(), 2);
                                        }

                                        TensuraSkillCapability.sync(damaged);
                                    });
                                }

                                if (skill instanceof TensuraSkill) {
                                    TensuraSkill tensuraSkill = (TensuraSkill)skill;
                                    // The reward scales with the copied skill's EP cost plus a
                                    // bonus from SkillUtils; the 300-tick cooldown is set only
                                    // here, so copies of other skill kinds set no cooldown.
                                    double mastery = tensuraSkill.getObtainingEpCost() / 10000.0;
                                    this.addMasteryPoint(instance, entity, (int)(mastery + (double)SkillUtils.getBonusMasteryPoint(instance, entity, (int)mastery)));
                                    instance.setCoolDown(300);
                                } else {
                                    this.addMasteryPoint(instance, entity);
                                }

                                // Played through the level with a null player at the holder's
                                // position, so it is not tied to one listener.
                                entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215778_, SoundSource.PLAYERS, 2.0F, 1.0F);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The owner and instance arguments are not used; the result depends only on cantCopy.
     */
    private int copyChance(LivingEntity owner, ManasSkillInstance pride, ManasSkill targetSkill) {
        if (cantCopy(targetSkill))
           return 0;

        return 100;
    }

    /**
     * Spiritual magic and ultimate-type skills are never copied, both by damage in onBeingDamaged
     * and by arroganz.
     */
    private boolean cantCopy(ManasSkill manasSkill) {
        if (manasSkill instanceof SpiritualMagic)
            return true;
        if (manasSkill instanceof Skill) {
            Skill skill = (Skill)manasSkill;
            return skill.getType().equals(SkillType.ULTIMATE);
        }
        return false;
    }

    /**
     * Used by arroganz to choose the longer 600-tick cooldown for unique-type skills.
     */
    public static boolean uniqueCheck(ManasSkill manasSkill) {
        if (manasSkill instanceof Skill) {
            Skill skill = (Skill)manasSkill;
            return skill.getType().equals(SkillType.UNIQUE);
        }
        return false;
    }

    /**
     * Only applies while toggled on; for example, 10 damage becomes 15.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingHurtEvent e) {
        if (instance.isToggled()) {
            e.setAmount(e.getAmount() * 1.5F);
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The magicule check comes first, so no mode runs when it reports the holder is out; a
        // mode outside 1 to 3 does nothing.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1 -> akasha(instance, entity);
                case 2 -> analyticalAppraisal(instance, entity);
                case 3 -> arroganz(instance, entity);
            }

        }
    }

    /**
     * Only players are affected; m_6047_ chooses between cycling the analysis mode and toggling
     * analysis on or off, and each branch ends with a capability sync.
     */
    public void analyticalAppraisal(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            TensuraSkillCapability.getFrom(player).ifPresent((cap) -> {
                if (player.m_6047_()) {
                    int level = cap.getAnalysisMode();
                    // Cycles the analysis mode 1 to 2, 2 to 0, and any other value to 1, showing
                    // the matching action-bar message.
                    switch (level) {
                        case 1:
                            cap.setAnalysisMode(2);
                            player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            break;
                        case 2:
                            cap.setAnalysisMode(0);
                            player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            break;
                        default:
                            cap.setAnalysisMode(1);
                            player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                    }

                    player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraSkillCapability.sync(player);
                } else {
                    // The level is fixed at 2; pressing again when it is already 2 turns analysis
                    // off by setting 0.
                    int level = 2;
                    if (cap.getAnalysisLevel() != level) {
                        cap.setAnalysisLevel(level);
                        // Mastery widens the analysis distance from 20 to 30.
                        cap.setAnalysisDistance(instance.isMastered(entity) ? 30 : 20);
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else {
                        cap.setAnalysisLevel(0);
                        entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    TensuraSkillCapability.sync(player);
                }

            });
        }

    }

    /**
     * Takes one random copyable skill from the entity the holder looks at within 10 blocks;
     * players with the f_35934_ ability flag are skipped.
     */
    public void arroganz(ManasSkillInstance instance, LivingEntity entity) {
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, false);
        if (target != null && target.m_6084_()) {
            if (target instanceof Player) {
                Player player = (Player)target;
                if (player.m_150110_().f_35934_) {
                    return;
                }
            }

            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            ServerLevel level = (ServerLevel)entity.m_9236_();
            int chance = 100;
            boolean failed = true;
            // The chance is fixed at 100, so any roll up to 100 passes.
            if (entity.m_217043_().m_188503_(100) <= chance) {
                List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                        .filter((skillInstance) -> !cantCopy(skillInstance.getSkill()))
                        .toList();
                // The mastery point is added once a candidate exists, even if learnSkill then
                // fails.
                if (!collection.isEmpty()) {
                    this.addMasteryPoint(instance, entity);
                    // The index is drawn from the target's random source, within the filtered list
                    // size.
                    ManasSkillInstance chosenSkillInstance = collection.get(target.m_217043_().m_188503_(collection.size()));
                    ManasSkill skill = chosenSkillInstance.getSkill();
                    // Unique-type skills cost 600 ticks of cooldown and others 300; the cooldown
                    // is set only when learning succeeds.
                    int cooldown = uniqueCheck(skill) ? 600 : 300;
                    if (SkillUtils.learnSkill(entity, skill, instance.getRemoveTime())) {
                        instance.setCoolDown(cooldown);
                        failed = false;
                        if (entity instanceof Player) {
                            Player player = (Player)entity;
                            player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        }

                        level.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }

        }
    }

    /**
     * Only server players get the menu; the filtered list of skill ids is written into the
     * screen-opening buffer for the client menu.
     */
    public void akasha(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer)entity;
            // Entries from the skill-creator config are turned into resource locations via their
            // string form and kept only if canCreateSkill allows them.
            List<ResourceLocation> list = ((List<?>)TensuraConfig.INSTANCE.skillsConfig.skillCreatorSkills.get()).stream().map((skill) -> {
                return new ResourceLocation(skill.toString());
            }).filter((location) -> {
                return this.canCreateSkill(location, serverPlayer, instance);
            }).toList();
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(SkillCreatorMenu::new, Component.m_237119_()), (buf) -> {
                 buf.m_236828_(list, (buffer, location) -> buffer.m_130085_(location));
            });
           serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * Ids with no registered skill are rejected. Once mastered, a skill can be offered again if
     * the player lacks it or holds it only temporarily; before mastery, only skills the player
     * lacks are offered.
     */
    private boolean canCreateSkill(ResourceLocation location, ServerPlayer serverPlayer, ManasSkillInstance instance) {
        ManasSkill skill = (ManasSkill)SkillAPI.getSkillRegistry().getValue(location);
        if (skill == null) {
            return false;
        } else {
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill);
            if (instance.isMastered(serverPlayer)) {
                // An absent skill maps to true, so skills the player does not hold are allowed.
                return (Boolean)optional.map(ManasSkillInstance::isTemporarySkill).orElse(true);
            } else {
                CompoundTag tag = instance.getTag();
                // Before mastery, the skill recorded under created_skill in this instance's tag is
                // always excluded.
                if (tag != null && tag.m_128441_("created_skill")) {
                    ResourceLocation created = new ResourceLocation(tag.m_128461_("created_skill"));
                    if (created.equals(location)) {
                        return false;
                    }
                }

                return optional.isEmpty();
            }
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        if (!UltimateUtils.insideConfig(instance.getSkillId())) {
            return false;
        }
        return instance.getMastery() >= 0;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting depends only on the skill id being inside the configured set.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // The config check runs first, so the parent rules apply only to configured ultimates.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // On and off pass the same UUID and differ only in the boolean flag.
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

}
