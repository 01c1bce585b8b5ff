/*
 * Implements an ultimate skill with four modes dispatched by onPressed. Mode 1 saves a checkpoint
 * of stats and position and later restores it. Mode 2 rebuilds a mob from a LingeringSoulEntity,
 * which onSubordinateDeath spawns when a nearby Mob dies. Mode 3 earns learning points that unlock
 * mode 4 and moves the player and nearby living entities into and out of the Fantasy World
 * dimension. Mode 4 marks targets and later strikes every marked entity on the server. All state
 * sits in the instance's CompoundTag ("Dream", "Checkpoint", "DreamEnd", "InFantasyWorld",
 * "OriginalPositions" and a root-level return point), which onDeath and canIgnoreCoolDown read as
 * well.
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
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.DirewolfEntity;
import com.github.manasmods.tensura.entity.SissieEntity;
import com.github.manasmods.tensura.entity.multipart.EvilCentipedeBody;
import com.github.manasmods.tensura.entity.multipart.TempestSerpentBody;
import com.github.manasmods.tensura.entity.template.HumanoidNPCEntity;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.entity.skill.LingeringSoulEntity;
import io.github.Talvovo.trmysticism.handlers.MephistoHandler;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.util.TimerUtils;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.util.damage.MysticismDamageSources;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.Nullable;

public class MephistoSkill extends Skill {
    /**
     * Fixed identifier handed to ThoughtAccelerationSkill.onToggle by both onToggleOn and
     * onToggleOff, so the two calls refer to the same key; giving them different values would make
     * the off call name something the on call never used.
     */
    protected static final UUID ACCELERATION = UUID.fromString("d9c8b7a3-47f0-4a27-95eb-6fbf62f638d7");

    @Override
    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/mephisto.png");
    }

    public MephistoSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    @Override
    public int getMaxMastery() {
        // This cap decides when instance.isMastered holds, which widens the dodge chance, the
        // Fantasy World radius and several cooldowns further down.
        return 2000;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting depends only on UltimateUtils.insideConfig accepting this skill's id; a skill
        // outside it cannot be slotted at all.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // Both the config check and the parent class rule must pass; the config check runs first.
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }
    /**
     * Three gates in order: the acquisition gamerule, UltimateUtils.obtainableUltimates for this
     * skill id, then UltimateUtils.ultimateEvolution with Sephirot as the one required prior
     * skill. The first failing gate returns false without trying the rest.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Check if skill acquisition is enabled
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) {
            return false;
        }

        // Ensure the player can obtain this ultimate skill
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) {
            return false;
        }

        // Define the required previous skills
        List<TensuraSkill> requiredSkills = List.of(UltimateSkills.SEPHIROT.get());

        // Check if the player meets the ultimate evolution criteria
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }


    /**
     * Shortens the cooldown when the hurt entity passes m_21224_() or when the hit reaches its
     * m_21223_() value or more. Example: the victim is at 8, the hit is 10, and 8 - 10 = -2 <= 0,
     * so the cooldown drops by 600 for a Player victim and by 30 for anything else.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (event.getEntity().m_21224_() || event.getEntity().m_21223_() - event.getAmount() <= 0.0F) {
            if (event.getEntity() instanceof Player) {
                instance.decreaseCoolDown(600);
            } else {
                instance.decreaseCoolDown(30);
            }
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // The skill can be toggled at any time; the toggle state drives thought acceleration, the
        // sense effects in onTick and the soul spawning in onSubordinateDeath.
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking is tied to the toggle, so turning the skill off stops the ticking that onTick
        // performs.
        return instance.isToggled();
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Thought acceleration is applied on toggle on and taken off in onToggleOff with the same
        // ACCELERATION identifier.
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Because && binds tighter than ||, there are three separate cases. Mode 2 when mastered.
        // Mode 3 with m_6144_() while "InFantasyWorld" is set, which lets the exit press work
        // during the cooldown set on entering. Mode 4 with m_6144_(). Mode 1 never ignores the
        // cooldown.
        return instance.isMastered(entity) && instance.getMode() == 2 || instance.getMode() == 3 && entity.m_6144_() && instance.getOrCreateTag().m_128471_("InFantasyWorld") || instance.getMode() == 4 && entity.m_6144_();
    }




    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        // Magicule regeneration needs both the skill in a slot and a Player holder; the sense
        // effects below only need the toggle.
        if (isInSlot(living) && living instanceof Player player) {
            // Handle magicule regeneration
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability cap = (ITensuraPlayerCapability) capability;

                CompoundTag tag = player.getPersistentData();
                long currentTime = player.f_19853_.m_46467_(); // Get current world time
                // "NoDamageTimer" comes from the player's persistent data and is written outside
                // this class; it is compared against the world time read just above.
                long lastDamageTime = tag.m_128454_("NoDamageTimer"); // Retrieve last time damage was taken

                // Check if the player hasn't taken damage for at least 15 seconds (300 ticks)
                if (currentTime - lastDamageTime >= 300) {
                    // Each qualifying tick adds 5% of max magicule, capped at the max. Example:
                    // max 10000 gives a gain of 500; at 9800 current, min(10300, 10000) leaves
                    // 10000.
                    double maxMP = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()); // Get max magicule
                    double currentMP = cap.getMagicule(); // Get current magicule

                    // Calculate 5% of max magicule
                    double mpGain = maxMP * 0.05;

                    // Increase Magicule by 5% of max, ensuring it doesn't exceed max
                    cap.setMagicule(Math.min(currentMP + mpGain, maxMP));
                }
            });

            // The sync runs on every tick that reaches this point, whether or not the 300-tick
            // condition added anything.
            TensuraPlayerCapability.sync(player); // Sync the changes with capability
        }
        // Handle sensory effects if the skill is toggled
        if (instance.isToggled()) {
            // The three effects are re-applied every tick with a 200-tick duration, so they keep
            // going while the skill stays toggled and run out on their own afterwards. Presence
            // sense gets amplifier 1 and the others 0; the three false flags turn off the ambient,
            // visible-particle and icon options of MobEffectInstance.
            living.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 1, false, false, false));
            living.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            living.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Under the soul quality gamerule each learn raises the player's ultimate counter here.
        // When the later hasSkill check does not return early, the counter is raised a second time
        // in the same call.
        if (entity instanceof Player player && entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            MysticismPlayerCapability.getFrom((Player) entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;

                int currentUltimates = cap.getCurrentUltimates();

                cap.setCurrentUltimates(currentUltimates + 1);
            });
        }


        // Grants Water and Thunder Domination alongside this skill, for permanent learns only.
        // When the learner is a Player without it who does not pass m_7500_(), its obtaining cost
        // is first added to base magicule.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()){
            Skill waterAndThunder = ExtraSkills.WATER_AND_THUNDER_DOMINATION.get();

            if (entity instanceof Player spender && !spender.m_7500_() && !SkillUtils.hasSkill(entity, waterAndThunder)) {

            // The cost scales with the MP_SKILL_COST gamerule as a percentage. Example: obtaining
            // cost 40000 with the gamerule at 50 gives 40000 * 50 / 100 = 20000.
            double cost2 = waterAndThunder.getObtainingEpCost() * (double)spender.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0D;
            TensuraPlayerCapability.getFrom(spender).ifPresent((cap) -> {
                cap.setBaseMagicule(cap.getBaseMagicule() + cost2, spender, false);
                TensuraPlayerCapability.sync(spender);
            });
        }
            // The gold acquire message is sent only when SkillUtils.learnSkill reports that the
            // skill was newly learned.
            if (SkillUtils.learnSkill(entity, waterAndThunder) && entity instanceof Player learner) {
                learner.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{waterAndThunder.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }


        // Handle losing the previous ultimate skill
        Skill previousSkill = UltimateSkills.SEPHIROT.get();
        // The lines below run only while SkillUtils.hasSkill does not yet report this skill for
        // the entity; otherwise the method ends here and Sephirot is kept.
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }
        if (entity instanceof Player player) { //add soul quality here too if enabled
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent(capability -> {
                    IMysticismPlayerCapability cap = capability;

                    int currentUltimates = cap.getCurrentUltimates();

                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }
            // Removing Sephirot is opt-in through LOSE_UNIQUE_ON_UPGRADE, and players passing
            // m_7500_() keep it.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                return; // Exit the method if the gamerule is false
            }
            if (player.m_7500_()) {
                return;
            }
            // Sephirot is forgotten only if the storage holds it, but the red upgrade message is
            // sent either way.
            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
                if (storage.getSkill(previousSkill).isPresent()) {
                    storage.forgetSkill(previousSkill);
                }
                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }

    @Override
    public int modes() {
        // Four modes, numbered 1 to 4, matching getModeName and the switch in onPressed.
        return 4;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Mode 4 stays out of the cycle until "DreamEnd" reaches 100. Forward order is 1 to 2 to
        // 3, then 3 goes to 4 or back to 1, and 4 falls to the default of 1. Reverse goes 4 to 3
        // to 2 to 1, and 1 goes to 4 or 3. Example: with "DreamEnd" at 60, forward from 3 gives 1
        // and reverse from 1 gives 3.
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> instance.getOrCreateTag().m_128451_("DreamEnd") >= 100 ? 4 : 3;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
                default -> 0;
            };
        }
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> instance.getOrCreateTag().m_128451_("DreamEnd") >= 100 ? 4 : 1;
            default -> 1;
        };
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.mephisto.life_domination");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.mephisto.fantasy_world");
            case 4 -> Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end");
            // Any mode outside 1 to 4 gets an empty name.
            default -> Component.m_237119_();
        };
    }

    /**
     * Cancels incoming attacks by chance while the skill is slotted, unless the event is already
     * cancelled or the source passes m_19378_().
     */
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!this.isInSlot(event.getEntity())) return;
        if (event.isCanceled()) return;
        LivingEntity entity = event.getEntity();
        if (this.isInSlot(entity)) {
            DamageSource damageSource = event.getSource();
            // The dodge fails only when the random float exceeds the threshold, so the chance is
            // 40% unmastered and 70% mastered. Example: a roll of 0.55 is a hit when unmastered
            // (0.55 > 0.4) and a dodge when mastered.
            if (!damageSource.m_19378_() && !(entity.m_217043_().m_188501_() > (instance.isMastered(entity) ? 0.7F : 0.4F))) {
                entity.m_9236_().m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                event.setCanceled(true);
                // SkillUtils.canNegateDodge can undo the cancel after the fact, so the sound still
                // plays even when the damage goes through.
                if (SkillUtils.canNegateDodge(entity, damageSource)) {
                    event.setCanceled(false);
                }

            }
        }
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Every mode is skipped when SkillHelper.outOfMagicule reports a shortfall; the tag is
        // fetched once and shared by the learn-point code in mode 3.
        CompoundTag tag = instance.getOrCreateTag();
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1:
                    // Mastery is added on every mode 1 press, whether the press created, restored
                    // or cancelled the checkpoint.
                    this.dream(instance, entity);
                    instance.addMasteryPoint(entity);
                    break;
               case 2:
                    // Looks for a soul within 20 along the caster's aim; the soul must still pass
                    // m_6084_() and carry saved mob data before revival is tried.
                    LingeringSoulEntity soul = SkillHelper.getTargetingEntity(LingeringSoulEntity.class, entity, 20, 0.0, true);

                    // Ensure the soul is valid and has mob data saved
                    if (soul != null && soul.m_6084_() && soul.hasOriginalMobData()) {
                        // reviveSubordinate takes a Player, so the caster is cast here; mastery is
                        // granted even if the revival later stops for lack of magicule or a
                        // display mob.
                        reviveSubordinate(instance, soul, (Player) entity);
                        instance.addMasteryPoint(entity);
                    } else if (entity instanceof Player) {
                        // Inform the player that no valid soul is available to revive
                        ((Player) entity).m_5661_(
                                Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.no_valid_soul").m_6270_(
                                        Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                true
                        );
                    }
                    break;



              case 3:
                    // Each press below 100 adds the earned learn points. Example: at 90, an
                    // earning of 15 stores 105, the unlock message fires and nextMode can now
                    // reach mode 4. At 100 or more no points are added and no message is sent.
                    int learnPoint = tag.m_128451_("DreamEnd");
                    if (learnPoint < 100) {
                        tag.m_128405_("DreamEnd", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
                        if (entity instanceof Player player) {
                            if (tag.m_128451_("DreamEnd") >= 100) {
                                player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                            } else {
                                // A press that still leaves the total under 100 also triggers the
                                // learning fail penalty before the progress message.
                                SkillUtils.learningFailPenalty(entity);
                                player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", new Object[]{this.getModeName(4)}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                            }

                            // The sound plays on every press that added points, whether or not it
                            // unlocked mode 4.
                            player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                    }


                  // The same mode 3 press that adds learn points also travels. It exits when
                  // entity.m_6144_() holds and the player is inside; it enters when the player is
                  // outside.
                  if (entity.m_6144_() && instance.getOrCreateTag().m_128471_("InFantasyWorld")){
                      // While "InFantasyWorld" is set but m_6144_() is false, neither branch runs,
                      // so the press only adds learn points and mastery.
                      handleExit((Player) entity, instance);
                  } else if (!instance.getOrCreateTag().m_128471_("InFantasyWorld")) {
                      // Get the Fantasy World dimension
                      ResourceKey<Level> dimension = MysticismDimensions.FANTASY_WORLD;
                      // Objects.requireNonNull throws if m_20194_() gives null; the later assert
                      // only takes effect when assertions are enabled.
                      ServerLevel serverLevel = Objects.requireNonNull(entity.m_20194_()).m_129880_(dimension);

                      // Ensure the server level is not null
                      assert serverLevel != null;

                      // Load structures in the Fantasy World
                      MephistoHandler.loadFantasyWorldStructures(serverLevel);

                      // Enter the Fantasy World
                      enterFantasyWorld((Player) entity, instance);
                  }
                    // Mastery is added on every mode 3 press, whether it entered, exited or did
                    // neither.
                    instance.addMasteryPoint(entity);
                    break;
                case 4:
                    // Mode 4 has three outcomes. Without m_6144_() and with a target within 5, the
                    // target is marked. Without m_6144_() and with no target, every mark on the
                    // server fires. With m_6144_() and a marked target, that mark is removed.
                    LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 5.0, 0.0, true);
                    if (entity instanceof Player player){
                        UUID uuid = entity.m_20148_();
                      if (!entity.m_6144_()) {
                          if (target != null) {
                              Level level = entity.m_9236_();

                              CompoundTag targetData = target.getPersistentData();
                              // The mark lives in the target's own persistent data, which is why
                              // triggering has to scan every entity in every level instead of
                              // keeping a list.
                              targetData.m_128379_("IsMarkedByMephisto", true);
                              player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end.added_mark")
                                      .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)), false);
                              if(target instanceof Player playerTarget){
                                  playerTarget.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end.mark_added")
                                          .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                              } else {

                                  // Non-player targets whose temporary owner is the caster are
                                  // released: the temporary owner is cleared, mind control is
                                  // removed and ownership goes back to the permanent owner.
                                  // Removing the caster from the target's neutral list also counts
                                  // as success.
                                  TensuraEPCapability.getFrom(target).ifPresent(capability -> {
                                      ITensuraEPCapability cap = (ITensuraEPCapability) capability;

                                      boolean success = false;
                                      if (Objects.equals(cap.getTemporaryOwner(), uuid)) {
                                          cap.setTemporaryOwner(null);
                                          target.m_21195_(TensuraMobEffects.MIND_CONTROL.get());
                                          success = true;

                                          UUID owner = cap.getPermanentOwner();
                                          // The owner reset depends on the entity type; for plain
                                          // TamableAnimal it is set directly, and with no
                                          // permanent owner m_7105_(false) is also called.
                                          if (target instanceof TensuraTamableEntity) {
                                              TensuraTamableEntity tamable = (TensuraTamableEntity) target;
                                              tamable.resetOwner(owner);
                                          } else if (target instanceof TensuraHorseEntity) {
                                              TensuraHorseEntity horse = (TensuraHorseEntity) target;
                                              horse.resetOwner(owner);
                                          } else if (target instanceof TamableAnimal) {
                                              TamableAnimal animal = (TamableAnimal) target;
                                              animal.m_21816_(owner);
                                              if (owner == null) {
                                                  animal.m_7105_(false);
                                              }
                                          }
                                      }

                                      if (cap.isTargetNeutral(uuid)) {
                                          cap.removeNeutralTarget(uuid);
                                          success = true;
                                      }

                                      // The swing, sync, particles and sound happen only if
                                      // something was actually released or un-neutralled; the mark
                                      // itself was set regardless.
                                      if (success) {
                                          entity.m_21011_(InteractionHand.MAIN_HAND, true);
                                          TensuraEPCapability.sync(target);
                                          TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_);
                                          level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                                  SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                      }
                                  });
                              }
                          } else if (player instanceof Player) {
                              // Trigger all marks
                              ServerLevel serverLevel = (ServerLevel) player.m_9236_(); // Get player's ServerLevel
                              // Triggering walks every loaded level of the server, not just the
                              // caster's own.
                              MinecraftServer server = serverLevel.m_7654_();         // Get MinecraftServer
                              int entityCount = 0;

                              // Iterate over all levels and entities to find marked entities
                              for (Iterator<ServerLevel> it = server.m_129785_().iterator(); it.hasNext(); ) {
                                  ServerLevel level = it.next();
                                  for (Entity entityInWorld : level.m_8583_()) {
                                      if (entityInWorld instanceof LivingEntity) {
                                          LivingEntity livingEntity = (LivingEntity) entityInWorld;
                                          CompoundTag entityData = livingEntity.getPersistentData();
                                          if (entityData.m_128441_("IsMarkedByMephisto")) {
                                              // Check if player has enough MP (1000)
                                              double cost = 1000.0;
                                              if (!SkillHelper.outOfMagicule(player, cost)) {
                                                  // Apply damage with Dream Eater damage source
                                                  DamageSource damageSource = MysticismDamageSources.dreamEater(entity);
                                                  // The Dream Eater source is wrapped by sourceWithMP
                                                  // and dealt as Float.MAX_VALUE damage.
                                                  livingEntity.m_6469_(sourceWithMP(damageSource, entity, instance), Float.MAX_VALUE);
                                                  entityCount++;
                                                  // The mark is removed only after the hit, so
                                                  // entities skipped because of a magicule shortfall
                                                  // keep their marks for a later trigger.
                                                  entityData.m_128473_("IsMarkedByMephisto"); // Remove the marked tag
                                              } else {
                                                  player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end.insufficient_magicule")
                                                          .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                                                  // The break leaves only the entity loop of the
                                                  // current level. The outer loop goes on to the next
                                                  // level, where another marked entity repeats the
                                                  // magicule check and can send the shortfall message
                                                  // again.
                                                  break; // Exit loop early if out of magicule
                                              }
                                          }
                                      }
                                  }
                              }

                              // Update skill cooldown based on the number of marked entities
                              if (entityCount > 0) {
                                  // Cooldown is 60 plus 60 per struck entity. Example: 3 entities
                                  // give 60 + 180 = 240.
                                  int additionalSeconds = entityCount * 60; // 60 seconds per entity
                                  player.m_5661_(Component.m_237110_("trmysticism.skill.mode.mephisto.dream_end.all_marks_triggered", new Object[]{entityCount})
                                          .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED)), false);
                                  instance.setCoolDown(60 + additionalSeconds); // base cooldown plus time per entity
                              } else {
                                  // When nothing was struck, no cooldown is set.
                                  player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end.no_marks_triggered")
                                          .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                              }
                          }
                      } else if (target != null && target.getPersistentData().m_128441_("IsMarkedByMephisto")){
                          // Removing a mark runs the same release logic as marking, but here it
                          // applies to Player targets too, since it is not in an else branch.
                          Level level = entity.m_9236_();

                          // Remove the mark from target
                          CompoundTag targetData = target.getPersistentData();
                          targetData.m_128473_("IsMarkedByMephisto");
                          player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end.removed_mark")
                                  .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)), false);
                          if(target instanceof Player playerTarget){
                              playerTarget.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.dream_end.mark_removed")
                                      .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)), false);
                          }

                          TensuraEPCapability.getFrom(target).ifPresent(capability -> {
                              ITensuraEPCapability cap = (ITensuraEPCapability) capability;

                              boolean success = false;
                              if (Objects.equals(cap.getTemporaryOwner(), uuid)) {
                                  cap.setTemporaryOwner(null);
                                  target.m_21195_(TensuraMobEffects.MIND_CONTROL.get());
                                  success = true;

                                  UUID owner = cap.getPermanentOwner();
                                  if (target instanceof TensuraTamableEntity) {
                                      TensuraTamableEntity tamable = (TensuraTamableEntity) target;
                                      tamable.resetOwner(owner);
                                  } else if (target instanceof TensuraHorseEntity) {
                                      TensuraHorseEntity horse = (TensuraHorseEntity) target;
                                      horse.resetOwner(owner);
                                  } else if (target instanceof TamableAnimal) {
                                      TamableAnimal animal = (TamableAnimal) target;
                                      animal.m_21816_(owner);
                                      if (owner == null) {
                                          animal.m_7105_(false);
                                      }
                                  }
                              }

                              if (cap.isTargetNeutral(uuid)) {
                                  cap.removeNeutralTarget(uuid);
                                  success = true;
                              }

                              if (success) {
                                  entity.m_21011_(InteractionHand.MAIN_HAND, true);
                                  TensuraEPCapability.sync(target);
                                  TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_);
                                  level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                          SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
                              }
                          });


                      }


                    }
            }
        }
    }

    @Override
    public String modeLearningId(int mode) {
        // Only mode 4 has a learning id, and it is the same "DreamEnd" key that mode 3 fills and
        // nextMode checks.
        return mode == 4 ? "DreamEnd" : "None";
    }

    /**
     * Mode 1 works as a toggle on the "Dream" flag. With no checkpoint, a press saves one. With
     * one saved, m_6144_() discards it; otherwise the stats and position are restored, the
     * cooldown is set to 300 and the flag is cleared.
     */
    private void dream(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            CompoundTag tag = instance.getOrCreateTag();
            if (tag.m_128471_("Dream")) {
                if (player.m_6144_()) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.dream.cancel").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
                    tag.m_128379_("Dream", false);
                } else {
                    // Stats are restored before any movement, so they come back even when the move
                    // is refused below.
                    ArrayList<Object> stats = readStatsFromTag(tag);
                    restoreStats(player, stats);
                    BlockPos position = readLocationFromTag(tag.m_128469_("Checkpoint"));
                    ResourceKey<Level> dimension = readLevelFromTag(tag.m_128469_("Checkpoint"));
                    // Restoring to a place outside the Fantasy World leaves it first, with those
                    // taken along, so its flag does not stay set.
                    if (tag.m_128471_("InFantasyWorld") && !dimension.equals(MysticismDimensions.FANTASY_WORLD)) handleExit(player, instance);
                    // Movement depends on the saved dimension. The same dimension uses a direct
                    // teleport. A different dimension moves the player across, unless the target
                    // is the Fantasy World or the level cannot be found. In that case a message is
                    // sent, but the stats, the cooldown and the cleared flag still apply.
                    if (!player.f_19853_.m_46472_().equals(dimension)) {
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null && !dimension.equals(MysticismDimensions.FANTASY_WORLD)) {
                            // Spatial blockade is removed first so that it cannot hold the player
                            // in place during the move.
                            if (entity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                                entity.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                            }

                            SkillHelper.moveAcrossDimensionTo(entity, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), 1.0F, 1.0F, targetLevel);
                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        // Coordinates come from a BlockPos, so the player lands at whole-block
                        // values; for example, a saved x of 10.7 comes back as 10.
                        player.m_6021_((double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_());
                    }

                    player.m_5661_(Component.m_237115_("trmysticism.skill.dream.restore").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
                    instance.setCoolDown(300);
                    tag.m_128379_("Dream", false);
                }
            } else {
                // Saving stores health, magicule, aura and spiritual health plus the current
                // location under "Checkpoint", replacing any earlier one.
                ArrayList<Object> stats = createDream(instance, entity);
                writeStatsToTag(tag, stats, player);
                tag.m_128379_("Dream", true);
                player.m_5661_(Component.m_237115_("trmysticism.skill.dream.create").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.LIGHT_PURPLE)), false);
            }

        }
    }

    /**
     * Death is prevented in two ways, checked in order. Inside the Fantasy World the player is
     * fully healed in place. Otherwise, a saved checkpoint is consumed. Killers holding Susanoo
     * bypass both.
     */
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        if (event.getEntity() instanceof Player player) {
            if (SkillUtils.hasSkill(event.getSource().m_7639_(), (ManasSkill) UltimateSkills.SUSANOO.get())) {
                return;
            }
            // Checked before "Dream", so dying in the Fantasy World leaves any saved checkpoint
            // untouched; health and spiritual health go back to their max values.
            if (instance.getOrCreateTag().m_128471_("InFantasyWorld")) {
                player.m_5496_(SoundEvents.f_12513_, 2.0F, 1.0F);
                event.setCanceled(true);
                if (event.getEntity() instanceof Player) {
                    player.m_21153_((float)player.m_21233_());
                    TensuraEPCapability.setSpiritualHealth(event.getEntity(), player.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
                    event.getEntity().m_21219_();
                }
            }
         else if (tag.m_128471_("Dream")) {
            // Same restoration as a manual mode 1 restore, but f_19802_ is set to 60 and the
            // cooldown is 600 instead of 300.
            event.setCanceled(true);
            event.getEntity().m_21219_();
            event.getEntity().f_19802_ = 60;
            ArrayList<Object> stats = readStatsFromTag(tag);
            restoreStats(player, stats);
            BlockPos position = readLocationFromTag(tag.m_128469_("Checkpoint"));
            ResourceKey<Level> dimension = readLevelFromTag(tag.m_128469_("Checkpoint"));
            if (!player.f_19853_.m_46472_().equals(dimension)) {
                ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                if (targetLevel != null && !dimension.equals(MysticismDimensions.FANTASY_WORLD)) {
                    if (event.getEntity().m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                        event.getEntity().m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                    }

                    SkillHelper.moveAcrossDimensionTo(event.getEntity(), (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), 1.0F, 1.0F, targetLevel);
                } else {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            } else {
                player.m_6021_((double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_());
            }

            player.m_5661_(Component.m_237115_("trmysticism.skill.dream.death").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)), false);
            instance.setCoolDown(600);
            tag.m_128379_("Dream", false);
        }
        }
    }

    /**
     * Order is health (float), then magicule, aura and spiritual health (doubles); writeStatsToTag
     * and restoreStats depend on these positions and types. dream calls this only for a Player, so
     * it gets all four entries.
     */
    private ArrayList<Object> createDream(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            float currentHealth = player.m_21223_();
            double currentMP = TensuraPlayerCapability.getMagicule(player);
            double currentAP = TensuraPlayerCapability.getAura(player);
            double currentSHP = TensuraEPCapability.getSpiritualHealth(player);
            ArrayList<Object> stats = new ArrayList<>();
            stats.add(currentHealth);
            stats.add(currentMP);
            stats.add(currentAP);
            stats.add(currentSHP);
            return stats;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Needs exactly four entries with the types createDream and readStatsFromTag produce;
     * readStatsFromTag always returns four, so the else only catches lists built some other way.
     */
    private void restoreStats(Player player, ArrayList<Object> stats) {
        if (stats.size() == 4) {
            float health = (float)stats.get(0);
            double mp = (double)stats.get(1);
            double ap = (double)stats.get(2);
            double shp = (double)stats.get(3);
            player.m_21153_(health);
            TensuraPlayerCapability.setMagicule(player, mp);
            TensuraPlayerCapability.setAura(player, ap);
            TensuraEPCapability.setSpiritualHealth(player, shp);
        } else {
            System.out.println("Invalid stats list!");
        }

    }

    private void writeStatsToTag(CompoundTag tag, ArrayList<Object> stats, Player player) {
        // The Health, MP, AP and SHP keys must keep this order and these types, because
        // readStatsFromTag and restoreStats read the values back by position with fixed casts.
        // The place goes into its own "Checkpoint" compound, apart from the Fantasy World's return
        // point that writeLocationToTag writes on entering and handleExit removes on leaving.
        tag.m_128350_("Health", (float)stats.get(0));
        tag.m_128347_("MP", (double)stats.get(1));
        tag.m_128347_("AP", (double)stats.get(2));
        tag.m_128347_("SHP", (double)stats.get(3));
        CompoundTag checkpoint = new CompoundTag();
        writeLocationToTag(checkpoint, player);
        tag.m_128365_("Checkpoint", checkpoint);
    }

    /**
     * Writes into whatever compound it is given. The mode 1 checkpoint passes the "Checkpoint"
     * child, while enterFantasyWorld passes the instance tag root, where handleExit later reads
     * the return point.
     */
    private void writeLocationToTag(CompoundTag tag, Player player) {
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());
        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    /**
     * Returns the four values in the order restoreStats casts them: float, double, double, double.
     */
    private ArrayList<Object> readStatsFromTag(CompoundTag tag) {
        ArrayList<Object> stats = new ArrayList<>();
        stats.add(tag.m_128457_("Health"));
        stats.add(tag.m_128459_("MP"));
        stats.add(tag.m_128459_("AP"));
        stats.add(tag.m_128459_("SHP"));
        return stats;
    }

    /**
     * BlockPos built from doubles keeps whole-block coordinates, which is why restored positions
     * lose their fractions.
     */
    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        return new BlockPos(x, y, z);
    }

    /**
     * Turns the saved "Level" string back into a dimension key in the same way handleExit does for
     * its own entries.
     */
    private ResourceKey<Level> readLevelFromTag(CompoundTag tag) {
        String levelName = tag.m_128461_("Level");
        return ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(levelName));
    }



    /**
     * Spawns a soul for later revival when a Mob dies. The skill must be toggled, the Mob must be
     * within 30 of the owner and must not be one of the two clone types, and this happens only on
     * a server level. Any exception while spawning is caught and printed instead of spreading.
     */
    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent e) {
        if (!instance.isToggled()) return;
        LivingEntity originalEntity = e.getEntity();
        if (!(originalEntity instanceof Mob)) {
            return;  // Only apply to Mob entities
        }

        if (originalEntity.m_20270_(owner) > 30.0F || originalEntity.m_6095_().equals(TensuraEntityTypes.CLONE_DEFAULT) || originalEntity.m_6095_().equals(TensuraEntityTypes.CLONE_SLIM)) {
            return;
        }
        Level level = owner.m_9236_();
        if (level instanceof ServerLevel) { // Ensure this happens only on the server
            ServerLevel serverLevel = (ServerLevel) level;
            try {
                // The soul is created at the dead mob's position and holds the mob's saved data,
                // which reviveSubordinate reads back.
                LingeringSoulEntity soul = new LingeringSoulEntity(level, originalEntity.m_20183_());


                soul.setOriginalMobData(originalEntity);

                soul.m_20084_(UUID.randomUUID());

                // Add entity to the world
                if (!serverLevel.m_7967_(soul)) {
                    // A false result from adding the soul is turned into an exception so the catch
                    // below logs it, and the owner is not told.
                    throw new RuntimeException("Failed to add LingeringSoulEntity to the server");
                }

                // Notify player if applicable
                if (owner instanceof Player) {
                    ((Player) owner).m_5661_(
                            Component.m_237110_("trmysticism.skill.mode.sephirot.life_domination.lingering_soul_spawned",
                                    new Object[]{originalEntity.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_PURPLE)),
                            false);
                }

            } catch (Exception ex) {
                System.err.println("Error spawning LingeringSoulEntity: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }



    /**
     * Revival checks the soul again, reads the mob's EP to price it, takes that amount from
     * magicule, then rebuilds the mob from the same data and spawns it weakened and stripped of
     * gear.
     */
    private void reviveSubordinate(ManasSkillInstance instance, LingeringSoulEntity soul, Player owner) {
        if (soul == null || !soul.m_6084_()) return;
        // Check if the soul contains valid data
        if (!soul.hasOriginalMobData()) {
            return;
        }

        Level level = soul.m_9236_();
        CompoundTag mobData = soul.getOriginalMobData();

        // Check if mobData is valid
        if (!mobData.m_128441_("id")) {
            owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.invalid_data")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }



        // This first copy is built only to read its EP and is never added to the level; the entity
        // actually spawned is a second copy built from the same data.
        LivingEntity dummyEntity = (LivingEntity) EntityType.m_20645_(mobData, level, (entity) -> entity);
        if (dummyEntity == null) {
            return;
        }
        // The revival costs the entity's EP in magicule
        double magiculeCost = TensuraEPCapability.getEP(dummyEntity);

        // Fetch the player's current magicule amount
        double currentMagicule = TensuraPlayerCapability.getMagicule(owner);

        // Check if the player has enough magicule
        if (currentMagicule < magiculeCost) {
            owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.sephirot.life_domination.not_enough_magicule")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            return;
        }

        // Deduct the magicule cost from the player
        TensuraPlayerCapability.setMagicule(owner, currentMagicule - magiculeCost);
        TensuraPlayerCapability.sync(owner);

        LivingEntity revivedEntity = (LivingEntity) EntityType.m_20645_(mobData, level, (entity) -> entity);
        if (revivedEntity != null) {
            // Mobs flagged "is_display" are refused after payment, so the cost is added back and
            // synced before returning.
            if (revivedEntity.getPersistentData().m_128471_("is_display")) {
                TensuraPlayerCapability.setMagicule(owner, TensuraPlayerCapability.getMagicule(owner) + magiculeCost);
                TensuraPlayerCapability.sync(owner);
                owner.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.life_domination.message.is_display")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;

            }


            CompoundTag tags = revivedEntity.getPersistentData();
            // The revived mob is flagged "NO_EP_PLUNDER", "NO_SKILL_PLUNDER" and "no_loot".
            tags.m_128379_("NO_EP_PLUNDER", true);
            tags.m_128379_("NO_SKILL_PLUNDER", true);
            tags.m_128379_("no_loot", true);

            // Health starts at a tenth of m_21233_(); for example, 40 becomes 4. The two effects
            // last 200 ticks with amplifiers 1 and 3.
            revivedEntity.m_21153_(revivedEntity.m_21233_() / 10.0F);
            revivedEntity.m_21219_();
            revivedEntity.f_19853_.m_6269_(null, revivedEntity, SoundEvents.f_12513_, SoundSource.PLAYERS, 2.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(revivedEntity, ParticleTypes.f_123767_, 2.0);
            revivedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
            revivedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 3));
            // Gear is cleared before the mob is added to the level.
            clearInventory(revivedEntity);
            level.m_7967_(revivedEntity);




            // Only an unmastered skill gets the 20 cooldown here; a mastered one has none set by
            // revival.
            if (!instance.isMastered(owner)) {
                instance.setCoolDown(20);
            }
            // Remove the soul after revival if it is on the server side
            if (!level.m_5776_()) {
                soul.m_146870_();
            }
            owner.m_5661_(Component.m_237110_("trmysticism.skill.mode.sephirot.life_domination.subordinate_revived",
                            new Object[]{revivedEntity.m_7755_()})
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
        } else {
            System.out.println("Failed to revive entity from mobData: " + mobData);
        }
    }



    /**
     * Empties the inventory of the listed entity types. Both hands are then set to a stack of 100
     * Items.f_41852_, and every armor-type slot is set to ItemStack.f_41583_.
     */
    private void clearInventory(LivingEntity revivedEntity) {
        if (revivedEntity instanceof HumanoidNPCEntity humanoidNPCEntity) {
            humanoidNPCEntity.inventory.m_6211_();
        } else if (revivedEntity instanceof DirewolfEntity direwolf) {
            direwolf.inventory.m_6211_();
        } else if (revivedEntity instanceof SissieEntity sissie) {
            sissie.inventory.m_6211_();
        } else if (revivedEntity instanceof EvilCentipedeBody evilCentipede) {
            evilCentipede.inventory.m_6211_();
        } else if (revivedEntity instanceof TempestSerpentBody tempestSerpent) {
            tempestSerpent.inventory.m_6211_();
        } else if (revivedEntity instanceof SissieEntity sissieEntity) {
            sissieEntity.inventory.m_6211_();
        }
        revivedEntity.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41852_, 100));
        revivedEntity.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_41852_, 100));

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Hand slots are skipped here because the two lines above already set them.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                revivedEntity.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }


    /**
     * Saves the player's return point in the tag root, then tags and moves living entities nearby
     * to fixed coordinates (53, -17, 25) in the Fantasy World. The player follows to the same
     * spot, and afterwards the flags and cooldown are set. The radius is 20 when mastered and 10
     * otherwise.
     */
    private void enterFantasyWorld(Player player, ManasSkillInstance instance) {
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        ServerLevel fantasyWorld = currentLevel.m_7654_().m_129880_(MysticismDimensions.FANTASY_WORLD);
        // If the dimension is missing, nothing is written or moved and no cooldown is set.
        if (fantasyWorld == null) {
            player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
            return;
        }

        // Save the player's current location
        writeLocationToTag(instance.getOrCreateTag(), player);

        // Save original positions of nearby entities
        CompoundTag originalPositions = new CompoundTag();
        List<Entity> nearbyEntities;

        if (instance.isMastered(player)) {
            nearbyEntities = currentLevel.m_6443_(
                    Entity.class,
                    player.m_20191_().m_82400_(20.0), // 20-block radius from the player
                    e -> e instanceof LivingEntity // Filter to get only LivingEntity instances
            );
        } else {
            nearbyEntities = currentLevel.m_6443_(
                    Entity.class,
                    player.m_20191_().m_82400_(10.0), // 10-block radius from the player
                    e -> e instanceof LivingEntity // Filter to get only LivingEntity instances
            );
        }

        // The player's own box lies inside the search area and the player is a LivingEntity, so it
        // must be removed here or it would be moved and recorded as a guest.
        nearbyEntities.remove(player); // Exclude the player

        for (Entity entity : nearbyEntities) {
            CompoundTag entityData = entity.getPersistentData();
            // Each guest's persistent data gets "InsideFantasyWorld" plus its position and
            // dimension, and that compound is stored under the guest's UUID string so handleExit
            // can send it back.
            entityData.m_128379_("InsideFantasyWorld", true);
            entityData.m_128347_("x", entity.m_20185_());
            entityData.m_128347_("y", entity.m_20186_());
            entityData.m_128347_("z", entity.m_20189_());
            entityData.m_128359_("dimension", currentLevel.m_46472_().m_135782_().toString());

            originalPositions.m_128365_(entity.m_20148_().toString(), entityData);


            // Check if the entity is a LivingEntity and has the SPATIAL_BLOCKADE effect
            if (entity instanceof LivingEntity living) {
                if (living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                    // Remove the SPATIAL_BLOCKADE effect
                    living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                }
            }
                // Move the entity to the Fantasy World dimension
                SkillHelper.moveAcrossDimensionTo(
                        entity,
                        53, -17, 25, // Target coordinates
                        1.0F, 1.0F,
                        fantasyWorld // Target dimension
                );

        }


        // The player's spatial blockade is cleared the same way as each guest's before the move.
        if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
            // Remove the SPATIAL_BLOCKADE effect
            player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        }
        // Move the player to the Fantasy World
        SkillHelper.moveAcrossDimensionTo(
                player,
                53, -17, 25, // Target coordinates
                1.0F, 1.0F,
                fantasyWorld // Target dimension
        );

        // Save the original positions of nearby entities in the skill tag
        instance.getOrCreateTag().m_128365_("OriginalPositions", originalPositions);
        // "InFantasyWorld" is set last, after everyone has moved; onDeath, canIgnoreCoolDown,
        // dream and handleExit all branch on it.
        instance.getOrCreateTag().m_128379_("InFantasyWorld", true);

        // Entering costs a cooldown of 1800 unmastered or 900 mastered. The exit press still works
        // because canIgnoreCoolDown allows mode 3 with m_6144_() while the flag is set.
        if (!instance.isMastered(player)) {
            instance.setCoolDown(1800);
        } else {
            instance.setCoolDown(900);
        }
    }




    /**
     * Does nothing unless "InFantasyWorld" is set. Otherwise it returns the player to the
     * root-level return point, sends each recorded guest back, then removes the return data and
     * clears the flag.
     */
    private void handleExit(Player player, ManasSkillInstance instance) {
        // The level is captured before the player is moved, so guests are looked up in the level
        // the player was in when the exit began.
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();

        // Check if the player is in the Fantasy World
        if (!instance.getOrCreateTag().m_128471_("InFantasyWorld")) {
            return; // Exit if the player is not in the Fantasy World
        }

        // Retrieve player's saved position from the instance's tag
        CompoundTag tag = instance.getOrCreateTag();
        // Reads the root-level PosX/PosY/PosZ that enterFantasyWorld wrote, not the mode 1
        // "Checkpoint" child.
        BlockPos playerPosition = readLocationFromTag(tag);
        ResourceKey<Level> playerDimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(tag.m_128461_("Level")));

        // If the saved dimension cannot be found, the player is not moved, but the return data is
        // still cleared below.
        if (!player.f_19853_.m_46472_().equals(playerDimension)) {
            ServerLevel targetLevel = player.m_20194_().m_129880_(playerDimension);
            if (targetLevel != null) {
                if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                    // Remove the SPATIAL_BLOCKADE effect
                    player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                }
                SkillHelper.moveAcrossDimensionTo(player, (double) playerPosition.m_123341_(), (double) playerPosition.m_123342_(), (double) playerPosition.m_123343_(), 1.0F, 1.0F, targetLevel);
            }
        } else {
            player.m_6021_((double) playerPosition.m_123341_(), (double) playerPosition.m_123342_(), (double) playerPosition.m_123343_());
        }

        // Retrieve original positions from the instance's tag
        CompoundTag positionsTag = tag.m_128469_("OriginalPositions");
        // Guests are keyed by their UUID strings. Any guest not found in that level is skipped and
        // keeps its "InsideFantasyWorld" tag, while its entry is still dropped with the rest.
        for (String entityKey : positionsTag.m_128431_()) {
            UUID entityUUID = UUID.fromString(entityKey);
            Entity entity = currentLevel.m_8791_(entityUUID);
            if (entity != null) {
                entity.getPersistentData().m_128473_("InsideFantasyWorld");
                // A guest brought back early is not sent back again when its own stay runs out.
                TimerUtils.getOrCreateTimer("MephistoStartFantasy" + entityUUID).stop();
                CompoundTag entityData = positionsTag.m_128469_(entityKey);
                BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
                ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));

                // A guest in another dimension is moved across after its spatial blockade is
                // removed; a guest already in its saved dimension is just repositioned.
                if (!entity.f_19853_.m_46472_().equals(dimension)) {
                    ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                    if (targetLevel != null) {
                        // Check if the entity is a LivingEntity and has the SPATIAL_BLOCKADE effect
                        if (entity instanceof LivingEntity living) {
                            if (living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                                // Remove the SPATIAL_BLOCKADE effect
                                living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                            }
                        }
                            SkillHelper.moveAcrossDimensionTo(entity, (double) position.m_123341_(), (double) position.m_123342_(), (double) position.m_123343_(), 1.0F, 1.0F, targetLevel);

                    }
                } else {
                    entity.m_6034_((double) position.m_123341_(), (double) position.m_123342_(), (double) position.m_123343_());
                }
            }
        }

        // Clear player data for the next use
        tag.m_128473_("OriginalPositions");
        // Removes the return point and guest list so that the next entry starts from fresh values.
        tag.m_128473_("PosX");
        tag.m_128473_("PosY");
        tag.m_128473_("PosZ");
        tag.m_128473_("Level");
        tag.m_128473_("InFantasyWorld");
        // The flag is removed and then written back as false.
        tag.m_128379_("InFantasyWorld", false);

    }
}
