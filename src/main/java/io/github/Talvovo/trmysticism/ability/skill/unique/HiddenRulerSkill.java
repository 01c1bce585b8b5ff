/*
 * Implements a unique skill with three pressable modes, a passive tick and toggle behaviour. Mode
 * 1 copies a random eligible skill from the targeted entity into a per-holder collection of at
 * most five. Mode 2 pastes a random collected skill onto the target and drops it from the
 * collection. Mode 3 charms the target when the user's EP is more than five times the target's.
 * The collection is a static map keyed by UUID, shared between presses and emptied on the holder's
 * death. Toggling sends player-info removal and re-add packets with leave and join messages, and
 * ticks give nearby non-subordinate entities Inspiration and the toggled holder Presence
 * Concealment.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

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
import com.github.manasmods.tensura.ability.skill.intrinsic.CharmSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Declares no per-instance fields; all state kept between presses lives in the static collection
 * map, which every instance of this class shares.
 */
public class HiddenRulerSkill extends Skill {

    /**
     * Maps each holder's UUID to the skills copied in mode 1 and not yet pasted in mode 2. Mode 1
     * stops adding at five entries, so a list never grows past five. Only onDeath removes a whole
     * entry.
     */
    private static final Map<UUID, List<TensuraSkill>> hiddenRulerCollections = new HashMap<>();

    private static List<TensuraSkill> collectionOf(LivingEntity entity) {
        // computeIfAbsent stores an empty list on first use, so callers get the live stored list
        // and their add and remove calls change the collection directly.
        return hiddenRulerCollections.computeIfAbsent(entity.m_20148_(), key -> new ArrayList<>());
    }

