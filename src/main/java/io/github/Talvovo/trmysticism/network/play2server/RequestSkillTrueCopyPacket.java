/*
 * Copies a skill chosen by the client into the player's learned skills through the Viciel ultimate
 * skill. The request is accepted only if the player's open VicMenu lists that skill and is not in
 * paste mode. The handler first reads the player's existing instance of the skill, if there is
 * one: whether it is already owned, temporary or not learned, its mastery, and its tag data. It
 * then enforces a limit of five copies by evicting the oldest one and charges the skill's EP cost
 * in magicule. Finally it builds a new instance carrying the old tag data plus copy flags,
 * installs it by one of three paths, and puts Viciel on a cooldown that depends on the skill type.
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class RequestSkillTrueCopyPacket {
    /**
     * Registry name of the skill to copy; it is also the key used to look the skill up in the
     * skill registry.
     */
    private final ResourceLocation skill;

    public RequestSkillTrueCopyPacket(FriendlyByteBuf buf) {
        // Reads the one field that toBytes writes, so the two must stay in the same order and
        // format.
        this.skill = buf.m_130281_();
    }

    public RequestSkillTrueCopyPacket(ResourceLocation skill) {
        this.skill = skill;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.skill);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                this.createSkill(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private void createSkill(ServerPlayer player) {
        // Only a skill that the open copy menu lists can be copied.
        if (!(player.f_36096_ instanceof VicMenu menu) || menu.getIsPaste() || !menu.getSkills().contains(this.skill)) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalVic = storage.getSkill(UltimateSkills.VICIEL.get());

        // The Viciel skill must be learned and off cooldown; otherwise the request is silently
        // ignored.
        if (!optionalVic.isEmpty() && !optionalVic.get().onCoolDown()) {
            ManasSkillInstance vic = optionalVic.get();
            CompoundTag tag = vic.getOrCreateTag();
            ManasSkill newSkill = SkillAPI.getSkillRegistry().getValue(this.skill);
            Optional<ManasSkillInstance> optionalSkillInstance = storage.getLearnedSkills()
                    .stream()
                    .filter(skillInstance -> skillInstance.getSkill().equals(newSkill))
                    .findFirst();
            // An id with no registered skill stops here, after the lookups above, which then
            // simply found no match.
            if (newSkill == null) return;

            // True only when an instance exists with mastery of 0 or more. In that case a stored
            // "alreadyHas" flag wins, so an earlier copy keeps its own value. Example: an owned
            // skill with mastery 30 and no flag gives true; a copy tagged alreadyHas=false gives
            // false; no instance gives false.
            boolean alreadyHas = storage.getLearnedSkills()
                    .stream()
                    .filter(skillInstance -> skillInstance.getSkill().equals(newSkill))
                    .findFirst()
                    .map(skillInstance -> {
                        if (skillInstance.getMastery() < 0) {
                            return false;
                        }
                        CompoundTag tag1 = skillInstance.getOrCreateTag();
                        if (tag1.m_128441_("alreadyHas")) {
                            return tag1.m_128471_("alreadyHas");
                        }
                        return true;
                    }).orElse(false);

            // Besides returning the result, this writes "temporarySkill"=true into the existing
            // instance's tag whenever that instance is temporary.
            boolean temporarySkill = storage.getLearnedSkills()
                    .stream()
                    .filter(skillInstanceBefore -> skillInstanceBefore.getSkill().equals(newSkill))
                    .findFirst()
                    .map(skillInstanceBefore -> {
                        if (skillInstanceBefore.isTemporarySkill()) {
                            CompoundTag tag1 = skillInstanceBefore.getOrCreateTag();
                            tag1.m_128379_("temporarySkill", true);
                            return true;
                        }
                        return false;
                    }).orElse(false);

            // False when there is no instance or the skill is a resistance, and true when mastery
            // is above 0. Otherwise a stored "notLearned" flag decides, and true is the default.
            // Example: mastery 0 with no flag gives true; mastery -40 tagged notLearned=false
            // gives false.
            boolean notLearned = storage.getLearnedSkills()
                    .stream()
                    .filter(skillInstance -> skillInstance.getSkill().equals(newSkill))
                    .findFirst()
                    .map(skillInstance -> {
                        ManasSkill instanceSkill = skillInstance.getSkill();
                        // Check if it's a resistance skill
                        if (instanceSkill instanceof Skill skill && skill.getType() == Skill.SkillType.RESISTANCE) {
                            return false;
                        }
                        // Otherwise, check mastery as usual
                        if (skillInstance.getMastery() > 0) {
                            return true;
                        }
                        CompoundTag tag1 = skillInstance.getOrCreateTag();
                        if (tag1.m_128441_("notLearned")) {
                            return tag1.m_128471_("notLearned");
                        }
                        return true;
                    }).orElse(false);

            // The existing mastery becomes the new copy's starting mastery; with no existing
            // instance it is 0.
            int existingMastery = storage.getLearnedSkills()
                    .stream()
                    .filter(skillInstance -> skillInstance.getSkill().equals(newSkill))
                    .map(ManasSkillInstance::getMastery)
                    .findFirst()
                    .orElse(0);

            // With no existing instance this is an empty tag, so nothing is carried over.
            CompoundTag skillTags = optionalSkillInstance
                    .map(ManasSkillInstance::getOrCreateTag)
                    .orElse(new CompoundTag());

            // Flattens the tag into plain values keyed by name, so they can be rewritten later
            // onto the new instance's tag.
            List<String> tagKeys = new ArrayList<>(skillTags.m_128431_());
            Map<String, Object> tagKeyValuePairs = new HashMap<>();

            for (String key : tagKeys) {
                Tag tagValue = skillTags.m_128423_(key);

                if (tagValue instanceof StringTag) {
                    tagKeyValuePairs.put(key, ((StringTag) tagValue).m_7916_());
                } else if (tagValue instanceof LongTag) {
                    tagKeyValuePairs.put(key, ((LongTag) tagValue).m_7046_());
                } else if (tagValue instanceof IntTag) {
                    tagKeyValuePairs.put(key, ((IntTag) tagValue).m_7047_());
                } else if (tagValue instanceof DoubleTag) {
                    tagKeyValuePairs.put(key, ((DoubleTag) tagValue).m_7061_());
                } else if (tagValue instanceof ListTag) {
                    // Convert the ListTag elements to Tag objects
                    List<Tag> elements = new ArrayList<>();
                    for (Tag element : (ListTag) tagValue) {
                        elements.add(element);
                    }
                    tagKeyValuePairs.put(key, elements);
                } else if (tagValue != null) {
                    // Tags of any other type are stored as whatever m_6426_() returns; they are
                    // restored later only if that value matches one of the handled types.
                    tagKeyValuePairs.put(key, tagValue.m_6426_());
                }
            }
            System.out.println("Existing Mastery: " + existingMastery);
            System.out.println("Skill Tag Keys and Values: " + tagKeyValuePairs);

            // Collects every existing copy, meaning every instance whose "vicSkill" is true. The
            // peek stamps a "timeAdded" on any copy that lacks one, so the oldest-first choice
            // below always has a time to compare; collect forces the peek to run.
            List<ManasSkillInstance> copiedSkills = storage.getLearnedSkills()
                    .stream()
                    .filter(skillInstance -> skillInstance.getOrCreateTag().m_128471_("vicSkill"))
                    .peek(skillInstance -> {
                        CompoundTag skillTag = skillInstance.getOrCreateTag();
                        if (!skillTag.m_128441_("timeAdded")) {
                            skillTag.m_128356_("timeAdded", System.currentTimeMillis());
                        }
                    })
                    .collect(Collectors.toList());

            // Get the EP cost of the new skill
            double skillCost = newSkill instanceof Skill ? ((Skill) newSkill).getObtainingEpCost() : 0.0;
            double availableMP = TensuraPlayerCapability.getFrom(player)
                    .map(capability -> ((ITensuraPlayerCapability) capability).getMagicule())
                    .orElse(0.0);
            // Checked before eviction, so a player who cannot pay keeps every current copy.
            if (availableMP < skillCost) {
                player.m_5661_(Component.m_237115_("tensura.skill.lack_magicule")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                return;
            }

            // Once five or more copies exist, the one with the smallest "timeAdded" is evicted.
            // Example: copies stamped 100, 200, 300, 400 and 500 lose the one at 100. Only one
            // copy is evicted per request.
            if (copiedSkills.size() >= 5) {
                ManasSkillInstance oldestSkill = copiedSkills
                        .stream()
                        .min(Comparator.comparingLong(skill -> skill.getOrCreateTag().m_128454_("timeAdded")))
                        .orElse(null);

                // A half-learned skill's copy gets its learning points back below, as at death.
                if (oldestSkill != null && !oldestSkill.getTag().m_128471_("alreadyHas") && !oldestSkill.getTag().m_128471_("notLearned")) {
                    // A copy that is neither already owned nor only partly learned is removed
                    // outright.
                    storage.forgetSkill(oldestSkill.getSkill());
                } else {
                    // Check if it's a not learned skill
                    if (oldestSkill.getTag().m_128471_("notLearned")) {
                        // Retrieve the learning point value from the tag
                        int learningPoints = oldestSkill.getTag().m_128451_("learningPoint");
                        // Set the mastery to the learning point value
                        oldestSkill.setMastery(learningPoints);
                        // Clear the vicSkill tag
                        oldestSkill.getTag().m_128379_("vicSkill", false);
                    } else {
                        // Handle other skill types, e.g., already owned skills
                        CompoundTag oldSkillTag = oldestSkill.getOrCreateTag();
                        // An already-owned skill stays learned; clearing "vicSkill" only takes it
                        // out of the copy count.
                        oldSkillTag.m_128379_("vicSkill", false);
                    }
                }
            }

            boolean finalAlreadyHas = alreadyHas;
            boolean finalNotLearned = notLearned;
            boolean finalTemporarySkill = temporarySkill;
            // Nothing below runs when the player capability is absent. The cost is checked again
            // against the live magicule value before it is subtracted.
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                ITensuraPlayerCapability cap = (ITensuraPlayerCapability) capability;
                // Get the current MP
                double currentMP = cap.getMagicule();
                // Check if player has enough MP
                if (currentMP < skillCost) {
                    player.m_5661_(Component.m_237115_("tensura.skill.lack_magicule")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    return;
                }
                // Subtract the cost from current MP
                TensuraPlayerCapability.decreaseMagicule(player, skillCost);

                // Records on Viciel's own tag which skill was copied last and when.
                tag.m_128359_("copied_skill", String.valueOf(newSkill.getRegistryName()));
                tag.m_128356_("timeAdded", System.currentTimeMillis());
                TensuraSkillInstance skillInstance = new TensuraSkillInstance(newSkill);
                // The new instance starts at the mastery the player already had in this skill, or
                // 0 if there was no instance.
                skillInstance.setMastery(existingMastery);
                CompoundTag newSkillTag = skillInstance.getOrCreateTag();
                // Rebuilds the flattened values by their runtime type. List entries are added back
                // element by element into a fresh ListTag.
                for (Map.Entry<String, Object> entry : tagKeyValuePairs.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (value instanceof String) {
                        newSkillTag.m_128359_(key, (String) value);
                    } else if (value instanceof Boolean) {
                        newSkillTag.m_128379_(key, (Boolean) value);
                    } else if (value instanceof Long) {
                        newSkillTag.m_128356_(key, (Long) value);
                    } else if (value instanceof Integer) {
                        newSkillTag.m_128405_(key, (Integer) value);
                    } else if (value instanceof Double) {
                        newSkillTag.m_128347_(key, (Double) value);
                    } else if (value instanceof List) {
                        ListTag newListTag = new ListTag();
                        for (Tag listItem : (List<Tag>) value) {
                            newListTag.add(listItem);
                        }
                        newSkillTag.m_128365_(key, newListTag);
                    } else if (value instanceof Tag) {
                        newSkillTag.m_128365_(key, (Tag) value);
                    }
                }

                // These flags are written after the copied values, so they override any copied
                // keys with the same names. "vicSkill" is what makes the instance count toward the
                // five-copy limit.
                newSkillTag.m_128379_("vicSkill", true);
                newSkillTag.m_128356_("timeAdded", System.currentTimeMillis());
                // Temporary skills get none of the three flags, so at eviction they fall into the
                // branch that forgets them.
                if (!finalTemporarySkill) {
                    newSkillTag.m_128379_("alreadyHas", finalAlreadyHas);
                    newSkillTag.m_128379_("notLearned", finalNotLearned);
                    newSkillTag.m_128379_("NoMagiculeCost", true);
                }
                ManasSkill instanceSkill = skillInstance.getSkill();
                // A resistance with negative mastery keeps that mastery in "resMastery" and is
                // marked "resSkill".
                if (instanceSkill instanceof Skill skill && (skill.getType() == Skill.SkillType.RESISTANCE && skillInstance.getMastery() < 0)) {
                    newSkillTag.m_128379_("resSkill", true);
                    newSkillTag.m_128405_("resMastery", existingMastery);
                }

                if(newSkillTag.m_128471_("notLearned")) {
                    // Stores the pre-copy mastery, which the eviction branch restores. Example: a
                    // skill at mastery 0 is copied and raised to 1 below; once it is evicted, it
                    // drops back to 0 and loses "vicSkill".
                    newSkillTag.m_128405_("learningPoint", existingMastery);
                }

                System.out.println("Setting tags for copied skill: " + newSkill.getRegistryName());
                System.out.println("vicSkill: " + newSkillTag.m_128471_("vicSkill"));
                System.out.println("timeAdded: " + newSkillTag.m_128454_("timeAdded"));
                System.out.println("alreadyHas: " + newSkillTag.m_128471_("alreadyHas"));
                System.out.println("notLearned: " + newSkillTag.m_128471_("notLearned"));
                System.out.println("finalNotLearned: " + finalNotLearned);
                System.out.println("finalAlreadyHas: " + finalAlreadyHas);
                System.out.println("temporarySkill: " + finalTemporarySkill);
                // Add mastery to Viciel
                UltimateSkills.VICIEL.get().addMasteryPoint(vic, player, 5 + SkillUtils.getBonusMasteryPoint(vic, player, 5));

                // Taken only when an instance already exists and is not learned, so it is replaced
                // through updateSkill at mastery 1. The first empty slot among 0, 1 and 2 receives
                // the new instance; when all three are taken, no slot is set.
                if (finalNotLearned && !temporarySkill) {
                    System.out.println("Called 1");
                    skillInstance.setMastery(1);
                    storage.updateSkill(skillInstance);
                    player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", new Object[]{newSkill.getName()})
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraSkillCapability.getFrom(player).ifPresent(given0 -> {
                        ITensuraSkillCapability skillCap = (ITensuraSkillCapability) given0;
                        if (skillCap.getSkillInSlot(0) == null) {
                            skillCap.setInstanceInSlot(skillInstance, 0);
                        } else if (skillCap.getSkillInSlot(1) == null) {
                            skillCap.setInstanceInSlot(skillInstance, 1);
                        } else {
                            if (skillCap.getSkillInSlot(2) == null) {
                                skillCap.setInstanceInSlot(skillInstance, 2);
                            }
                        }
                        TensuraSkillCapability.sync(player);
                    });
                } else if (!finalAlreadyHas && !temporarySkill) {
                    System.out.println("Called 2");
                    skillInstance.setRemoveTime(-2);
                    if (storage.learnSkill(skillInstance)) {
                        player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", new Object[]{newSkill.getName()})
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)),
                                false
                        );
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraSkillCapability.getFrom(player).ifPresent(given0 -> {
                            ITensuraSkillCapability skillCap = (ITensuraSkillCapability) given0;
                            if (skillCap.getSkillInSlot(0) == null) {
                                skillCap.setInstanceInSlot(skillInstance, 0);
                            } else if (skillCap.getSkillInSlot(1) == null) {
                                skillCap.setInstanceInSlot(skillInstance, 1);
                            } else {
                                if (skillCap.getSkillInSlot(2) == null) {
                                    skillCap.setInstanceInSlot(skillInstance, 2);
                                }
                            }
                            TensuraSkillCapability.sync(player);
                        });
                    }
                }
                else  {
                    // Every remaining case, such as already-owned or temporary skills, only
                    // reports that the skill was banked. The exception is resistances, which are
                    // set to mastery 1 and updated.
                    System.out.println("Called 3");
                    ManasSkill resistanceSkill = skillInstance.getSkill();
                    // Other Cases with special cases (already have learned or temporary skill)
                    if (resistanceSkill instanceof Skill skill && skill.getType() == Skill.SkillType.RESISTANCE) {
                       skillInstance.setMastery(1);
                       storage.updateSkill(skillInstance);
                    }
                    player.m_5661_(Component.m_237110_("trmysticism.skill.mode.viciel.copy_bank", new Object[]{newSkill.getName()})
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)),
                            false
                    );
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                // The new instance is toggled on whichever install path was taken.
                skillInstance.setToggled(true);
                ManasSkill toggledSkill = skillInstance.getSkill();

                // Unique copies cost 180, extra 60, and common or intrinsic 10; any other type
                // sets no cooldown here.
                if(toggledSkill instanceof Skill skill) {
                    if(skill.getType() == Skill.SkillType.UNIQUE) {
                        vic.setCoolDown(180);
                    } else if(skill.getType() == Skill.SkillType.EXTRA) {
                        vic.setCoolDown(60);
                    } else if(skill.getType() == Skill.SkillType.COMMON || skill.getType() == Skill.SkillType.INTRINSIC) {
                        vic.setCoolDown(10);
                    }
                }
                // Marks Viciel changed and syncs the skill storage; the cost, eviction and install
                // above are not sent until this point.
                vic.markDirty();
                storage.syncChanges();
                player.m_6915_();
            });
        }
    }
}
