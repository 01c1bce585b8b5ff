/*
 * Implements a five-mode ultimate skill, and also decides when a player may acquire it and what
 * happens when they learn it. When the holder's hit would drop a non-player target to zero health
 * or below, onDamageEntity saves that target's entity type, full NBT and copyable skills into the
 * skill instance's tag under the "prison_of_lies" keys. Mode 4 (disguise) and mode 5 (display)
 * read those keys, so they only act after such a hit has stored something. Mode 3 works through
 * the held attribute modifier keyed by FAKE: while it is applied, isFakingDeath is true and
 * onTakenDamage leaves a dying clone behind and halves the damage. tameEntity, summonClone and
 * name are private helpers that bind spawned copies to the holder.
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
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.event.NamingEvent;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.ClientboundMainScreenOpenPacket;
import com.github.manasmods.tensura.network.play2server.RequestNamingGUIPacket;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class XezbethSkill extends Skill {
    /**
     * UUID string used in three places: as the held attribute modifier's id, as the
     * thought-acceleration toggle id, and in the isFakingDeath lookup. The literals in onToggleOn,
     * onToggleOff and isFakingDeath repeat this same value, so all of them must change together.
     */
    protected static final String FAKE = "2956bb6b-57c3-4a2a-a03b-cde6d6988c27";

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/xezbeth.png");
    }

    /**
     * Registered as an ultimate skill. The held modifier multiplies the total f_22279_ attribute
     * by -0.4 while the skill is held. addHeldAttributeModifiers only applies it in mode 3, and
     * getAttributeModifierAmplifier halves it once the skill is mastered.
     */
    public XezbethSkill() {
        super(SkillType.ULTIMATE);
        addHeldAttributeModifier(Attributes.f_22279_, FAKE, -0.4000000059604645, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public double getObtainingEpCost() {
        return 300000;
    }

    /**
     * A fixed 0, so no mastery is granted when the skill is obtained through EP.
     */
    public int getMasteryOnEPAcquirement(Player entity) {
        return 0;
    }
    /**
     * Gatekeeper for acquisition. Each check returns false early, and only when every gate passes
     * does the final Falsifier-based evolution check decide the result.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Under soul-quality mode a player can hold no more ultimates than their soul quality
        // allows. If the capability is missing, both counters stay at 0, 0 >= 0 holds, and the
        // skill is refused.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();

            MysticismPlayerCapability.getFrom(entity).ifPresent(capability -> {
                IMysticismPlayerCapability cap = capability;
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            // Example: soul quality 2 with 2 ultimates already counted refuses the skill; with 1
            // counted, the remaining gates are checked.
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }
        // Both gamerule and per-skill availability must allow ultimate acquisition before the
        // evolution check runs.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION)) return false;
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;
        // Falsifier is the only prerequisite passed to ultimateEvolution.
        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.FALSIFIER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    /**
     * Runs when the skill is unlocked. It bumps the holder's ultimate counter and, under the
     * LOSE_UNIQUE_ON_UPGRADE gamerule, replaces Falsifier with this skill.
     */
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.FALSIFIER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // If the entity already has this skill, nothing happens, so a repeated unlock neither
        // counts twice nor removes Falsifier again.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }
        if (entity instanceof Player player) {
            // The counter is raised before the LOSE_UNIQUE_ON_UPGRADE check, so it goes up even
            // when Falsifier is kept. meetEPRequirement compares against this counter.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                    IMysticismPlayerCapability cap = capability;
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }
            // Falsifier is kept when the gamerule is off or when player.m_7500_() holds.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;
            if (player.m_7500_()) return;
            // Instances with negative mastery and temporary instances also leave Falsifier in
            // place.
            if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;

            // Falsifier is forgotten only if the storage actually holds it, but the upgrade
            // message is sent either way.
            if (storage.getSkill(previousSkill).isPresent()) {
                storage.forgetSkill(previousSkill);
            }
            player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", previousSkill.getName(), currentSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }
    }

    @Override
    public int modes() {
        return 5;
    }

    /**
     * Cycles through modes 1 to 5 with wrap-around. Forward from 5 goes to 1, reverse from 1 goes
     * to 5, and otherwise the mode moves by one.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return instance.getMode() == 1 ? 5 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 5 ? 1 : instance.getMode() + 1;
        }
    }

    /**
     * Gives modes 2 and 3 the Falsifier name keys and the other modes this skill's own keys. Any
     * value outside 1 to 5 gets an empty component.
     */
    @Override
    public Component getModeName(int mode) {
        return


                switch (mode) {
                    case 1 -> Component.m_237115_("trmysticism.skill.mode.xezbeth.deception");
                    case 2 -> Component.m_237115_("tensura.skill.mode.falsifier.illusion");
                    case 3 -> Component.m_237115_("tensura.skill.mode.falsifier.fake_death");
                    case 4 -> Component.m_237115_("trmysticism.skill.mode.xezbeth.disguise");
                    case 5 -> Component.m_237115_("trmysticism.skill.mode.xezbeth.display");
                    default -> Component.m_237119_();
                };
    }

    /**
     * Magicule cost by mode: 10000 for deception, 100000 for fake death, 125000 for disguise,
     * 150000 for display. Illusion (mode 2) and unknown modes cost nothing.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 10000;
            case 3 -> 100000;
            case 4 -> 125000;
            case 5 -> 150000;
            default -> 0;
        };
    }

    /**
     * While the FALSIFIER effect is active, which mode 3 keeps topping up, cooldowns are ignored.
     */
    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return entity.m_21023_(TensuraMobEffects.FALSIFIER.get());
    }

    /**
     * Interaction is allowed only when the config lists this skill and the parent class also
     * allows it.
     */
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Adds both senses for 200 ticks, but only when the entity has neither one. If it already has
     * either, neither is re-applied.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        if (!entity.m_21023_(TensuraMobEffects.HEAT_SENSE.get()) && !entity.m_21023_(TensuraMobEffects.AUDITORY_SENSE.get())) {
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 0, false, false, false));
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 0, false, false, false));
        }

        // Thought acceleration is switched on under the FAKE UUID. onToggleOff passes the same
        // UUID, so it removes exactly what this call added.
        ThoughtAccelerationSkill.onToggle(instance, entity, UUID.fromString("2956bb6b-57c3-4a2a-a03b-cde6d6988c27"), true);
    }

    /**
     * Removes both sense effects without checking where they came from, then switches thought
     * acceleration off under the matching UUID.
     */
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());

        ThoughtAccelerationSkill.onToggle(instance, entity, UUID.fromString("2956bb6b-57c3-4a2a-a03b-cde6d6988c27"), false);
    }

    /**
     * Records a target that the holder's hit will bring to zero health or below, so that disguise
     * and display can copy it later.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Health left after the hit. Example: 6 health and a 10-damage hit give -4, which counts
        // as a kill.
        float remainingHealth = target.m_21223_() - event.getAmount();
        // Only living non-player targets are recorded.
        if (!(target instanceof Player) && !target.m_21224_()) {

            // Display copies spawned by mode 5 carry is_display and are never recorded, so a
            // display cannot be copied again.
            if (target.getPersistentData().m_128471_("is_display")) return;

            // While a disguise is active, new kills do not overwrite the stored victim.
            if (remainingHealth <= 0 && !instance.getOrCreateTag().m_128471_("disguise")) {
                CompoundTag tag = instance.getOrCreateTag();
                // Throws if the damage source has no entity behind it. Recording continues only
                // when that entity is a Player.
                if (Objects.requireNonNull(event.getSource().m_7639_()) instanceof Player player) {
                    tag.m_128359_("prison_of_lies_player", player.m_36316_().getId().toString());

                    //get skills into one compound
                    SkillStorage playerSkills = SkillAPI.getSkillsFrom(player);
                    // Keyed by each skill instance's toString. Entries with negative mastery and
                    // resistance-type skills are skipped.
                    CompoundTag skill_list = new CompoundTag();
                    SkillAPI.getSkillsFrom(target).getLearnedSkills().forEach(skill -> {
                        if (skill.getMastery() >= 0) {
                            ManasSkill manasSkill = skill.getSkill();

                            if (manasSkill instanceof Skill tensuraSkill && tensuraSkill.getType() != SkillType.RESISTANCE) {
                                CompoundTag skillTag = skill.toNBT();
                                Optional<ManasSkillInstance> playerSkill = playerSkills.getSkill(skill.getSkill());
                                // The flag marks skills the attacker already holds with
                                // non-negative mastery. Disguise neither grants nor removes these
                                // skills, and sends no drain message for them.
                                if (playerSkill.isPresent() && playerSkill.get().getMastery() >= 0) {
                                    skillTag.m_128379_("xezbethAlreadyHas", true);
                                }
                                skill_list.m_128365_(skill.toString(), skillTag);
                            }
                        }

                    });


                    // Overwrites any previously stored victim: its type id, its full serialized
                    // NBT and its skill list.
                    tag.m_128359_("prison_of_lies", String.valueOf(EntityType.m_20613_(target.m_6095_())));
                    tag.m_128365_("prison_of_lies_nbt", target.serializeNBT());
                    tag.m_128365_("prison_of_lies_skills", skill_list);
                }
            }

        }

    }

    /**
     * Mode 3 has no press action: fake death is driven through onHeld, onTakenDamage and
     * onRelease.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        switch (instance.getMode()) {
            // Flips the stored deception flag and reports On in green or Off in red.
            case 1 -> {
                boolean deception = !instance.getOrCreateTag().m_128471_("deception");
                instance.getOrCreateTag().m_128379_("deception", deception);
                if (!deception) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_("trmysticism.skill.mode.xezbeth.deception.toggle", "Off").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    }
                } else if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.xezbeth.deception.toggle", "On").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                }
            }
            // Only a ServerPlayer gets the screen-open packet (with 9 and its own id) and the
            // sound. Any other entity does nothing.
            case 2 -> {
                if (!(entity instanceof ServerPlayer player)) {
                    return;
                }
                TensuraNetwork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new ClientboundMainScreenOpenPacket(9, player.m_19879_()));
                player.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            // Disguise toggle. When no disguise is active it adopts the stored victim's skills.
            // When one is active it strips them again. Both directions require
            // SkillHelper.outOfMagicule to report false.
            case 4 -> {
                if (!SkillHelper.outOfMagicule(entity, instance)) {
                    // Turning on requires a stored type id that resolves. If it doesn't, the break
                    // below ends the case without changing anything.
                    if (!instance.getOrCreateTag().m_128471_("disguise")) {
                        CompoundTag tag = instance.getOrCreateTag();
                        if (EntityType.m_20632_(tag.m_128461_("prison_of_lies")).isPresent()) {
                            EntityType<?> type = EntityType.m_20632_(tag.m_128461_("prison_of_lies")).get();

                            // In the EntityType.f_20532_ branch, the holder takes the custom name
                            // of the player whose UUID was stored.
                            if (type.equals(EntityType.f_20532_)) {
                                entity.m_6593_(entity.f_19853_.m_46003_(UUID.fromString(tag.m_128461_("prison_of_lies_player"))).m_7755_());
                                // skin is read before oldSkin overwrites the same key, so it holds
                                // the value from the previous disguise. On a client-side player,
                                // the current skin location is saved and the skin is then replaced
                                // with that earlier value.
                                String skin = tag.m_128461_("prison_of_lies_skin");
                                if (entity instanceof AbstractClientPlayer clientPlayer) {
                                    String oldSkin = clientPlayer.m_108558_().f_105299_.get(MinecraftProfileTexture.Type.SKIN).toString();
                                    tag.m_128359_("prison_of_lies_skin", oldSkin);
                                    clientPlayer.m_108558_().f_105299_.replace(MinecraftProfileTexture.Type.SKIN, new ResourceLocation(oldSkin), new ResourceLocation(skin));
                                }
                            }


                            CompoundTag finalTag = tag;
                            // Before adoption, every learned skill gets a cooldown of 1 and its
                            // disguise_skill flag cleared, so only the skills marked below carry
                            // the flag.
                            SkillAPI.getSkillsFrom(entity).getLearnedSkills().forEach((skill) -> {
                                skill.setCoolDown(1);
                                skill.getOrCreateTag().m_128379_("disguise_skill", false);
                            });

                            tag.m_128469_("prison_of_lies_skills").m_128431_().forEach(skillKey -> {
                                CompoundTag skillTag = finalTag.m_128469_("prison_of_lies_skills").m_128469_(skillKey);

                                // Each stored entry is rebuilt from NBT. It qualifies if its
                                // mastery is non-negative or it is not mastered by the holder.
                                if (ManasSkillInstance.fromNBT(finalTag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).getMastery() >= 0 || !ManasSkillInstance.fromNBT(finalTag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).isMastered(entity)) {
                                    // Skills the holder lacked are learned with mastery -2. Skills
                                    // the holder already had are not re-learned, but both kinds
                                    // are marked disguise_skill.
                                    if (!skillTag.m_128471_("xezbethAlreadyHas")) {
                                        SkillUtils.learnSkill(entity, ManasSkillInstance.fromNBT(finalTag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).getSkill(), -2);
                                    }
                                    SkillUtils.getSkillOrNull(entity, ManasSkillInstance.fromNBT(finalTag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).getSkill()).getOrCreateTag().m_128379_("disguise_skill", true);
                                }

                                // The drain message is sent only for skills that were actually
                                // granted, whether or not they passed the mastery check above.
                                if (entity instanceof Player drainedPlayer && !skillTag.m_128471_("xezbethAlreadyHas")) {
                                    drainedPlayer.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", ManasSkillInstance.fromNBT(finalTag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                }

                            });
                            // Sets disguise, which makes the next press take the removal path
                            // below. It also stops onDamageEntity from overwriting the stored
                            // victim and lets onDeath restore the skin.
                            tag.m_128379_("disguise_skill", true);
                            tag.m_128379_("disguise", true);
                            if (entity instanceof Player notifiedPlayer)
                                notifiedPlayer.m_5661_(Component.m_237115_("trmysticism.xezbeth.disguise_active").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)), false);
                        }
                        // Ends the switch case, so the removal code runs only when disguise was
                        // already on.
                        break;
                    }

                    // Turning off forgets every stored skill that qualifies and was not already
                    // held, which undoes what the on-path granted. Skills flagged
                    // xezbethAlreadyHas stay.
                    CompoundTag tag = instance.getOrCreateTag();
                    tag.m_128469_("prison_of_lies_skills").m_128431_().forEach(skillKey -> {
                        CompoundTag skillTag = tag.m_128469_("prison_of_lies_skills").m_128469_(skillKey);
                        if ((ManasSkillInstance.fromNBT(tag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).getMastery() >= 0 || !ManasSkillInstance.fromNBT(tag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).isMastered(entity)) && !skillTag.m_128471_("xezbethAlreadyHas")) {
                            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
                            storage.forgetSkill(ManasSkillInstance.fromNBT(tag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)));
                        }
                        if (entity instanceof Player drainedPlayer && !skillTag.m_128471_("xezbethAlreadyHas")) {
                            drainedPlayer.m_5661_(Component.m_237110_("tensura.skill.temporary.remove", ManasSkillInstance.fromNBT(tag.m_128469_("prison_of_lies_skills").m_128469_(skillKey)).getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }


                    });
                    // Clears only the disguise flag. The stored victim data stays, so disguise can
                    // be switched on again with the same victim.
                    tag.m_128379_("disguise", false);
                    if (entity instanceof Player notifiedPlayer)
                        notifiedPlayer.m_5661_(Component.m_237115_("trmysticism.xezbeth.disguise_disabled").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.LIGHT_PURPLE)), false);

                }
            }
            // Display toggle. With no display it spawns a copy of the stored victim. With one, it
            // removes every display the holder owns.
            case 5 -> {
                if (!SkillHelper.outOfMagicule(entity, instance)) {
                    CompoundTag tag = instance.getOrCreateTag();
                    // has_display is also cleared by onSubordinateDeath, so after a display dies a
                    // new one can be made.
                    if (!tag.m_128471_("has_display")) {
                        if (!tag.m_128461_("prison_of_lies").isEmpty()) {
                            if (EntityType.m_20632_(tag.m_128461_("prison_of_lies")).isPresent()) {
                                EntityType<?> type = EntityType.m_20632_(tag.m_128461_("prison_of_lies")).get();
                                // EntityType.f_20532_ victims are copied through tameEntity as a
                                // clone of the player whose UUID was stored, instead of being
                                // rebuilt from NBT.
                                if (type.equals(EntityType.f_20532_)) {
                                    if (!tag.m_128461_("prison_of_lies_player").isEmpty()) {

                                        // The stored player is looked up in the holder's level.
                                        Player copiedPlayer = entity.f_19853_.m_46003_(UUID.fromString(tag.m_128461_("prison_of_lies_player")));
                                        LivingEntity clone = this.tameEntity(copiedPlayer, entity);
                                        CompoundTag tags = clone.getPersistentData();

                                        // The copy is marked against EP plunder, skill plunder and
                                        // loot, and tagged as a display with the owner's UUID. The
                                        // removal branch and onDamageEntity rely on these tags.
                                        tags.m_128379_("NO_EP_PLUNDER", true);
                                        tags.m_128379_("NO_SKILL_PLUNDER", true);
                                        tags.m_128379_("no_loot", true);
                                        tags.m_128379_("is_display", true);
                                        tags.m_128362_("ownerID", entity.m_20148_());
                                        // The stored victim is cleared after use, so each recorded
                                        // kill yields at most one display, and a later disguise
                                        // press finds no type to resolve.
                                        tag.m_128359_("prison_of_lies_player", "");
                                        tag.m_128359_("prison_of_lies", "");
                                        tag.m_128379_("has_display", true);

                                        // The copy's maximum and current EP are zeroed and then
                                        // synced.
                                        TensuraEPCapability.setLivingEP(clone, 0);
                                        TensuraEPCapability.setCurrentLivingEP(clone, 0);
                                        TensuraEPCapability.sync(clone);
                                    }
                                } else {
                                    // Other types are rebuilt: a fresh entity of the stored type
                                    // is created and placed at entity.m_20299_(1.0F).
                                    Level level = entity.f_19853_;
                                    Entity spawned = type.m_20615_(level);

                                    Vec3 lookVec = entity.m_20299_(1.0F);

                                    spawned.m_146884_(lookVec);
                                    CompoundTag tags = spawned.getPersistentData();

                                    tags.m_128379_("NO_EP_PLUNDER", true);
                                    tags.m_128379_("NO_SKILL_PLUNDER", true);
                                    tags.m_128379_("no_loot", true);
                                    tags.m_128379_("is_display", true);
                                    tags.m_128362_("ownerID", entity.m_20148_());
                                    level.m_7967_(spawned);
                                    // The saved victim NBT is loaded onto the new entity only
                                    // after the display tags are set and the entity is added to
                                    // the level.
                                    spawned.m_20240_(tag.m_128469_("prison_of_lies_nbt"));
                                    tag.m_128359_("prison_of_lies", "");
                                    tag.m_128379_("has_display", true);

                                    // Binding the new entity to the holder through tameEntity
                                    // takes a magicule charge from the holder.
                                    this.tameEntity((LivingEntity) spawned, entity);
                                    if (spawned instanceof LivingEntity living) {
                                        TensuraEPCapability.setLivingEP(living, 0);
                                        TensuraEPCapability.setCurrentLivingEP(living, 0);
                                        TensuraEPCapability.sync(living);
                                    }
                                }
                            }


                        }
                    } else {
                        // The search box spans the whole world border horizontally and the level's
                        // full height range, so owned displays are found wherever they are in this
                        // level.
                        double minZ = entity.f_19853_.m_6857_().m_61956_();
                        double maxZ = entity.f_19853_.m_6857_().m_61958_();
                        double minX = entity.f_19853_.m_6857_().m_61955_();
                        double maxX = entity.f_19853_.m_6857_().m_61957_();
                        double minY = entity.f_19853_.m_141937_();
                        double maxY = entity.f_19853_.m_151558_();

                        // An entity is removed only if it carries is_display and its ownerID
                        // matches the holder, so other owners' displays are untouched.
                        List<Entity> worldEntities = entity.f_19853_.m_45933_(entity, new AABB(minX, minY, minZ, maxX, maxY, maxZ));
                        worldEntities.forEach(worldEntity -> {
                            if (worldEntity.getPersistentData().m_128471_("is_display")) {
                                if (worldEntity.getPersistentData().m_128342_("ownerID").equals(entity.m_20148_())) {
                                    System.out.println(worldEntity);
                                    worldEntity.m_6074_();
                                }
                            }
                        });

                        // The flag is cleared even when no display was found, so the next press
                        // spawns a new one.
                        tag.m_128379_("has_display", false);
                    }
                }
            }
        }
    }
    /**
     * Binds a spawned copy to its owner and returns it, or returns null without acting when the
     * owner's magicule check fails.
     */
    private LivingEntity tameEntity(LivingEntity sub, LivingEntity owner) {
        Level level = owner.m_9236_();
        double MP;
        if (owner instanceof Player ownerPlayer) {
            MP = (double)TensuraPlayerCapability.getBaseMagicule(ownerPlayer);
        } else {
            MP = TensuraEPCapability.getEP(owner);
        }

        // The charge is 10% of the owner's base magicule for players, or of the owner's EP
        // otherwise. Example: 50000 base magicule gives 5000.
        double EP = MP * 0.1;
        if (SkillHelper.outOfMagicule(owner, EP)) {
            return null;
        } else {
            // A player becomes a CloneEntity placed where the player's view ray hits. Effects and
            // a copy of every equipment slot item are carried over, and the clone is returned
            // instead of the player.
            if (sub instanceof Player subPlayer) {
                BlockHitResult result = SkillHelper.getPlayerPOVHitResult(subPlayer.f_19853_, subPlayer, ClipContext.Fluid.NONE, 0.0);
                CloneEntity clone = this.summonClone(subPlayer, owner, level, EP, result.m_82450_());
                CloneEntity.copyEffects(subPlayer, clone);
                EquipmentSlot[] slots = EquipmentSlot.values();
                for (EquipmentSlot slot : slots) {
                    clone.m_8061_(slot, subPlayer.m_6844_(slot).m_41777_());
                }

                return clone;
            } else if (sub instanceof TamableAnimal animal) {

                // Tamable animals are tamed only when the owner is a Player. Otherwise they are
                // returned unchanged.
                if (owner instanceof Player ownerPlayer) {
                    animal.m_21828_(ownerPlayer);
                }
            } else {
                assert sub instanceof LivingEntity;

                // Any other entity keeps its original EP value so that it can be restored after
                // naming.
                double ep = TensuraEPCapability.getEP(sub);
                // EP is set to 100 during naming so that the naming cost is computed from that
                // value and not the entity's real EP.
                TensuraEPCapability.setLivingEP(sub, 100.0);
                assert owner instanceof ServerPlayer;

                // Naming assumes the owner is a ServerPlayer. The empty name it passes is then
                // cleared from display by the empty custom name on the next line.
                this.name(sub, (ServerPlayer)owner, RequestNamingGUIPacket.NamingType.HIGH, "");
                sub.m_6593_(Component.m_237119_());
                sub.m_20340_(false);
                // The entity's original EP is restored after naming.
                TensuraEPCapability.setLivingEP(sub, ep);
            }

            return sub;
        }
    }

    /**
     * Spawns a CloneEntity that copies the given entity's stats and skills, is owned by a player
     * owner, starts at full health with the given EP, and appears at the given position with the
     * given entity's rotation.
     */
    private CloneEntity summonClone(LivingEntity entity, LivingEntity owner, Level level, double EP, Vec3 position) {
        EntityType<CloneEntity> type = (EntityType) TensuraEntityTypes.CLONE_DEFAULT.get();
        CloneEntity clone = new CloneEntity(type, level);
        if (owner instanceof Player ownerPlayer) {
            clone.m_21828_(ownerPlayer);
        }

        clone.setSkill(this);
        clone.copyStatsAndSkills(entity, true);
        TensuraEPCapability.setLivingEP(clone, EP);
        clone.m_21153_(clone.m_21233_());
        clone.m_146884_(position);
        CloneEntity.copyRotation(entity, clone);
        level.m_7967_(clone);
        return clone;
    }

    /**
     * Runs the naming flow: posts a NamingEvent and, if it isn't cancelled and the owner can pay,
     * names, binds and heals the entity.
     */
    private void name(LivingEntity sub, @org.jetbrains.annotations.Nullable ServerPlayer owner, RequestNamingGUIPacket.NamingType type, String name) {
        double subEP;
        if (sub instanceof Player player) {
            subEP = TensuraPlayerCapability.getBaseEP(player);
        } else {
            subEP = TensuraEPCapability.getEP(sub);
        }

        TensuraEPCapability.getFrom(sub).ifPresent((capability) -> {
            ITensuraEPCapability namingCap = capability;
            double originalCost = 0.0;
            NamingEvent event = new NamingEvent(sub, owner, originalCost, type, name);
            // A cancelled NamingEvent leaves the entity unchanged.
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                originalCost = event.getOriginalCost();
                // The cost is the event's computed cost capped by the config maximum. Example: a
                // computed 8000 with a maximum of 5000 gives 5000.
                double cost = Math.min(event.getCalculatedCost(), (Double)TensuraConfig.INSTANCE.namingConfig.maxCost.get());
                // The owner's magicule is only compared with this cost here, never deducted.
                // Falling short sends a warning and stops.
                if (owner != null && TensuraPlayerCapability.getMagicule(owner) < cost) {
                    owner.m_5661_(Component.m_237115_("tensura.skill.lack_magicule").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                } else {
                    // The event's name, which listeners may have changed, becomes both the
                    // capability name and the custom name.
                    namingCap.setName(event.getName());
                    sub.m_6593_(Component.m_237113_(event.getName()));
                    if (owner != null) {
                        namingCap.setPermanentOwner(owner.m_20148_());
                        TensuraAdvancementsHelper.grant(owner, TensuraAdvancementsHelper.Advancements.NAME_A_MOB);
                    }

                    // A named player is synced and told who named them, and their tracked race is
                    // reset to null.
                    if (sub instanceof Player player) {
                        player.refreshDisplayName();
                        if (owner != null) {
                            player.m_5661_(Component.m_237110_("tensura.naming.name_success", new Object[]{event.getName(), owner.m_7755_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        } else {
                            player.m_5661_(Component.m_237110_("tensura.naming.name_success.no_namer", new Object[]{event.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                        }

                        TensuraPlayerCapability.setTrackedRace(player, (Race)null);
                        TensuraPlayerCapability.sync(player);
                        TensuraEPCapability.sync(player);
                    } else if (owner != null) {
                        if (sub instanceof TamableAnimal tamable) {
                            if (!ForgeEventFactory.onAnimalTame(tamable, owner)) {
                                tamable.m_21828_(owner);
                            }
                        } else if (sub instanceof AbstractHorse horse && !ForgeEventFactory.onAnimalTame(horse, owner)) {
                            horse.m_30637_(owner);
                        }
                    }

                    // Every successful naming ends by restoring full health and removing every
                    // harmful effect.
                    sub.m_5634_(sub.m_21233_());
                    SkillHelper.removePredicateEffect(sub, (effect) -> {
                        return effect.m_19483_().equals(MobEffectCategory.HARMFUL);
                    });
                }
            }
        });
    }

    /**
     * Fake-death trigger: in mode 3 while the FAKE modifier is applied, a hit leaves a dying decoy
     * clone behind and the holder takes half the damage.
     */
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent e) {
        if (instance.getMode() == 3) {

            LivingEntity entity = e.getEntity();
            System.out.println(isFakingDeath(entity));

            // True only while the held modifier is applied, meaning the skill is being held in
            // mode 3.
            if (isFakingDeath(entity)) {
                DamageSource source = e.getSource();
                if (!source.m_19378_()) {
                    // TensuraDamageSource hits with ignoreBarrier of 2 or more get through at full
                    // damage and produce no decoy. So do sources for which source.m_19378_()
                    // holds.
                    if (source instanceof TensuraDamageSource damageSource && damageSource.getIgnoreBarrier() >= 2.0F) {
                        return;
                    }

                    Level level = entity.m_9236_();
                    // Whether the decoy uses the slim or the default clone type depends on
                    // entity.m_6144_().
                    EntityType<CloneEntity> type = entity.m_6144_() ? (EntityType) TensuraEntityTypes.CLONE_SLIM.get() : (EntityType) TensuraEntityTypes.CLONE_DEFAULT.get();
                    CloneEntity clone = new CloneEntity(type, level);
                    // The decoy is immobile, copies stats but no skills, and starts at the
                    // holder's current health, position and rotation.
                    clone.setImmobile(true);
                    if (entity instanceof Player player) {
                        clone.m_21828_(player);
                    }

                    clone.setSkill(this);
                    clone.copyStatsAndSkills(entity, CloneEntity.CopySkill.NONE, true);
                    clone.m_21153_(entity.m_21223_());
                    clone.m_146884_(entity.m_20182_());
                    CloneEntity.copyRotation(entity, clone);
                    level.m_7967_(clone);
                    // The holder takes half the hit, so 20 damage becomes 10.
                    e.setAmount(e.getAmount() / 2.0F);
                    // Damage of ten times the decoy's maximum health, from the same source's
                    // entity, kills the decoy at once.
                    clone.m_6469_(source.m_19381_(), clone.m_21233_() * 10.0F);
                    // Grants FALSIFIER for 60 ticks. That enables cooldown skipping, keeps onHeld
                    // refreshing the effect, and lets onRelease set a cooldown.
                    entity.m_7292_(new MobEffectInstance(TensuraMobEffects.FALSIFIER.get(), 60, 0, false, false, false));
                    // When the gamerule f_46142_ is on, the decoy's combat tracker produces a
                    // death message that every player except the holder receives.
                    if (level.m_46469_().m_46207_(GameRules.f_46142_)) {
                        clone.m_21231_().m_19289_(source.m_19381_(), 1.0F, 1.0F);
                        Component deathMessage = clone.m_21231_().m_19293_();
                        for (Player everyone : level.m_6907_()) {
                            if (everyone != entity) {
                                everyone.m_213846_(deathMessage);
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Only mode 3 can be held, and it stays held for up to 600 ticks.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldticks) {
        if (instance.getMode() != 3) {
            return false;
        } else {
            // Extends FALSIFIER by 20 ticks on each held tick, but only if it is already active,
            // so it never starts the effect.
            if (entity.m_21023_(TensuraMobEffects.FALSIFIER.get())) {
                entity.m_7292_(new MobEffectInstance(TensuraMobEffects.FALSIFIER.get(), 20, 0, false, false, false));
            }

            return heldticks <= 600;
        }
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity,int heldTicks) {
        if (instance.getMode() == 3) {
            // The cooldown is set only if FALSIFIER is active at release: 5 when mastered, 10
            // otherwise.
            if (isHeld(entity) && entity.m_21023_(TensuraMobEffects.FALSIFIER.get())) {
                instance.setCoolDown(isMastered(instance, entity) ? 5 : 10);
            }
        }
    }

    /**
     * Clears has_display when any subordinate tagged as a display dies, without checking which
     * owner it belonged to, so mode 5 can spawn again.
     */
    public void onSubordinateDeath(ManasSkillInstance instance, LivingEntity owner,LivingDeathEvent e) {
        LivingEntity sub = e.getEntity();
        if (sub.getPersistentData().m_128471_("is_display")) {
            instance.getOrCreateTag().m_128379_("has_display", false);
        }
    }

    /**
     * If the holder dies while disguised, a client-side player has its skin swapped to the stored
     * location, and the stored key is removed.
     */
    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        if (tag.m_128471_("disguise")) {
            String skin = tag.m_128461_("prison_of_lies_skin");
            if (event.getEntity() instanceof AbstractClientPlayer clientPlayer) {
                ResourceLocation oldskin = clientPlayer.m_108558_().f_105299_.get(MinecraftProfileTexture.Type.SKIN);
                clientPlayer.m_108558_().f_105299_.replace(MinecraftProfileTexture.Type.SKIN, oldskin, new ResourceLocation(skin));
                tag.m_128473_("prison_of_lies_skin");
            }
        }
    }

    /**
     * Scales held modifiers by 0.5 once mastered, so the -0.4 multiplier becomes -0.2.
     */
    public double getAttributeModifierAmplifier(ManasSkillInstance instance, LivingEntity entity, AttributeModifier modifier) {
        return modifier.m_22218_() * (instance.isMastered(entity) ? 0.5 : 1.0);
    }

    /**
     * Held modifiers apply only in mode 3, which is the only time isFakingDeath can see the FAKE
     * modifier.
     */
    @Override
    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 3) {
            super.addHeldAttributeModifiers(instance, entity);
        }

    }

    /**
     * The skill ticks only while it is in the holder's skill slot.
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return this.isInSlot(entity);
    }

    /**
     * Re-applies PRESENCE_SENSE at amplifier 3 for 200 ticks on every tick, so the effect lasts as
     * long as ticking continues.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity living) {
        living.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 3, false, false, false));
    }

    /**
     * Detects mode 3 by looking for the FAKE-keyed modifier on the entity's f_22279_ attribute.
     */
    public static boolean isFakingDeath(LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22279_);

        System.out.println(attributeInstance);
        // An entity without that attribute never counts as faking death.
        if (attributeInstance == null) {
            return false;
        } else {
            return attributeInstance.m_22111_(UUID.fromString( "2956bb6b-57c3-4a2a-a03b-cde6d6988c27")) != null;
        }
    }

}
