/*
 * Implements an ultimate skill with seven modes, a toggled ally aura with an armour buff, and
 * menus for moving skills to and from subordinates. Evolution is checked in meetEPRequirement, and
 * onLearnSkill then grants bonus skills and may remove the two prerequisite unique skills.
 * onPressed routes single presses by the current mode, and onHeld routes held input to predation
 * (mode 1) or corrosion (mode 2). Most state lives in the instance's NBT tag: block mode, mist
 * range, the substitution flag, stored items, eaten entity types, the created skill and banked
 * MP/AP. Corrosion kills feed skills and EP back to the user.
 */
package io.github.Talvovo.trmysticism.ability.skill.ultimate;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.ISpatialStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.intrinsic.AbsorbDissolveSkill;
import com.github.manasmods.tensura.ability.skill.unique.StarvedSkill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.menu.container.SpatialStorageContainer;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.TensuraAdvancementsHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.menu.BeelzebubMenuProvide;
import io.github.Talvovo.trmysticism.menu.BeelzebubMenuReceive;
import io.github.Talvovo.trmysticism.util.UltimateUtils;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BeelzebubSkill extends Skill implements ISpatialStorage {

    /**
     * Shared modifier id for both the armour bonus and the knockback-resistance bonus, so ironWall
     * can find and remove each by this single UUID.
     */
    protected static final UUID GUARDIAN = UUID.fromString("57d10fe9-6fb8-45a8-9635-2e30848deb30");

    /**
     * The held modifier cuts movement speed by half through MULTIPLY_TOTAL, so a base speed of 0.1
     * becomes 0.05. It only takes effect while the override below lets it through.
     */
    public BeelzebubSkill() {
        super(SkillType.ULTIMATE);
        addHeldAttributeModifier(Attributes.f_22279_, "8c4fec2d-6913-435e-9bfd-a111b8eadf62", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/ultimate/beelzebub.png");
    }

    @Override
    public void addHeldAttributeModifiers(ManasSkillInstance instance, LivingEntity entity) {
        // Only mode 2 (corrosion) applies the held slowdown, so predation and the other held modes
        // keep full speed.
        if (instance.getMode() == 2)
            super.addHeldAttributeModifiers(instance, entity);
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticks run only while the skill is toggled on, which makes onTick the upkeep of the ally
        // aura started by onToggleOn.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Gathers living entities within 20 blocks of the user's bounding box that are not the
        // user, are alive and are allied to the user. Enemies and neutral mobs get nothing.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class,
                entity.m_20191_().m_82400_(20), l -> !l.m_7306_(entity) && l.m_6084_() && l.m_7307_(entity));
        if (list.isEmpty()) return;
        for (LivingEntity ally : list) {
            // Protection lasts 20 × 180 = 3600 ticks at amplifier 0, with ambient and particles
            // off and the icon shown. Because this runs every tick, an ally in range keeps an
            // almost full duration, and the effect expires about three minutes after they leave.
            ally.m_147207_(new MobEffectInstance(TensuraMobEffects.PROTECTION.get(),
                    20 * 180, 0, false, false, true), entity);
            TensuraParticleHelper.addServerParticlesAroundSelf(ally, ParticleTypes.f_175828_, 1);
        }
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Any instance whose mastery is not negative can be toggled.
        return instance.getMastery() >= 0;
    }

    @Override
    public double getObtainingEpCost() {
        return 500_000D;
    }

    @Override
    public int getMasteryOnEPAcquirement(Player entity) {
        // A newly obtained instance starts at zero mastery rather than any bonus.
        return 0;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // With the soul-quality rule on, a player can hold only as many ultimates as their soul
        // quality allows. For example, quality 2 with 2 ultimates already held is refused. If the
        // capability is missing, both counters stay 0, and 0 >= 0 also refuses.
        if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
            AtomicInteger soulQuality = new AtomicInteger();
            AtomicInteger currentUltimates = new AtomicInteger();
            MysticismPlayerCapability.getFrom(entity).ifPresent((cap) -> {
                soulQuality.set(cap.getSoulQuality());
                currentUltimates.set(cap.getCurrentUltimates());
            });
            if (currentUltimates.get() >= soulQuality.get()) {
                return false;
            }
        }
        // The global acquisition rule and the per-skill whitelist in UltimateUtils must both allow
        // this skill before its prerequisites are checked.
        if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.ENABLE_ULTIMATE_SKILL_ACQUISITION))
            return false;

        if (!UltimateUtils.obtainableUltimates(createDefaultInstance().getSkillId())) return false;

        // Gourmet, Guardian, Multilayer Barrier and Corrosion are the four prerequisites handed to
        // UltimateUtils.ultimateEvolution, which makes the final decision.
        List<TensuraSkill> requiredSkills = List.of(UniqueSkills.GOURMET.get(),
                UniqueSkills.GUARDIAN.get(), ExtraSkills.MULTILAYER_BARRIER.get(), CommonSkills.CORROSION.get());

        return UltimateUtils.ultimateEvolution(entity, requiredSkills);
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {

        // Guardian and Gourmet are the two unique skills that may be removed below when the
        // lose-unique rule is on.
        Skill previousSkill = UniqueSkills.GUARDIAN.get();
        Skill secondPreviousSkill = UniqueSkills.GOURMET.get();

        Skill currentSkill = (Skill) instance.getSkill();
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);

        // Bonus skills are given only for a real (non-temporary) instance with non-negative
        // mastery, so a temporary copy grants nothing.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            List<Skill> skillsToLearn = List.of(ExtraSkills.SPATIAL_MANIPULATION.get(),
                    ExtraSkills.ULTRASPEED_REGENERATION.get(), ExtraSkills.GODWOLF_SENSE.get(),
                    ExtraSkills.UNIVERSAL_PERCEPTION.get());

            if (entity instanceof Player player) {
                for (Skill skill : skillsToLearn) {
                    // A survival player who lacks a bonus skill also gets its EP cost added to
                    // base magicule, scaled by the MP_SKILL_COST percentage rule. For example, a
                    // cost of 20,000 at a rule value of 50 adds 10,000. Creative players and
                    // players who already hold the skill get no magicule.
                    if (!player.m_7500_() && !SkillUtils.hasSkill(player, skill)) {
                        double cost = skill.getObtainingEpCost() * player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100;

                        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                            cap.setBaseMagicule(cap.getBaseMagicule() + cost, player, false);
                            TensuraPlayerCapability.sync(player);
                        });
                    }

                    // The acquire message is sent only when learnSkill reports that the skill was
                    // actually added.
                    if (SkillUtils.learnSkill(player, skill)) {
                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                    }
                }
            }
        }


        // Returns before the counter and removal steps when the entity already holds this skill.
        // Those steps run only when this check fails.
        if (SkillUtils.hasSkill(entity, currentSkill)) {
            return;
        }

        if (entity instanceof Player player) {
            // Each ultimate gained raises the counter that meetEPRequirement compares against soul
            // quality.
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                MysticismPlayerCapability.getFrom((Player) entity).ifPresent((cap) -> {
                    int currentUltimates = cap.getCurrentUltimates();
                    cap.setCurrentUltimates(currentUltimates + 1);
                });
            }

            // Without the lose-unique rule, the prerequisites are kept. Creative players also keep
            // them, because of the check that follows.
            if (!entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.LOSE_UNIQUE_ON_UPGRADE)) {
                return;
            }

            if (player.m_7500_()) return;

            if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {

                // Each prerequisite is forgotten only if present, so a player who lacked Guardian
                // or Gourmet is unaffected for that skill. Both upgrade messages are still sent
                // either way.
                if (storage.getSkill((Skill) previousSkill).isPresent()) {
                    storage.forgetSkill((Skill) previousSkill);
                }

                if (storage.getSkill((Skill) secondPreviousSkill).isPresent()) {
                    storage.forgetSkill((Skill) secondPreviousSkill);
                }

                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{previousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

                player.m_5661_(Component.m_237110_("trmysticism.skill.ultimate_upgrade", new Object[]{secondPreviousSkill.getName(), currentSkill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);

            }
        }

    }

    @Override
    public int modes() {
        // Seven modes in order: predation, corrosion, stomach, isolation, provide, receive,
        // substitution.
        return 7;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Cycles through 1..7 with wrap-around: moving forward from 7 gives 1, and moving back
        // from 1 gives 7.
        if (reverse)
            return instance.getMode() == 1 ? 7 : instance.getMode() - 1;
        else
            return instance.getMode() == 7 ? 1 : instance.getMode() + 1;
    }

    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.predation");
            case 2 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.corrosion");
            case 3 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.stomach");
            case 4 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.isolation");
            case 5 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.provide");
            case 6 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.receive");
            case 7 -> component = Component.m_237115_("trmysticism.skill.mode.beelzebub.substitution");
            // Any number outside 1..7 yields an empty name instead of throwing.
            default -> component = Component.m_237119_();
        }

        return component;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // A flat 10,000 magicule is used both as the activation cost and as the limit handed to
        // effect removal in isolation.
        return 10_000d;
    }

    /**
     * Toggling on applies the armour and knockback bonuses, and onTick then starts the ally aura.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ironWall(instance, entity, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ironWall(instance, entity, false);
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing happens when the user cannot pay the magicule cost. Mode 2 has no press action
        // because corrosion only works while held.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            switch (instance.getMode()) {
                case 1 -> predationPress(instance, entity);
                case 3 -> openSpatialStorage(entity, instance);
                case 4 -> isolation(instance, entity);
                case 5 -> provide(instance, entity);
                case 6 -> receive(instance, entity);
                case 7 -> {
                    // Flips the stored Substitution flag. A missing tag reads as false, so the
                    // first press turns it on. The higher-pitched sound marks on, the
                    // lower-pitched one marks off.
                    boolean substitution = !instance.getOrCreateTag().m_128471_("Substitution");
                    instance.getOrCreateTag().m_128379_("Substitution", substitution);
                    if (substitution)
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0f, 1.1f);
                    else
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0f, 0.9f);
                }
            }
        }
    }

    @NotNull
    @Override
    public SpatialStorageContainer getSpatialStorage(ManasSkillInstance instance) {
        // Builds a fresh container on each call and fills it from the compound entries (NBT list
        // type 10) saved under SpatialStorage, so the contents live only in the instance tag.
        SpatialStorageContainer container = new SpatialStorageContainer(256, 1337);
        container.m_7797_(instance.getOrCreateTag().m_128437_("SpatialStorage", 10));
        return container;
    }


    /**
     * Applies or removes the Guardian bonuses. It also swings the main hand, which gives the
     * toggle a visible motion.
     */
    private void ironWall(ManasSkillInstance instance, LivingEntity entity, boolean toggle) {
        Level level = entity.m_9236_();
        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        // Removal happens only when turning off and the armour modifier is present. Knockback
        // resistance is removed alongside it, so the two are cleared together.
        if (armor != null && armor.m_22111_(GUARDIAN) != null && !toggle) {
            armor.m_22127_(GUARDIAN);
            AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22278_);
            if (attributeInstance != null) attributeInstance.m_22127_(GUARDIAN);
            level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0F, 1.0F);
        } else if (toggle) {
            if (armor != null) {
                // A mastered skill gives +45 armour, and an unmastered one gives +30.
                float amount = instance.isMastered(entity) ? 45 : 30;
                // Any earlier armour modifier with the same UUID is removed first, so a mastery
                // change replaces the amount and adding the modifier again does not clash with an
                // existing one.
                if (armor.m_22111_(GUARDIAN) != null) armor.m_22127_(GUARDIAN);
                AttributeModifier modifier = new AttributeModifier(GUARDIAN, "Guardian", (double) amount, AttributeModifier.Operation.ADDITION);
                armor.m_22125_(modifier);
            }

            AttributeInstance knockBack = entity.m_21051_(Attributes.f_22278_);
            AttributeModifier attributemodifier = new AttributeModifier(GUARDIAN, "Guardian", 1.0D, AttributeModifier.Operation.ADDITION);
            // Knockback resistance of +1.0 is added only if that same modifier is not already
            // present, so repeated toggles never stack it.
            if (knockBack != null && !knockBack.m_22109_(attributemodifier)) {
                knockBack.m_22125_(attributemodifier);
            }
            level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    public void isolation(ManasSkillInstance instance, LivingEntity entity) {
        // With an empty main hand, isolation cleanses an entity. Holding an item instead dissolves
        // it into magicule.
        ItemStack itemStack = entity.m_21205_();
        Level level = entity.m_9236_();
        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        if (itemStack.m_41619_()) {
            // Looks for an entity within 3 blocks along the user's aim. If none is found, the user
            // cleanses themselves.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 3, false);
            boolean success;
            if (target != null) {
                // Success comes from positive severance, which is then reset to 0, or from
                // removing at least one harmful effect. The || keeps a severance success even when
                // no effect is removed.
                success = TensuraEffectsCapability.getSeverance(target) > 0;
                TensuraEffectsCapability.getFrom(target).ifPresent(cap -> cap.setSeveranceAmount(0.0));
                Predicate<MobEffect> predicate = effect -> effect.m_19483_() == MobEffectCategory.HARMFUL;
                success = SkillHelper.removePredicateEffect(target, predicate, magiculeCost(entity, instance)) || success;
                if (success)
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 2);
            } else {
                success = TensuraEffectsCapability.getSeverance(entity) > 0;
                TensuraEffectsCapability.getFrom(entity).ifPresent(cap -> cap.setSeveranceAmount(0.0));
                Predicate<MobEffect> predicate = effect -> effect.m_19483_() == MobEffectCategory.HARMFUL;
                success = SkillHelper.removePredicateEffect(entity, predicate, magiculeCost(entity, instance)) || success;
                if (success)
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_, 2);
            }

            if (success) {
                // Cooldown only follows a successful cleanse. A mastered skill gets 5 and an
                // unmastered one gets 3.
                instance.setCoolDown(instance.isMastered(entity) ? 5 : 3);
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

        } else {
            // Compares the held item with every Dissolving entry. Each matching entry consumes one
            // item and grants that entry's magicule.
            for (final AbsorbDissolveSkill.Dissolving dissolving : AbsorbDissolveSkill.Dissolving.values()) {
                if (dissolving.getItem().equals(itemStack.m_41720_())) {
                    if (entity instanceof ServerPlayer serverPlayer) {
                        // Dissolving a slime in a bucket grants the Traitor advancement. Every
                        // dissolved item also counts toward the player's item-use statistic.
                        if (itemStack.m_41720_().equals(TensuraMaterialItems.SLIME_IN_A_BUCKET.get()))
                            TensuraAdvancementsHelper.grant(serverPlayer, TensuraAdvancementsHelper.Advancements.TRAITOR);
                        serverPlayer.m_36246_(Stats.f_12982_.m_12902_(itemStack.m_41720_()));
                    }
                    itemStack.m_41774_(1);
                    if (entity instanceof Player player)
                        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                            // Grants twice the entry's magicule, clamped to the MAX_MAGICULE
                            // attribute. For example, 600 current plus 2 × 250 gives 1100, but
                            // with a maximum of 1000 the result is 1000.
                            cap.setMagicule(cap.getMagicule() + dissolving.getMagicule() * 2);
                            if (cap.getMagicule() > player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get())) {
                                cap.setMagicule(player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get()));
                            }
                        });
                    // Healing applies only for entries with a positive heal value.
                    if (dissolving.getHeal() > 0.0f) {
                        entity.m_5634_(dissolving.getHeal());
                    }
                    level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12321_, SoundSource.PLAYERS, 1.0F, 1.0F);

                }
            }
        }
    }

    public void provide(ManasSkillInstance instance, LivingEntity providerEntity) {
        // Provide needs a server-side player, because it opens a server-driven menu.
        if (!(providerEntity instanceof ServerPlayer serverPlayer)) return;

        // The target must be an owned subordinate within 6 blocks and roughly in the crosshair.
        // Otherwise an action-bar message explains the failure and nothing opens.
        LivingEntity targetEntity = findValidSubordinateTarget(serverPlayer, 6);
        if (targetEntity == null) {
            serverPlayer.m_5661_(Component.m_237113_("No valid subordinate target found."), true);
            return;
        }

        SkillStorage storage = SkillAPI.getSkillsFrom(serverPlayer);

        // Only learned skills of type intrinsic, common or extra qualify, so unique and ultimate
        // skills are never offered. Skills without a registry name are dropped.
        List<ResourceLocation> preFiltered = storage.getLearnedSkills().stream()
                .filter(inst -> inst.getSkill() instanceof Skill)
                .map(inst -> (Skill) inst.getSkill())
                .filter(skill -> {
                    Skill.SkillType type = skill.getType();
                    return type == Skill.SkillType.INTRINSIC
                            || type == Skill.SkillType.COMMON
                            || type == Skill.SkillType.EXTRA;
                })
                .map(ManasSkill::getRegistryName)
                .filter(Objects::nonNull)
                .toList();
        // Leaves out whichever skill is stored under the instance's created_skill tag.
        List<ResourceLocation> skillList = preFiltered.stream()
                .filter(location -> canCreateSkill(location, serverPlayer, instance))
                .toList();

        if (skillList.isEmpty()) {
            serverPlayer.m_5661_(Component.m_237113_("No transferable skills available."), true);
            return;
        }

        // The menu receives the target's UUID followed by the skill id list. The menu class must
        // read them back in the same order.
        NetworkHooks.openScreen(serverPlayer,
                new SimpleMenuProvider(BeelzebubMenuProvide::new,
                        Component.m_237115_("tensura.menu.skill.provide")),
                buf -> {
                    buf.m_130077_(targetEntity.m_20148_());
                    buf.m_236828_(skillList, (friendlyBuf, skillId) -> friendlyBuf.m_130085_(skillId));
                }
        );

        serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Finds the nearest owned living entity inside a thin box stretched from the eyes along the
     * look vector for the given range, widened by 0.5 on all sides.
     */
    private LivingEntity findValidSubordinateTarget(ServerPlayer player, double range) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 lookVec = player.m_20154_();
        Vec3 targetVec = eyePos.m_82549_(lookVec.m_82490_(range));
        AABB searchBox = new AABB(eyePos, targetVec).m_82400_(0.5);

        UUID playerId = player.m_20148_();

        List<LivingEntity> potentialTargets = player.f_19853_.m_6443_(
                LivingEntity.class,
                searchBox,
                entity -> {
                    // Entities without the EP capability are rejected through orElse(false).
                    if (entity == player || !entity.m_6084_()) return false;

                    return TensuraEPCapability.getFrom(entity).map(cap -> {
                        // A tamed animal counts when its owner UUID matches the player. Any other
                        // entity counts when its permanent owner in the EP capability matches.
                        if (entity instanceof TamableAnimal t && t.m_21824_()) {
                            return playerId.equals(t.m_21805_());
                        }
                        return playerId.equals(cap.getPermanentOwner());
                    }).orElse(false);
                }
        );

        // Keep only targets roughly in the look direction, nearest first
        return potentialTargets.stream()
                .filter(target -> {
                    Vec3 mid = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
                    Vec3 dir = mid.m_82546_(eyePos).m_82541_();
                    // A dot product above 0.8 between the look vector and the direction to the
                    // target's mid-height keeps targets within about 37 degrees of the view line.
                    // Among those, the closest wins.
                    return lookVec.m_82526_(dir) > 0.8; // targeting check
                })
                .min(Comparator.comparingDouble(player::m_20270_))
                .orElse(null);
    }


    public void receive(ManasSkillInstance instance, LivingEntity entity) {
        if (!(entity instanceof ServerPlayer serverPlayer)) return;

        Level level = serverPlayer.m_9236_();

        // Plunder works on a living subordinate within 5 blocks. It returns silently on any failed
        // check, including targets tagged NO_SKILL_PLUNDER.
        LivingEntity target = SkillHelper.getTargetingEntity(serverPlayer, 5, false);
        if (target == null || !target.m_6084_()) return;
        if (!SkillHelper.isSubordinate(serverPlayer, target)) return;
        if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER)) return;

        // Offers only skills that StarvedSkill.canGain accepts, that are not temporary, that have
        // non-negative mastery and that are not Beelzebub itself. These are the same filters
        // corrosion applies when it takes skills from a kill.
        List<ResourceLocation> skillList = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream()
                .filter(inst -> StarvedSkill.canGain(inst.getSkill()))
                .filter(inst -> !inst.isTemporarySkill())
                .filter(inst -> inst.getMastery() >= 0)
                .filter(inst -> inst.getSkill() != this)
                .map(inst -> inst.getSkill().getRegistryName())
                .filter(Objects::nonNull)
                .toList();

        // Unlike provide, an empty list closes quietly without a message.
        if (skillList.isEmpty()) return;

        // The buffer holds the target UUID first and then the skill ids, the same layout as the
        // provide menu.
        NetworkHooks.openScreen(serverPlayer,
                new SimpleMenuProvider(BeelzebubMenuReceive::new,
                        Component.m_237113_("Plunder Skill")),
                buf -> {
                    buf.m_130077_(target.m_20148_());
                    buf.m_236828_(skillList, (friendlyBuf, skillId) -> friendlyBuf.m_130085_(skillId));
                }
        );

        serverPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 0.85F);
    }

    private boolean canCreateSkill(ResourceLocation location, ServerPlayer serverPlayer, ManasSkillInstance instance) {
        // Ids that no longer resolve in the skill registry are rejected.
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
        if (skill == null) return false;

        CompoundTag tag = instance.getTag();
        // With no instance tag, or no created_skill entry, every skill passes. Otherwise only the
        // one skill whose id matches the stored string is rejected.
        if (tag != null && tag.m_128441_("created_skill")) {
            ResourceLocation created = new ResourceLocation(tag.m_128461_("created_skill"));
            return !created.equals(location); // allow only if it doesn't match created skill
        }
        return true; // allow all if none created yet
    }


    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Modes 1 and 2 do the held work. All other modes just report true and continue holding.
        switch (instance.getMode()) {
            case 1 -> predation(instance, entity, heldTicks);
            case 2 -> corrosion(instance, entity, heldTicks);
        }
        return true;
    }


    public boolean corrosion(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Magicule is checked only every 20 ticks, so a failed check ends the hold at that point.
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) return false;

        // Adds one mastery point every 100 held ticks, for example at 100 and 200, but not at tick
        // 0.
        if (heldTicks % 100 == 0 && heldTicks > 0) addMasteryPoint(instance, entity);
        Level level = entity.m_9236_();
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12031_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (heldTicks % 10 == 0) {
            // The corrosion effect packet goes to the user and everyone tracking them every 10
            // ticks, in step with the damage pulses.
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:gluttony_corrosion"), entity.m_19879_(), 0.0D, 1.0D, 0.0D, true));
        }

        if (heldTicks % 10 != 0)
            return true;

        // Every 10 ticks, each living non-ally within 5 blocks of the user's box takes 50
        // corrosion damage. sourceWithMP links the damage source to this skill instance.
        List<LivingEntity> list = level.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(5), l -> !l.m_7306_(entity) && l.m_6084_() && !l.m_7307_(entity));
        if (list.isEmpty()) return true;
        for (LivingEntity target : list) {
            if (target.m_6469_(sourceWithMP(TensuraDamageSources.corrosion(entity), entity, instance), 50)) {
                // The rewards below apply only when the hit both lands and leaves the target dead
                // or dying.
                if (target.m_21224_()) {
                    if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER)) {
                        //Nothing
                    } else {
                        // A kill teaches the user each eligible non-temporary skill the target
                        // holds with non-negative mastery, using the instance's removal time.
                        // Targets tagged NO_SKILL_PLUNDER give no skills but still go on to the EP
                        // step.
                        for (ManasSkillInstance targetInstance : SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(skillInstance -> StarvedSkill.canGain(skillInstance.getSkill())).toList()) {
                            if (targetInstance.isTemporarySkill()) continue;
                            if (targetInstance.getMastery() >= 0 && targetInstance.getSkill() != this) {
                                if (SkillUtils.learnSkill(entity, targetInstance.getSkill(), instance.getRemoveTime())) {
                                    if (entity instanceof Player player) {
                                        player.m_5661_(Component.m_237110_("tensura.skill.acquire", new Object[]{targetInstance.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                    }
                                }
                            }
                        }
                    }

                    CompoundTag tag = instance.getOrCreateTag();
                    // predationList records each entity type killed. A type already listed hits
                    // continue, so skills are still taken from every kill, but EP and stored MP/AP
                    // come only from the first kill of each type.
                    if (tag.m_128441_("predationList")) {
                        CompoundTag predationList = (CompoundTag) tag.m_128423_("predationList");
                        if (predationList == null) {
                            continue;
                        }
                        String targetID = EntityType.m_20613_(target.m_6095_()).toString();
                        if (predationList.m_128441_(targetID)) {
                            continue;
                        }
                        predationList.m_128379_(targetID, true);
                    } else {
                        CompoundTag predationList = new CompoundTag();
                        predationList.m_128379_(EntityType.m_20613_(target.m_6095_()).toString(), true);
                        tag.m_128365_("predationList", predationList);
                    }

                    if (target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_EP_PLUNDER)) continue;
                    // The EP gain is capped by the configured maximumEPSteal. Types tagged
                    // NO_EP_PLUNDER skip the EP step but remain recorded in the list.
                    double EP = Math.min(SkillUtils.getEPGain(target, entity), ((Double) TensuraConfig.INSTANCE.skillsConfig.maximumEPSteal.get()).doubleValue());
                    if (target instanceof Player playerTarget) {
                        if (TensuraGameRules.canEpSteal(target.m_9236_())) {
                            int minEP = TensuraGameRules.getMinEp(level);
                            if (minEP > 0) {
                                // Against a player, the minimum-EP rule is subtracted first. For
                                // example, a gain of 10,000 with a minimum of 2,000 leaves 8,000,
                                // and a result of 0 or less skips the reward.
                                EP -= minEP;
                            }

                            if (EP <= 0.0D)
                                continue;
                            // Forty percent of the EP goes to each of max MP, max AP, current MP
                            // and current AP. For 8,000 EP that is 3,200 to each.
                            SkillHelper.gainMaxMP(entity, EP * 0.4D);
                            SkillHelper.gainMaxAP(entity, EP * 0.4D);
                            // EP drop is turned off for the target, so the gain is not paid out
                            // twice.
                            TensuraEPCapability.setSkippingEPDrop(target, true);
                            SkillHelper.gainMP(entity, EP * 0.4D,false);
                            SkillHelper.gainAP(entity, EP * 0.4D,false);
                            TensuraPlayerCapability.getFrom(playerTarget).ifPresent(cap -> {
                                // The killed player's base magicule and aura are each reset to
                                // half the minimum EP. For example, a minimum of 2,000 leaves
                                // 1,000 in each.
                                cap.setBaseMagicule((minEP / 2.0), playerTarget);
                                cap.setBaseAura((minEP / 2.0), playerTarget);
                            });
                            TensuraPlayerCapability.sync(playerTarget);
                        }
                    } else {
                        SkillHelper.gainMaxMP(entity, EP * 0.4D);
                        SkillHelper.gainMaxAP(entity, EP * 0.4D);
                        TensuraEPCapability.setSkippingEPDrop(target, true);
                        SkillHelper.gainMP(entity, EP * 0.4D,false);
                        SkillHelper.gainAP(entity, EP * 0.4D,false);
                        // Non-player targets get the same 40% gains and then have their EP reduced
                        // through SkillHelper.reduceEP.
                        SkillHelper.reduceEP(target, entity, 1, true, true);
                    }
                    // Ten percent of the EP is also banked in storedMP and storedAP on the
                    // instance. For example, 8,000 EP adds 800 to each.
                    tag.m_128347_("storedMP", tag.m_128459_("storedMP") + EP * 0.1);
                    tag.m_128347_("storedAP", tag.m_128459_("storedAP") + EP * 0.1);

                    instance.markDirty();
                }
            }

        }
        return true;
    }


    public void predationPress(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // Every press resets the BreathEntity counter in the tag to 0, whether or not the player
        // is sneaking.
        instance.getOrCreateTag().m_128405_("BreathEntity", 0);
        // A sneaking player cycles the block mode 1 → 2 → 3 → 4 → 1. An unset or unknown value
        // starts at 1, and each step shows its own action-bar message.
        if (entity.m_6144_() && entity instanceof Player player) {
            int newMode;
            switch (tag.m_128451_("blockMode")) {
                case 1 -> {
                    newMode = 2;
                    player.m_5661_((Component.m_237110_("tensura.skill.predator.block_mode.blocks", new Object[]{getName()})).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                }
                case 2 -> {
                    newMode = 3;
                    player.m_5661_((Component.m_237110_("tensura.skill.predator.block_mode.fluid", new Object[]{getName()})).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                }
                case 3 -> {
                    newMode = 4;
                    player.m_5661_((Component.m_237110_("tensura.skill.predator.block_mode.all", new Object[]{getName()})).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                }
                default -> {
                    newMode = 1;
                    player.m_5661_((Component.m_237110_("tensura.skill.predator.block_mode.none", new Object[]{getName()})).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                }
            }
            tag.m_128405_("blockMode", newMode);
        }
        instance.markDirty();
    }

    public boolean predation(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Sneaking ends the hold, because sneak-press is used to change the block mode.
        if (entity.m_6144_()) return false;
        CompoundTag tag = instance.getOrCreateTag();
        // A stored range below 3, including an unset 0, becomes the default of 10.
        if (tag.m_128459_("range") < 3.0D) tag.m_128347_("range", 10.0D);
        // Adds one mastery point every 60 held ticks, starting at tick 60.
        if (heldTicks % 60 == 0 && heldTicks > 0) addMasteryPoint(instance, entity);
        // Spawns gluttony mist for this tick with the stored range and block mode, passing the
        // 10,000 magicule cost along to the mist.
        BreathEntity.spawnPredationMist((EntityType) TensuraEntityTypes.GLUTTONY_MIST.get(), entity, instance, magiculeCost(entity, instance), (float) tag.m_128459_("range"), tag.m_128451_("blockMode"), true);
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }
}
