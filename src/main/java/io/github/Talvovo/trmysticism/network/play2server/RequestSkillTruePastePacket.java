/*
 * Carries a skill id and a target entity UUID from client to server, and on the server moves that
 * skill from the sender onto the target through the VICIEL ultimate skill. handle queues the work
 * and resolves the target in the sender's level. pasteSkill checks the open VicMenu, VICIEL's
 * cooldown and that the sender owns the skill, then restores and strips the marker keys on the
 * sender's copy. It charges magicule equal to the skill's obtaining EP cost, and either raises a
 * negative-mastery resistance on the target or has the target learn a fresh copy. Only after a
 * successful paste does it grant VICIEL mastery, set a cooldown by skill type, possibly remove the
 * skill from the sender and sync both storages.
 */
package io.github.Talvovo.trmysticism.network.play2server;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.menu.VicMenu;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class RequestSkillTruePastePacket {
    /**
     * Registry id of the skill to paste; pasteSkill rejects it unless the open menu lists it.
     */
    private final ResourceLocation skill;
    /**
     * Entity that receives the skill; it must equal the target UUID stored in the open menu.
     */
    private final UUID targetUUID;

    /**
     * Reads the skill id first and the UUID second, the same order toBytes writes them, so both
     * sides must change together.
     */
    public RequestSkillTruePastePacket(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
        this.targetUUID = buf.m_130259_();
    }

    public RequestSkillTruePastePacket(ResourceLocation skill, UUID targetUUID) {
        this.skill = skill;
        this.targetUUID = targetUUID;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
        buf.m_130077_(this.targetUUID);
    }

    /**
     * Entity and capability work is queued as a task, while the packet is marked handled at once,
     * before that task runs.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // A UUID that resolves to nothing, or to an entity that is not a LivingEntity,
                // ends the request with no message.
                if (player.m_9236_().m_8791_(this.targetUUID) instanceof LivingEntity targetEntity) {
                    pasteSkill(player, targetEntity);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void pasteSkill(ServerPlayer player, LivingEntity target) {
        // Only a skill that the open paste menu lists can be pasted, and only onto its target.
        if (!(player.f_36096_ instanceof VicMenu menu) || !menu.getIsPaste() || !menu.getSkills().contains(this.skill)
                || !target.m_20148_().equals(menu.getTargetUUID())) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        Optional<ManasSkillInstance> optionalVic = storage.getSkill((ManasSkill) UltimateSkills.VICIEL.get());

        // A missing VICIEL, or one still on cooldown, ends the request silently, before anything
        // is charged.
        if (!optionalVic.isEmpty() && !optionalVic.get().onCoolDown()) {
            ManasSkillInstance vic = optionalVic.get();
            CompoundTag tag = vic.getOrCreateTag();
            final ResourceLocation createdLocation = new ResourceLocation(tag.m_128461_("copied_skill"));
            ManasSkill manasSkill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(this.skill);
            // The target's own instance, or null when it lacks the skill; only the resistance
            // branch below reads it.
            Optional<ManasSkillInstance> targetOptionalSkill = targetStorage.getSkill(manasSkill);
            ManasSkillInstance targetOriginalSkillInstance;
            if (targetOptionalSkill.isPresent()) {
                targetOriginalSkillInstance = targetOptionalSkill.get();
            } else {
                targetOriginalSkillInstance = null;
            }


            int existingMastery;
            Optional<ManasSkillInstance> optionalSkill = storage.getSkill(manasSkill);
            ManasSkillInstance originalSkillInstance;

            // The sender must hold the skill being pasted, or nothing happens.
            if (!optionalSkill.isEmpty()) {
                originalSkillInstance = optionalSkill.get();
                existingMastery = originalSkillInstance.getMastery();
            }
            else {
                return;
            }


            TensuraSkillInstance playerSkillInstance;
            // A fresh instance with no tag, used at the end only to identify the skill for the
            // cooldown switch and for forgetSkill.
            playerSkillInstance = new TensuraSkillInstance(manasSkill);

            // Refuses with a red message when SkillUtils.hasSkill says the target already has the
            // skill; nothing has been charged yet.
            if (SkillUtils.hasSkill(target, optionalSkill.get().getSkill())) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.already_has").
                        m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;
            }

            {
                CompoundTag newSkillTag = originalSkillInstance.getOrCreateTag();
                for (String key : newSkillTag.m_128431_()) {
                    System.out.println("Skill Tag Key: " + key + ", Value: " + newSkillTag.m_128423_(key));
                }

                // Mastery on the sender's copy is restored from stored values: notLearned sets it
                // to learningPoint, then resSkill sets it to resMastery. With both flags set,
                // resSkill wins because it runs second; for example learningPoint 40 and
                // resMastery -20 leave mastery at -20.
                boolean resSkill = newSkillTag.m_128471_("resSkill");
                int resExistingMastery = newSkillTag.m_128451_("resMastery");
                int LearningPoints = newSkillTag.m_128451_("learningPoint");

                if (newSkillTag.m_128471_("notLearned")) {
                    originalSkillInstance.setMastery(LearningPoints);
                }

                if (newSkillTag.m_128471_("resSkill")) {
                    originalSkillInstance.setMastery(resExistingMastery);
                }
            }

            boolean alreadyHas = false;
            boolean notLearned = false;
            if (optionalSkill.isPresent()) {
                // Strip the markers left on the copied skill before it is pasted
                CompoundTag skillTag = originalSkillInstance.getOrCreateTag();
                // A flag counts only when its key exists and is true, and it is read before the
                // keys are removed so it can still decide at the end whether the sender forgets
                // the skill.
                alreadyHas = skillTag.m_128441_("alreadyHas") && skillTag.m_128471_("alreadyHas");
                notLearned = skillTag.m_128441_("notLearned") && skillTag.m_128471_("notLearned");
                // Each flag clears its own set of keys: only notLearned drops learningPoint, and
                // only alreadyHas drops resSkill and resMastery.
                if (notLearned) {
                    skillTag.m_128473_("vicSkill");
                    skillTag.m_128473_("timeAdded");
                    skillTag.m_128473_("notLearned");
                    skillTag.m_128473_("learningPoint");
                }

                if (alreadyHas) {
                    skillTag.m_128473_("alreadyHas");
                    skillTag.m_128473_("vicSkill");
                    skillTag.m_128473_("timeAdded");
                    skillTag.m_128473_("resSkill");
                    skillTag.m_128473_("resMastery");
                }
            }

            ManasSkill createdSkill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(createdLocation);
            if (manasSkill == null) {
                return;
            }

            // Non-Skill types cost 0. Example: a cost of 10000 against 8000 magicule sends the
            // lack-of-magicule message and changes nothing.
            final double skillCost = manasSkill instanceof Skill ? ((Skill) manasSkill).getObtainingEpCost() : 0.0;
            // Effectively final copies so the capability lambda below can capture them.
            ManasSkillInstance finalVic = vic;
            boolean finalAlreadyHas = alreadyHas;
            boolean finalNotLearned = notLearned;
            TensuraSkillInstance finalPlayerSkillInstance = playerSkillInstance;
            ManasSkillInstance finalTargetOriginalSkillInstance = targetOriginalSkillInstance;
            // Without the sender's player capability, the whole paste is skipped.
            TensuraPlayerCapability.getFrom(player).ifPresent((playerCapability) -> {
                ITensuraPlayerCapability cap = playerCapability;
                double currentMP = cap.getMagicule();
                if (currentMP < skillCost) {
                    player.m_5661_(Component.m_237115_("tensura.skill.lack_magicule").
                            m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                } else {
                    boolean pasted = false;
                    // VICIEL's copied_skill entry now names this skill; it is written before the
                    // branches below decide whether the paste succeeds.
                    tag.m_128359_("copied_skill", String.valueOf(manasSkill.getRegistryName()));
                    TensuraSkillInstance targetSkillInstance = new TensuraSkillInstance(manasSkill);
                    targetSkillInstance.setMastery(0);
                    targetSkillInstance.setRemoveTime(-2);
                    // When the target lacks the skill, this is a detached tag that is never stored
                    // anywhere.
                    CompoundTag resSkillTag = (finalTargetOriginalSkillInstance != null) ? finalTargetOriginalSkillInstance.getOrCreateTag() : new CompoundTag();

                    // The vicSkill marker is set on the copy given to the target.
                    targetSkillInstance.getOrCreateTag().m_128379_("vicSkill", true);

                    ManasSkill targetSkill = targetSkillInstance.getSkill();
                    if (targetSkill instanceof Skill) {
                        Skill skill = (Skill) targetSkill;

                        // Resistances are never learned here. A resistance succeeds only if the
                        // target already holds it with negative mastery, e.g. -50 is saved as
                        // resMastery -50 and mastery becomes 1. A resistance the target lacks, or
                        // holds at mastery 0 or above, leaves pasted false.
                        if (skill.getType() == Skill.SkillType.RESISTANCE) {
                            // A resistance with negative mastery is raised in place instead of being learned again
                            if (finalTargetOriginalSkillInstance != null && finalTargetOriginalSkillInstance.getMastery() < 0) {
                                resSkillTag.m_128379_("resSkill", true);
                                resSkillTag.m_128405_("resMastery", finalTargetOriginalSkillInstance.getMastery());
                                finalTargetOriginalSkillInstance.setMastery(1);
                                pasted = true;

                                if (target instanceof Player) {
                                    ((Player) target).m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", new Object[]{manasSkill.getName()}).
                                            m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                }
                                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.hidden_ruler.paste.success", new Object[]{manasSkill.getName(), target.m_7755_()}).
                                        m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                player.m_9236_().m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        } else {
                            // Any other skill type is learned as the fresh mastery-0 instance; a
                            // false result from learnSkill leaves pasted false.
                            if (targetStorage.learnSkill(targetSkillInstance)) {
                                pasted = true;

                                if (target instanceof Player) {
                                    ((Player) target).m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", new Object[]{manasSkill.getName()}).
                                            m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                }

                                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.hidden_ruler.paste.success", new Object[]{manasSkill.getName(), target.m_7755_()}).
                                        m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                player.m_9236_().m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

                                // A player target gets the skill in the first empty slot among 0,
                                // 1 and 2; if all three are filled it goes unslotted, but the
                                // capability is synced either way.
                                if (target instanceof Player) {
                                    TensuraSkillCapability.getFrom((Player) target).ifPresent((skillCapability) -> {
                                        ITensuraSkillCapability skillCap = skillCapability;
                                        if (skillCap.getSkillInSlot(0) == null) {
                                            skillCap.setInstanceInSlot(targetSkillInstance, 0);
                                        } else if (skillCap.getSkillInSlot(1) == null) {
                                            skillCap.setInstanceInSlot(targetSkillInstance, 1);
                                        } else if (skillCap.getSkillInSlot(2) == null) {
                                            skillCap.setInstanceInSlot(targetSkillInstance, 2);
                                        }

                                        TensuraSkillCapability.sync((Player) target);
                                    });
                                }
                            } else {
                                System.out.println("Failed to give skill to the target.");
                            }
                        }
                    } else {
                        System.out.println("targetSkillInstance.getSkill() is not an instance of Skill.");

                    }


                    // A failed paste returns here, before magicule, VICIEL mastery or cooldown
                    // change.
                    if (!pasted) {
                        return;
                    }
                    TensuraPlayerCapability.decreaseMagicule(player, skillCost);
                    // VICIEL gains 5 mastery points plus whatever bonus SkillUtils adds for a base
                    // of 5.
                    UltimateSkills.VICIEL.get().addMasteryPoint(finalVic, player, 5 + SkillUtils.getBonusMasteryPoint(finalVic, player, 5));

                    targetSkillInstance.setToggled(true);


                    // Cooldown depends on the pasted skill's type: unique 30, extra 10, common or
                    // intrinsic 5. Any other type, resistances included, sets no new cooldown.
                    ManasSkill playerSkill = finalPlayerSkillInstance.getSkill();
                    if (playerSkill instanceof Skill) {
                        Skill s = (Skill) playerSkill;
                        if (s.getType() == Skill.SkillType.UNIQUE) {
                            finalVic.setCoolDown(30);
                        } else if (s.getType() == Skill.SkillType.EXTRA) {
                            finalVic.setCoolDown(10);
                        } else if (s.getType() == Skill.SkillType.COMMON || s.getType() == Skill.SkillType.INTRINSIC) {
                            finalVic.setCoolDown(5);
                        }
                    }

                    // With neither marker on the sender's copy, the sender forgets the skill, so
                    // the paste moves it; with either marker set, the sender keeps it.
                    if (!finalAlreadyHas && !finalNotLearned) {
                        storage.forgetSkill(finalPlayerSkillInstance);
                    }

                    // VICIEL's tag and cooldown changed, so it is marked dirty before both
                    // storages are synced.
                    finalVic.markDirty();
                    targetStorage.syncChanges();
                    storage.syncChanges();
                    player.m_6915_();
                }
            });
        }
    }
}
