/*
 * Implements an ultimate skill with passive effects, a toggle and five key-press modes that act on
 * the user, on nearby living entities that pass m_7307_ with the user, and on a targeted entity.
 * meetEPRequirement gates acquisition through game rules, a soul-quality cap and the prior unique
 * skill HIDDEN_RULER, and onLearnSkill may remove that prior skill. Each onTick call refreshes an
 * inspiration effect on those nearby entities, adds or removes two attribute modifiers depending
 * on night or low light, and keeps concealment up while toggled. Modes 1 and 2 open a VicMenu for
 * a targeted entity, and both write the static isPaste flag into the menu buffer. Mode 4 stores a
 * marker in the instance tag on a sneaking press and jumps to it on a later non-sneaking press, so
 * the marker must be set first.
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
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.effect.template.Concealment;
import com.github.manasmods.tensura.entity.human.CloneEntity;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.google.common.collect.ImmutableList;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.menu.VicMenu;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VicielSkill extends Skill implements Concealment {
    /**
     * Effects the holder becomes immune to. The static block at the end of the class fills it
     * once, and getImmuneEffects returns it while the entity holds this skill.
     */
    public static final ImmutableList<MobEffect> DARKNESS_MASTERY;
    /**
     * Static, so every instance and every user shares it. onPressed sets it to false in mode 1 and
     * to true in mode 2 just before writing it into the menu's open buffer, so the flag sent is
     * the one the current press just set.
     */
    public static boolean isPaste;

    /**
     * Fixed modifier ids let applyBuffs and removeBuffs find the same modifiers on later ticks and
     * replace or remove them, instead of piling up new ones.
     */
    protected static final UUID MOVEMENT_SPEED_BOOST = UUID.fromString("c1f39652-2936-4f20-bce6-a07e7f80665d");
    protected static final UUID ATTACK_DAMAGE_BOOST = UUID.fromString("da32460c-82d9-43d1-8ec5-f81e0dd45192");

    /**
     * SPEED_BOOST is applied with MULTIPLY_TOTAL, so the final speed is multiplied by 1.2; for
     * example 0.1 becomes 0.12. ATTACK_BOOST is applied with ADDITION, so a base attack of 1.0
     * becomes 3.0.
     */
    private static final double SPEED_BOOST = 0.2;
    private static final double ATTACK_BOOST = 2.0;

    public VicielSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        // No mastery is granted when the skill is gained through EP. Mastery 0 still passes
        // canTick, so the passive effects start right away.
        return 0;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        // Slotting depends only on UltimateUtils.insideConfig for this skill's id.
        // canInteractSkill also requires that check before deferring to the parent.
        return UltimateUtils.insideConfig(instance.getSkillId());
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return UltimateUtils.insideConfig(instance.getSkillId()) && super.canInteractSkill(instance, entity);
    }

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/viciel.png");
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // With the soul-quality game rule on, a player who already holds as many ultimates as
        // their soul quality allows cannot gain this one; for example, quality 2 with 2 current
        // ultimates returns false. If the capability is absent, both counters stay 0, and 0 >= 0
        // also returns false.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            // AtomicInteger holders let the ifPresent lambda pass its values back to this method,
            // since the lambda cannot assign to local variables.
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent(cap -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if (currentUltimates.get() >= soulQuality.get()) return false;
        }
        // Even with soul capacity left, acquisition needs the ultimate-acquisition game rule on
        // and obtainableUltimates to accept this skill's id. Either failing stops evaluation
        // before the evolution check.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
            return false;
        if (!UltimateUtils.obtainableUltimates(this.createDefaultInstance().getSkillId())) return false;
        // The final decision is left to ultimateEvolution, with HIDDEN_RULER as the only required
        // skill.
        List<TensuraSkill> requiredSkills = List.of((TensuraSkill) UniqueSkills.HIDDEN_RULER.get());
        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        Skill previousSkill = (Skill) UniqueSkills.HIDDEN_RULER.get();
        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // The effects below run only when hasSkill reports that the entity does not yet hold this
        // skill, and only for players; any other living entity learns it with no side effects.
        if (!SkillUtils.hasSkill(entity, currentSkill)) {
            if (entity instanceof Player player) {
                // Raises the ultimate counter that meetEPRequirement compares against soul
                // quality. It sits before the early returns below so the count goes up even when
                // the prior skill is kept.
                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                    MysticismPlayerCapability.getFrom((Player) entity).ifPresent((cap) -> {
                        int currentUltimates = cap.getCurrentUltimates();
                        cap.setCurrentUltimates(currentUltimates + 1);
                    });
                }
                // When LOSE_UNIQUE_ON_UPGRADE is off, or when player.m_7500_() holds, the prior
                // skill is kept and no upgrade message is sent.
                if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) return;
                if (player.m_7500_()) return;
                // Only a non-temporary instance with non-negative mastery triggers the upgrade.
                // HIDDEN_RULER is forgotten if it is held, and the red message naming both skills
                // is sent whether or not it was held.
                if ((instance.getMastery() >= 0) && !instance.isTemporarySkill()) {
                    if (storage.getSkill(previousSkill).isPresent()) {
                        storage.forgetSkill(previousSkill);
                    }
                    player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{
                            previousSkill.getName(), currentSkill.getName()
                    }).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
        }
    }

    @Override
    public double getObtainingEpCost() {
        return 666666;
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Only modes 3, 4 and 5 have a magicule cost: 100000, 50000 and 150000. Modes 1 and 2, and
        // any other mode value, cost 0.
        double cost;
        switch (instance.getMode()) {
            case 3 -> {
                cost = 100000;
            }
            case 4 -> {
                cost = 50000;
            }
            case 5 -> {
                cost = 150000;
            }
            default -> {
                cost = 0;
            }
        }
        return cost;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Passive ticking needs mastery of zero or more, so a negative mastery suspends everything
        // in onTick, including the concealment refresh.
        return instance.getMastery() >= 0;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Gathers living entities within 30 blocks of the user's inflated bounding box, leaving
        // out the user, those failing m_6084_, and those not passing m_7307_ with the user.
        var list  = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(30), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
        });
        if (!list.isEmpty()) {
            // Amplifier 0 before mastery and 1 once mastered. The 240-tick effect is re-applied on
            // each onTick call, so it stays active while the entity remains in range.
            int level = instance.isMastered(entity) ? 1 : 0;
            for (LivingEntity target : list) {
                // A subordinate found in the list is skipped.
                if (SkillHelper.isSubordinate(target, entity))
                    continue;
                // The user is passed as the source of the inspiration effect.
                target.m_147207_((new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 240, level, false, false, false)), entity);
            }
        }
        // The modifiers are kept only while it is night or the light is under 5, and the skill
        // sits in a slot. Every other case removes them, so unslotting or stepping into light ends
        // the boost on the next tick.
        boolean isNight = entity.f_19853_.m_46462_();
        if (entity instanceof Player player) {
            if (isNight || isDarkEnough(player)) {
                if (TensuraSkillCapability.isSkillInSlot(entity, UltimateSkills.VICIEL.get())) {
                    applyBuffs(player);
                } else {
                    removeBuffs(player);
                }
            } else {
                removeBuffs(player);
            }
        }
        if (instance.isToggled()) {
            // While toggled, presence concealment at amplifier 3 for 240 ticks is renewed on every
            // call. Turning the toggle off does not strip it; it runs out on its own.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 240, 3, false, false, false));
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Makes the user seem to leave the server. A remove-player info packet and the standard
        // left-game message go to each qualifying online player, so the user drops from their
        // player list.
        if (entity instanceof ServerPlayer player) {
            MinecraftServer server = player.m_20194_();
            PlayerList playerList = player.m_20194_().m_6846_();
            // The packet and message are built once and sent to every matching recipient in the
            // loop.
            ClientboundPlayerInfoPacket packet = new ClientboundPlayerInfoPacket(ClientboundPlayerInfoPacket.Action.REMOVE_PLAYER, player);
            Component leaveMessage = Component.m_237110_("multiplayer.player.left", new Object[]{player.m_5446_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));
            for (ServerPlayer target : playerList.m_11314_()) {
                MobEffectInstance effect = target.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get());
                // The fake leave goes to players whose server permission level for their profile
                // is below 2, unless their PRESENCE_SENSE is above amplifier 3. The loop also
                // covers the user, so they get their own leave message when below level 2.
                if (server.m_129944_(target.m_36316_()) < 2 && (effect == null || effect.m_19564_() <= 3)) {
                    target.f_8906_.m_9829_(packet);
                    target.m_213846_(leaveMessage);
                }
            }
        }
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Mirrors onToggleOn with an add-player packet and the joined message, using the same
        // recipient test. The user reappears only to players who still match that test when the
        // toggle goes off.
        if (entity instanceof ServerPlayer player) {
            MinecraftServer server = player.m_20194_();
            PlayerList playerList = player.m_20194_().m_6846_();
            ClientboundPlayerInfoPacket packet = new ClientboundPlayerInfoPacket(ClientboundPlayerInfoPacket.Action.ADD_PLAYER, player);
            Component joinMessage = Component.m_237110_("multiplayer.player.joined", new Object[]{player.m_5446_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));

            for (ServerPlayer target : playerList.m_11314_()) {
                MobEffectInstance effect = target.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get());
                if (server.m_129944_(target.m_36316_()) < 2 && (effect == null || effect.m_19564_() <= 3)) {
                    target.f_8906_.m_9829_(packet);
                    target.m_213846_(joinMessage);
                }
            }
        }
    }

    @Override
    public Component getModeName(int mode) {
        // Modes 1 to 5 map to translation keys in the order copy, paste, conscription, shadow
        // jump, destiny; any other value gives an empty component.
        MutableComponent component;
        switch (mode) {
            case 1 -> {
                component = Component.m_237115_("trmysticism.skill.mode.viciel.true_copy");
            }
            case 2 -> {
                component = Component.m_237115_("trmysticism.skill.mode.viciel.true_paste");
            }
            case 3 -> {
                component = Component.m_237115_("trmysticism.skill.mode.viciel.darkness_conscription");
            }
            case 4 -> {
                component = Component.m_237115_("trmysticism.skill.mode.viciel.shadow_jump");
            }
            case 5 -> {
                component = Component.m_237115_("trmysticism.skill.mode.viciel.petrichor_stained_destiny");
            }
            default -> {
                component = Component.m_237119_();
            }
        }
        return component;
    }

    @Override
    public int modes() {
        // Five modes, matching the wrap-around in nextMode and the names in getModeName.
        return 5;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Moves through 1 to 5 with wrap-around: backwards from 1 gives 5, forwards from 5
            // gives 1, and forwards from 3 gives 4.
            return instance.getMode() == 1 ? 5 : instance.getMode() - 1;
        }
        return instance.getMode() == 5 ? 1 : instance.getMode() + 1;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The tag is fetched up front because mode 4 both reads and writes its marker data there.
        CompoundTag tag = instance.getOrCreateTag();
        if (instance.getMode() == 1) {
            if (entity instanceof ServerPlayer serverPlayer) {
                // Looks for a living target within 5 blocks before the sneak check; the sneaking
                // branch does not use it.
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 5.0D, 0.2D, false, true);
                // A sneaking press in mode 1 lists the user's own skills whose tag has vicSkill
                // set, and copies nothing.
                if (entity.m_6144_()) {
                    List<ManasSkillInstance> playerSkills = SkillAPI.getSkillsFrom(serverPlayer).getLearnedSkills().stream().toList();
                    List<ResourceLocation> copiedSkills = new ArrayList<>();
                    for (ManasSkillInstance skillInstance : playerSkills) {
                        if (skillInstance.getOrCreateTag().m_128471_("vicSkill")) {
                            copiedSkills.add(skillInstance.getSkillId());
                        }
                    }
                    if (!copiedSkills.isEmpty()) {
                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.viciel.collection_header")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                            for (ResourceLocation skill : copiedSkills) {
                                // The key is built as namespace + ".skill." + path, so
                                // "trmysticism:viciel" becomes "trmysticism.skill.viciel". Language
                                // gives the key back when it has no translation, so the raw path
                                // is shown instead.
                                String translationKey = skill.m_135827_() + ".skill." + skill.m_135815_();
                                // If there is no translation, the lookup returns the key itself;
                                // the equality check catches this and shows the bare path instead.
                                String skillName = Language.m_128107_().m_6834_(translationKey);
                                if (skillName.equals(translationKey)) {
                                    skillName = skill.m_135815_();
                                }
                                player.m_5661_(Component.m_237110_("trmysticism.skill.hidden_ruler.collection", new Object[]{skillName})
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                            }
                        }
                    } else {
                        if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.hidden_ruler.collection_empty")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                    // Returns so that a sneaking press never opens the copy menu, whether or not
                    // the list was empty.
                    return;
                }
                if (target != null) {
                    // Clone entities are refused with a message before any list is built or menu
                    // opened.
                    if (target instanceof CloneEntity) {
                        serverPlayer.m_5661_(Component.m_237115_("trmysticism.skill.viciel.clone")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        return;
                    }
                    // Set before the buffer lambda runs, so the client receives false for copy
                    // mode.
                    isPaste = false;
                    // Builds the copy list from the target's learned skills. It drops
                    // ultimate-type Skill entries, negative-mastery instances and temporary
                    // instances, sorts the rest by skill-type ordinal with non-Skill entries last
                    // through Integer.MAX_VALUE, and maps them to registry names.
                    List<ResourceLocation> dynamicSkillList = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                            .filter(skillInstance -> {
                                ManasSkill manasSkill = skillInstance.getSkill();
                                if (manasSkill instanceof Skill skill) {
                                    return skill.getType() != SkillType.ULTIMATE;
                                }
                                return true;
                            })
                            .filter(skillInstance -> {
                                if (skillInstance.getMastery() >= 0)
                                {
                                    return true;
                                }
                                else
                                {
                                    return false;
                                }
                            })
                            .filter(skillInstance -> {
                                if (!skillInstance.isTemporarySkill())
                                {
                                    return true;
                                }
                                else
                                {
                                    return false;
                                }
                            })
                            .sorted(Comparator.comparing(skillInstance -> {
                                ManasSkill manasSkill = skillInstance.getSkill();
                                if (manasSkill instanceof Skill skill) {
                                    return skill.getType().ordinal();
                                }
                                return Integer.MAX_VALUE;
                            }))
                            .map(skillInstance -> skillInstance.getSkill().getRegistryName())
                            .toList();
                    // The server menu gets the UUID, a false flag and the list directly, while the
                    // client side rebuilds them from the buffer. The buffer must therefore be
                    // written in this order: UUID, boolean, then the list of resource locations.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inventory, p) -> new VicMenu(id, inventory, target.m_20148_(), false, dynamicSkillList), Component.m_237119_()), buf -> {
                        buf.m_130077_(target.m_20148_());
                        buf.writeBoolean(isPaste);
                        buf.m_236828_(dynamicSkillList, (buffer, skill) -> {
                            buffer.m_130085_(skill);
                        });
                    });
                    // The sound plays only when the copy menu actually opens.
                    serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else {
                    serverPlayer.m_5661_(Component.m_237115_("trmysticism.skill.viciel.no_target")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
        } else if (instance.getMode() == 2) {
            if (entity instanceof ServerPlayer serverPlayer) {
                // Set before the target lookup, so a press that finds no target still leaves the
                // shared flag true.
                isPaste = true;
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 5.0D, 0.2D, false, true);
                if (target != null) {
                    if (target instanceof CloneEntity) {
                        serverPlayer.m_5661_(Component.m_237115_("trmysticism.skill.viciel.clone")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        return;
                    }
                    // Paste mode offers the user's own skills tagged vicSkill, the same collection
                    // that a sneaking mode-1 press lists.
                    List<ManasSkillInstance> playerSkills = SkillAPI.getSkillsFrom(serverPlayer).getLearnedSkills().stream().toList();
                    List<ResourceLocation> copiedSkills = new ArrayList<>();
                    for (ManasSkillInstance skillInstance : playerSkills) {
                        if (skillInstance.getOrCreateTag().m_128471_("vicSkill")) {
                            copiedSkills.add(skillInstance.getSkillId());
                        }
                    }
                    // Uses the same buffer layout as mode 1, with true passed to VicMenu and
                    // written as the flag. The list may be empty and the menu still opens.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id, inventory, p) -> new VicMenu(id, inventory, target.m_20148_(), true, copiedSkills), Component.m_237119_()), buf -> {
                        buf.m_130077_(target.m_20148_());
                        buf.writeBoolean(isPaste);
                        buf.m_236828_(copiedSkills, (buffer, skill) -> {
                            buffer.m_130085_(skill);
                        });
                    });
                } else {
                    serverPlayer.m_5661_(Component.m_237115_("trmysticism.skill.viciel.no_target")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
        } else if (instance.getMode() == 3) {
            Level level = entity.m_9236_();
            // Mode 3 works only for a player standing where the light is under 5; otherwise the
            // press does nothing and sends no message.
            if (!(entity instanceof Player player)) return;
            if (isDarkEnough(player)) {
                // Base chance is 50 before mastery and 100 after. The roll from m_188503_(100) is
                // compared with <=, so a chance of 100 always passes and a chance of 50 passes on
                // rolls up to 50.
                int chance = instance.isMastered(entity) ? 100 : 50;
                // When the player's ability flag f_35937_ is set, the chance becomes 100
                // regardless of mastery.
                if (player.m_150110_().f_35937_)
                    chance = 100;
                if (entity.m_217043_().m_188503_(100) <= chance) {
                    // Only a TamableAnimal within 10 blocks counts. Any other result ends the
                    // press with no cooldown, no mastery and no message.
                    LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
                    if (target != null && target instanceof TamableAnimal) {
                        // On success, the target's permanent owner becomes the user and is synced.
                        // The animal is tamed to the player, its navigation and attack target are
                        // cleared, m_21839_(false) is applied, and entity event 7 is broadcast for
                        // it.
                        if (!isMindControlFailed(player, target, (Level) level)) {
                            TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                                cap.setPermanentOwner(player.m_20148_());
                                TensuraEPCapability.sync(target);
                            });
                            TamableAnimal tamableAnimal = (TamableAnimal) target;
                            tamableAnimal.m_21828_(player);
                            tamableAnimal.m_21573_().m_26573_();
                            tamableAnimal.m_6710_((LivingEntity) null);
                            tamableAnimal.m_21839_(false);
                            tamableAnimal.f_19853_.m_7605_(tamableAnimal, (byte) 7);
                            TensuraParticleHelper.spawnServerParticles(tamableAnimal.f_19853_, (ParticleOptions) TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), tamableAnimal.m_20185_(), tamableAnimal.m_20186_(), tamableAnimal.m_20189_(), 55, 0.08D, 0.08D, 0.08D, 0.5D, true);
                            entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                        // Mastery and the 120-tick cooldown are granted for any tamable target,
                        // even when isMindControlFailed reports a failure.
                        instance.addMasteryPoint(entity);
                        instance.setCoolDown(120);
                    }
                } else {
                    // A failed roll costs a shorter 60-tick cooldown, with a red message and a
                    // sound.
                    player.m_5661_(Component.m_237115_("tensura.ability.activation_failed")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    instance.setCoolDown(60);
                }
            }
        } else if (instance.getMode() == 4) {
            if (!(entity instanceof Player player)) return;
            // Mode 4 needs light under 5 at the player's position; otherwise only the light
            // warning is shown.
            if (isDarkEnough(player)) {
                // A sneaking press sets the marker. An entity targeted within 15 blocks is stored
                // by UUID with blockMarker false; otherwise the player's own position and
                // dimension are stored with blockMarker true.
                if (player.m_6144_()) {
                    LivingEntity target = SkillHelper.getTargetingEntity(player, 15, false, true);
                    if (target != null) {
                        tag.m_128362_("TargetUUID", target.m_20148_());
                        writeTargetsLocToTag(tag, target);
                        tag.m_128379_("blockMarker", false);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.target_marker")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                        TensuraParticleHelper.spawnServerParticles(target.f_19853_, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), target.m_20185_(), target.m_20186_(), target.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1, 1);
                    } else {
                        tag.m_128379_("blockMarker", true);
                        writeLocationToTag(tag, player);
                        player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.block_marker")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                        TensuraParticleHelper.spawnServerParticles(player.f_19853_, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), player.m_20185_(), player.m_20186_(), player.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1, 1);
                    }
                    tag.m_128379_("savedShadowPosition", true);
                } else if (!tag.m_128471_("blockMarker")) {
                        // No target has been marked yet
                        if (!tag.m_128403_("TargetUUID")) {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.target_missing")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            return;
                        }
                        // A tag that was never marked also lands here, because blockMarker reads
                        // false; the TargetUUID check above handles that case.
                        UUID targetUUID = tag.m_128342_("TargetUUID");
                        ServerLevel targetLevel = null;
                        LivingEntity livingEntity = null;
                        // Searches every server level for the stored UUID and stops at the first
                        // match. An entity found nowhere leads to the missing-target message
                        // below.
                        for (ServerLevel level : player.m_20194_().m_129785_()) {
                            livingEntity = (LivingEntity) level.m_8791_(targetUUID);
                            if (livingEntity != null) {
                                targetLevel = level;
                                break;
                            }
                        }
                        if (livingEntity != null && targetLevel != null) {
                            String targetDimension = livingEntity.f_19853_.m_46472_().m_135782_().toString();
                            ChunkPos chunkPos = new ChunkPos(new BlockPos(livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_()));
                            // A radius-2 ticket keyed by the player's id keeps the target's chunk
                            // loaded for the jump. Both paths that continue past this point remove
                            // it again.
                            targetLevel.m_7726_().m_8387_(TicketType.f_9448_, chunkPos, 2, player.m_19879_());
                            if (livingEntity == null) {
                                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.target_missing")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                                targetLevel.m_7726_().m_8438_(TicketType.f_9448_, chunkPos, 2, player.m_19879_());
                                return;
                            }
                            // Dimensions are compared as location strings. A cross-dimension jump
                            // into FANTASY_WORLD is refused with a message, but the particles,
                            // mastery and 30-tick cooldown below still apply.
                            if (!player.f_19853_.m_46472_().m_135782_().toString().equals(targetDimension)) {
                                if (targetLevel.m_46472_().equals(MysticismDimensions.FANTASY_WORLD)) {
                                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                                } else {
                                    SkillHelper.moveAcrossDimensionTo(player, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), 1.0F, 1.0F, targetLevel);
                                }
                            } else {
                                player.m_6021_(livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_());
                            }
                            targetLevel.m_7726_().m_8438_(TicketType.f_9448_, chunkPos, 2, player.m_19879_());
                            TensuraParticleHelper.spawnServerParticles(player.f_19853_, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), player.m_20185_(), player.m_20186_(), player.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1, 1);
                            instance.addMasteryPoint(entity);
                            instance.setCoolDown(30);
                        } else {
                            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.target_missing")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    } else {
                        // Block marker: the stored doubles become a BlockPos, so the player lands
                        // on the floored block coordinates rather than the exact saved point.
                        BlockPos position = readLocationFromTag(tag);
                        ResourceKey<Level> dimension = readLevelFromTag(tag);

                        if (!player.f_19853_.m_46472_().equals(dimension)) {
                            ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                            // A destination level that cannot be found, or one equal to
                            // FANTASY_WORLD, is refused. As in the entity branch, the particles,
                            // mastery and 30-tick cooldown still follow.
                            if (targetLevel != null && !targetLevel.m_46472_().equals(MysticismDimensions.FANTASY_WORLD)) {
                                SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(), position.m_123343_(), 1, 1, targetLevel);
                            } else {
                                player.m_5661_(Component.m_237115_("trmysticism.skill.mode.mephisto.checkpoint_bad_dimension")
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            }
                        } else {
                            player.m_6021_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                        }
                        TensuraParticleHelper.spawnServerParticles(player.f_19853_, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), player.m_20185_(), player.m_20186_(), player.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1, 1);
                        instance.addMasteryPoint(entity);
                        instance.setCoolDown(30);
                    }
                } else {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.viciel.light")
                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            } else if (instance.getMode() == 5) {
                // Uses the same 30-block search as onTick. Each ally gets strength amplifier 9 and
                // speed 1 for 6000 ticks when the skill is mastered, otherwise 4 and 0 for 2400
                // ticks.
                var list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(30), (living) -> {
                    return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
                });
                for (LivingEntity subordinate : list) {
                    int strengthLevel = instance.isMastered(entity) ? 9 : 4;
                    int speedLevel = instance.isMastered(entity) ? 1 : 0;
                    int duration = instance.isMastered(entity) ? 6000 : 2400;
                    applyBuff(subordinate, strengthLevel, speedLevel, duration);
                    // When the user passes m_6047_, each ally is also teleported to the user's
                    // position.
                    if (entity.m_6047_()) {
                        subordinate.m_6021_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    }
                    // Cooldown, particles, sound and mastery sit inside the loop. With no allies
                    // in range none of them happen, and each ally adds one mastery call.
                    instance.setCoolDown(180);
                    TensuraParticleHelper.spawnServerParticles(subordinate.f_19853_, (ParticleOptions) TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), subordinate.m_20185_(), subordinate.m_20186_(), subordinate.m_20189_(), 55, 0.08D, 0.08D, 0.08D, 0.5D, true);
                    entity.m_9236_().m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_144242_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    addMasteryPoint(instance, entity);
                }
            }
    }

    @Override
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // Immunity applies only while the entity holds this skill; otherwise a new empty list is
        // returned.
        return !(SkillUtils.hasSkill(entity, this)) ? new ArrayList<>() : DARKNESS_MASTERY;
    }

    /**
     * A skill id can be copied only if it resolves in the skill registry and the player does not
     * already hold that skill.
     */
    private boolean canCopySkill(ResourceLocation location, ServerPlayer serverPlayer, ManasSkillInstance instance) {
        ManasSkill skill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(location);
        if (skill == null) {
            return false;
        }
        Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill);
        if (!optional.isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isMindControlFailed(LivingEntity user, LivingEntity target, Level level) {
        // Fails when canMindControl rejects the target, or when the target has spiritual attack
        // nullification toggled. A player user is told about the failure.
        boolean failed = !canMindControl(target, level);
        if (!failed && SkillUtils.isSkillToggled(target, (ManasSkill)ResistanceSkills.SPIRITUAL_ATTACK_NULLIFICATION.get())) {
            failed = true;
        }
        if (failed && user instanceof Player player) {
            player.m_5661_(Component.m_237115_("trmysticism.skill.mode.hidden_ruler.recruitment.fail")
                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
        }
        return failed;
    }

    public static boolean canMindControl(LivingEntity target, Level level) {
        return canMindControl(target, level, false);
    }

    /**
     * Player targets fail under the no-player-mind-control game rule unless ignorePlayerGamerule
     * is true, and also when their ability flag f_35934_ is set. Any target whose entity type
     * carries the NO_MIND_CONTROL tag fails.
     */
    public static boolean canMindControl(LivingEntity target, Level level, boolean ignorePlayerGamerule) {
        if (target instanceof Player player) {
            if (!ignorePlayerGamerule && TensuraGameRules.noPlayerMindControl(level))
                return false;
            if (player.m_150110_().f_35934_) {
                return false;
            }
        }
        return !target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_MIND_CONTROL);
    }

    private void writeLocationToTag(CompoundTag tag, Player player) {
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());
        // The dimension is stored as its location string so that readLevelFromTag can rebuild the
        // key later.
        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    private void writeTargetsLocToTag(CompoundTag tag, LivingEntity target) {
        // Only the UUID is stored. The target's position is looked up again at jump time, so the
        // jump follows the entity wherever it has moved.
        tag.m_128362_("TargetUUID", target.m_20148_());
    }

    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        // BlockPos floors each double; for example, -0.5 becomes -1.
        return new BlockPos(x, y, z);
    }

    private ResourceKey<Level> readLevelFromTag(CompoundTag tag) {
        String levelName = tag.m_128461_("Level");
        // Rebuilds the dimension key from the stored string under the dimension registry, for
        // comparison with the player's current level.
        return ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(levelName));
    }

    public boolean isDarkEnough(Player player) {
        if (player == null) {
            return false;
        }
        Level level = player.f_19853_;
        BlockPos pos = player.m_20183_();
        // Reads m_46803_ at the player's block position. Values under 5 count as dark, so 4
        // qualifies and 5 does not.
        int actualLight = level.m_46803_(pos);
        return actualLight < 5;
    }

    private void applyBuff(LivingEntity entity, int strength, int speed, int duration) {
        // The entity is given as its own source for both the strength effect and the vanilla
        // effect; speed is passed as the amplifier.
        SkillHelper.checkThenAddEffectSource(entity, entity, TensuraMobEffects.STRENGTHEN.get(), duration, strength, false, false, false, true);
        SkillHelper.checkThenAddEffectSource(entity, entity, MobEffects.f_19596_, duration, speed, false, false, false, true);
    }

    private static void applyBuffs(Player player) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute != null) {
            // Removing by UUID before adding means the call on each tick replaces the modifier
            // instead of stacking another one.
            speedAttribute.m_22120_(MOVEMENT_SPEED_BOOST);
            speedAttribute.m_22125_(new AttributeModifier(MOVEMENT_SPEED_BOOST, "Shadow Dominance Speed Boost", SPEED_BOOST, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        AttributeInstance attackDamageAttribute = player.m_21051_(Attributes.f_22281_);
        if (attackDamageAttribute != null) {
            attackDamageAttribute.m_22120_(ATTACK_DAMAGE_BOOST);
            attackDamageAttribute.m_22125_(new AttributeModifier(ATTACK_DAMAGE_BOOST, "Shadow Dominance Attack Boost", ATTACK_BOOST, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeBuffs(Player player) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute != null) {
            // Removal by UUID also runs when the modifier is absent, which lets onTick call this
            // on every tick that the conditions fail.
            speedAttribute.m_22120_(MOVEMENT_SPEED_BOOST);
        }
        AttributeInstance attackDamageAttribute = player.m_21051_(Attributes.f_22281_);
        if (attackDamageAttribute != null) {
            attackDamageAttribute.m_22120_(ATTACK_DAMAGE_BOOST);
        }
    }
    static {
        // The registry lookups run when the class initializes, so these effects must already be
        // resolvable by then.
        DARKNESS_MASTERY = ImmutableList.of(TensuraMobEffects.TRUE_BLINDNESS.get(), MobEffects.f_19610_, MobEffects.f_216964_);
    }
}