    /**
     * Registers as UNIQUE, a type that canCopy rejects, so this skill can never be copied by
     * another holder's mode 1.
     */
    public HiddenRulerSkill() { super(SkillType.UNIQUE); }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/hidden_ruler.png");
    }

    @Override
    public int modes() {
        // Modes are numbered 1 to 3; nextMode, magiculeCost and getModeName all rely on this
        // range.
        return 3;
    }

    @Override
    public double getObtainingEpCost() {
        return 75000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling and ticking both need mastery of at least 0, so an instance holding the -100
        // from getMasteryOnEPAcquirement stays passive until its mastery rises to 0.
        return instance.getMastery() >= 0;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player player) {
        return -100;
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Cooldown is bypassed only in copy and paste modes while m_6144_ is true, which is the
        // same condition under which those modes list the collection instead of acting.
        return (instance.getMode() == 1 || instance.getMode() == 2) && entity.m_6144_();
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            // Copy and paste cost 500 magicules and recruitment 1000; any other mode value costs
            // nothing.
            case 1,2 -> 500;
            case 3 -> 1000;
            default -> 0;
        };
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Shadow Motion is granted only to a non-temporary instance with mastery of at least 0,
        // and its tag is marked NoMagiculeCost before learning. The chat notice goes out only when
        // learnSkill reports success and the holder is a Player.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            TensuraSkillInstance instance1 = new TensuraSkillInstance(ExtraSkills.SHADOW_MOTION.get());
            instance1.getOrCreateTag().m_128379_("NoMagiculeCost", true);
            if (SkillUtils.learnSkill(entity, instance1) && entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", instance1.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    @Override
    public void onTick(ManasSkillInstance instance,LivingEntity entity) {
        // Searches the holder's box widened by m_82400_(15), keeping entities other than the
        // holder that pass m_6084_ and m_7307_ against it.
        List<LivingEntity> entities = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_() && living.m_7307_(entity);
        });
        if (!entities.isEmpty()) {
            // Inspiration uses amplifier 1 once the skill is mastered and 0 before, for 240 ticks;
            // it is reapplied on every onTick call while the entity stays in range.
            int i = instance.isMastered(entity) ? 1 : 0;

            for(LivingEntity entity1 : entities){
                if (SkillHelper.isSubordinate(entity1, entity)){
                    // Subordinates are skipped; the remaining entities and the concealment step
                    // below still run this tick.
                    continue;
                }
                // The holder is passed as the source of the effect.
                entity1.m_147207_(new MobEffectInstance(TensuraMobEffects.INSPIRATION.get(), 240, i, false, false, false), entity);
            }
        }

        if (instance.isToggled()) {
            // Concealment is applied only while toggled, at amplifier 1 for 240 ticks, and
            // refreshed on each onTick call.
            entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_CONCEALMENT.get(), 240, 1, false, false, false));
        }

    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean shifting) {
        if (shifting) {
            // Shifting steps backwards and wraps (3, 2, 1, 3); otherwise it steps forwards (1, 2,
            // 3, 1). Example: mode 1 with shifting gives 3, and mode 3 without shifting gives 1.
            return instance.getMode() == 1 ? 3 : instance.getMode() - 1;
        } else {
            return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        }
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.hidden_ruler.copy");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.hidden_ruler.paste");
            case 3 -> Component.m_237115_("trmysticism.skill.mode.hidden_ruler.recruitment");
            // Any mode outside 1 to 3 gets an empty name.
            default -> Component.m_237119_();
        };
    }

    // Fakes a disconnect: removes the user from the player list and shows a leave message
    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {

        // Non-player holders get no packets or messages here; only the onTick effects apply to
        // them.
        if (entity instanceof ServerPlayer serverPlayer) {
            MinecraftServer server = serverPlayer.m_20194_();
            PlayerList playerList = serverPlayer.m_20194_().m_6846_();
            // One REMOVE_PLAYER packet and one leave message are built once and reused for every
            // recipient.
            ClientboundPlayerInfoPacket packet = new ClientboundPlayerInfoPacket(ClientboundPlayerInfoPacket.Action.REMOVE_PLAYER, new ServerPlayer[]{serverPlayer});
            Component component = Component.m_237110_("multiplayer.player.left", new Object[]{serverPlayer.m_5446_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));

            for(ServerPlayer player : playerList.m_11314_()) {
                MobEffectInstance nightVision = player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get());

                // nightVision holds the PRESENCE_SENSE effect. A player receives the removal
                // packet and leave message only when m_129944_ returns below 2 for them, and their
                // PRESENCE_SENSE amplifier is not above 1. The user can be in this list too.
                if (server.m_129944_(player.m_36316_()) < 2 && (nightVision == null || nightVision.m_19564_() <= 1)) {
                    player.f_8906_.m_9829_(packet);
                    player.m_213846_(component);
                }
            }
        }
    }

    // Fakes a reconnect: adds the user back to the player list and shows a join message
    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof ServerPlayer serverPlayer) {
            MinecraftServer server = serverPlayer.m_20194_();
            PlayerList playerList = serverPlayer.m_20194_().m_6846_();
            // Uses the same recipient filter as onToggleOn, so players who saw the leave message
            // see the join message, provided their m_129944_ result and PRESENCE_SENSE amplifier
            // have not changed in between.
            ClientboundPlayerInfoPacket packet = new ClientboundPlayerInfoPacket(ClientboundPlayerInfoPacket.Action.ADD_PLAYER, new ServerPlayer[]{serverPlayer});
            Component component = Component.m_237110_("multiplayer.player.joined", new Object[]{serverPlayer.m_5446_()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW));

            for(ServerPlayer player : playerList.m_11314_()) {
                MobEffectInstance nightVision = player.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get());

                if (server.m_129944_(player.m_36316_()) < 2 && (nightVision == null || nightVision.m_19564_() <= 1)) {
                    player.f_8906_.m_9829_(packet);
                    player.m_213846_(component);
                }
            }
        }

    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // A holder's death empties only that holder's collection.
        hiddenRulerCollections.remove(event.getEntity().m_20148_());
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The collection lookup creates an empty list for a new holder. The target is looked up
        // within 10 before the mode is checked, so all three modes share it.
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(entity);
        List<TensuraSkill> hiddenRulerSkills = collectionOf(entity);
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 10, false);
        if (instance.getMode() == 1) {
            // While m_6144_ is true, copy mode only lists the collection and returns without
            // rolling or setting a cooldown.
            if (entity.m_6144_()) {
                if (!hiddenRulerSkills.isEmpty()) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.hidden_ruler.collection_header").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                        for (TensuraSkill skill : hiddenRulerSkills) {
                            player.m_5661_(Component.m_237110_("trmysticism.skill.hidden_ruler.collection", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                        }
                    }
                } else {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("trmysticism.skill.hidden_ruler.collection_empty").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                    return;
                }
                return;
            }
            // A missing target, one failing m_6084_, or a Player target with f_35934_ ends the
            // press silently, with no message or cooldown.
            if (target == null || !target.m_6084_() || (target instanceof Player player && player.m_150110_().f_35934_)) {
                return;
            }

            // With five collected skills no copy is tried, and one must be pasted away first. Only
            // this else branch adds to the list, so its size never passes five.
            if (hiddenRulerSkills.size()==5L) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.hidden_ruler.max_collection").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            } else {
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                ServerLevel level = (ServerLevel) entity.m_9236_();
                // nextInt(100) yields 0 to 99, and the roll passes when the result is at most
                // chance. So 25 passes on 26 values, 50 on 51, and 100 always passes. A Player
                // holder with f_35937_ is forced to 100.
                int chance = instance.isMastered(entity) ? 50 : 25;
                if (entity instanceof Player player && player.m_150110_().f_35937_) {
                    chance = 100;
                }

                boolean activateFail = true;
                if (entity.m_217043_().m_188503_(100) <= chance) {
                    List<ManasSkillInstance> list = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(this::canCopy).toList();
                    if (!list.isEmpty()) {
                        // Candidates come from canCopy, and the pick uses the target's random
                        // source rather than the holder's.
                        ManasSkill skill = list.get(target.m_217043_().m_188503_(list.size())).getSkill();
                        // A skill already in the collection ends the press here. No mastery point
                        // is granted, no cooldown is set and no failure message is sent.
                        if (hiddenRulerSkills.contains(skill)) {
                            return;
                        }
                        // Mastery is added before the learn is attempted, so a press whose
                        // learnSkill call fails still grants a mastery point.
                        addMasteryPoint(instance, entity);
                        // If the holder already has the skill, it is only recorded in the
                        // collection. Otherwise it must be learned with learnSkill(entity, skill,
                        // -2), and a failed learn leaves activateFail set.
                        if (SkillUtils.hasSkill(entity, skill)) {
                            instance.setCoolDown(10);
                            activateFail = false;
                            if (entity instanceof Player player) {
                                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.viciel.copy_bank", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                            hiddenRulerSkills.add((TensuraSkill) skill);
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        } else {
                            if (SkillUtils.learnSkill(entity, skill, -2)) {
                                instance.setCoolDown(10);
                                activateFail = false;
                                if (entity instanceof Player player) {
                                    player.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                    skillStorage.syncChanges();
                                }
                                hiddenRulerSkills.add((TensuraSkill) skill);
                                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            }
                        }
                    }
                }

                // Reached on a failed roll, an empty candidate list or a failed learn. Only a
                // Player holder gets the message, the sound and a cooldown of 5; other holders get
                // nothing.
                if (activateFail) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(5);
                    }
                }
            }

        } else if (instance.getMode() == 2) {

            // This early return guarantees a non-empty list, which the nextInt(size) pick below
            // requires.
            if (hiddenRulerSkills.isEmpty()) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.hidden_ruler.paste.collection_empty").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
                return;
            } else if (entity.m_6144_()) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.hidden_ruler.collection_header").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                    for(TensuraSkill skill : hiddenRulerSkills) {
                        player.m_5661_(Component.m_237110_("trmysticism.skill.hidden_ruler.collection", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)), false);
                    }
                }
                return;
            }
            if (target == null || !target.m_6084_() || (target instanceof Player player && player.m_150110_().f_35934_)) {
                return;
            } else {
                // Uses the same roll as copy mode: chance 25, 50 when mastered, or 100 for a
                // Player holder with f_35937_.
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                ServerLevel level = (ServerLevel) entity.m_9236_();
                int chance = instance.isMastered(entity) ? 50 : 25;
                if (entity instanceof Player player && player.m_150110_().f_35937_) {
                    chance = 100;
                }

                boolean activateFail = true;
                // The skill to paste is chosen with the target's random source before the roll, so
                // a failure reports and removes this same skill.
                TensuraSkill pastedSkill = hiddenRulerSkills.get(target.m_217043_().m_188503_(hiddenRulerSkills.size()));
                TensuraSkillInstance skillInstance = new TensuraSkillInstance(pastedSkill);

                if (entity.m_217043_().m_188503_(100) <= chance && !hiddenRulerSkills.isEmpty() && (SkillUtils.learnSkill(target, pastedSkill, -2) || !(target instanceof Player))) {
                    // learnSkill runs first for every target; a Player target that does not learn
                    // the skill takes the failure path below. A Mob target reaches the else branch
                    // and learns the skill a second time through its storage, then has it toggled
                    // on when it can be.
                    if (target instanceof Player) {
                            if (target instanceof Player target1) {
                                    target1.m_5661_(Component.m_237110_("tensura.skill.temporary.success_drain", pastedSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                    target1.m_9236_().m_6263_(null, target1.m_20185_(), target1.m_20186_(), target1.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                skillStorage.syncChanges();
                            }
                    } else {
                        if(target instanceof Mob){
                                    SkillAPI.getSkillsFrom(target).learnSkill(skillInstance);
                                    Optional<ManasSkillInstance> skillInstance1 = SkillAPI.getSkillsFrom(target).getSkill(pastedSkill);
                                    if (skillInstance1.isPresent() && skillInstance1.get().canBeToggled(target)) {
                                        skillInstance1.get().setToggled(true);
                                    }
                        }
                    }
                            // Everything from here to the return runs on any successful roll,
                            // unless a Player target failed to learn the skill.
                            SkillAPI.getSkillsFrom(target).syncChanges();
                            if (entity instanceof Player player) {
                                player.m_5661_(Component.m_237110_("trmysticism.skill.mode.hidden_ruler.paste.success",
                                                pastedSkill.getName(),
                                                target.m_7755_())
                                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                            }
                            this.addMasteryPoint(instance, entity);
                            instance.setCoolDown(10);
                            activateFail = false;
                            // A successful paste removes the skill from the collection. If the
                            // holder's own copy is temporary, it is forgotten too, so that copy
                            // leaves the holder once pasted.
                            hiddenRulerSkills.remove(pastedSkill);
                            ManasSkillInstance skillInstance1 = SkillUtils.getSkillOrNull(entity, pastedSkill);
                            if (skillInstance1 != null) {
                                skillInstance1.getOrCreateTag();
                            }
                            if(skillInstance1 != null && skillInstance1.isTemporarySkill()){
                                skillStorage.forgetSkill(pastedSkill);
                            }
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            return;
                        }

                // Only a Player holder's failure is handled. The skill is still removed from the
                // collection, a temporary copy is forgotten, and the cooldown is set to 10. A
                // non-player holder's failed paste changes nothing and keeps the skill.
                if (activateFail) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        player.m_5661_(Component.m_237110_("tensura.skill.temporary.remove", pastedSkill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        instance.setCoolDown(10);
                        ManasSkillInstance skillInstance1 = SkillUtils.getSkillOrNull(entity, pastedSkill);
                        hiddenRulerSkills.remove(pastedSkill);
                        if(skillInstance1 != null && skillInstance1.isTemporarySkill()){
                            skillStorage.forgetSkill(pastedSkill);
                        }
                    }
                }
            }
        }
        else {
            // Recruitment needs only a non-null target; unlike the other modes it has no m_6084_
            // or f_35934_ check.
            if (target == null)
                return;

            double targetEP = TensuraEPCapability.getEP(target);
            if(entity instanceof Player player) {
                // The holder's current EP must be strictly more than five times the target's EP.
                // For example, a target at 2000 EP needs the holder above 10000. Non-player
                // holders do nothing in this mode.
                if (TensuraPlayerCapability.getCurrentEP(player) > targetEP * 5){
                    CharmSkill.charm(instance, entity);
                } else {
                    player.m_5661_(Component.m_237115_("trmysticism.skill.mode.hidden_ruler.recruitment.fail").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
            }
        }
    }

    public boolean canCopy(ManasSkillInstance instance) {
        // Temporary skills, skills with negative mastery and abilities that are not a Skill are
        // all refused. Of the rest, only COMMON, EXTRA and INTRINSIC types pass, so a UNIQUE skill
        // such as this one cannot be copied.
        if (!instance.isTemporarySkill() && instance.getMastery() >= 0) {
            ManasSkill copiedSKill = instance.getSkill();
            if (!(copiedSKill instanceof Skill skill)) {
                return false;
            }

            return skill.getType().equals(SkillType.COMMON)
                    || skill.getType().equals(SkillType.EXTRA)
                    || skill.getType().equals(SkillType.INTRINSIC);
        } else {
            return false;
        }
    }
}
