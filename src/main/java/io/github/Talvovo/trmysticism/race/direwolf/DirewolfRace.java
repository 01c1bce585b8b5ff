/*
 * Defines the starting direwolf race: fixed base stats, two intrinsic skills, evolution targets
 * looked up in the race registry, and an ability that stacks players. getNextEvolutions builds its
 * list from the biome holder found for the player, an int value from the level, three sets of
 * config-named skills and one extra skill, and it clears the tracked race first. raceAbility uses
 * the private chain helpers, which walk m_146895_ links up from a player, to check the performer's
 * stack before attaching the targeted player to the top of it.
 */
package io.github.Talvovo.trmysticism.race.direwolf;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.Tags;

import org.jetbrains.annotations.Nullable;

public class DirewolfRace extends Race {
    public DirewolfRace() {
        super(Difficulty.EASY);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getBaseHealth() {
        return 30;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0;
    }

    @Override
    public float getPlayerSize() {
        return 1.5F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.25);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.6;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1834d, 2166d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // Each bound is one wider than the matching aura bound (1833 against 1834, 2167 against
        // 2166).
        return Pair.of(1833d, 2167d);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(CommonSkills.COERCION.get());
        list.add(CommonSkills.THOUGHT_COMMUNICATION.get());
        return list;
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MAGIC_FANG);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MAGIC_FANG);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Each call clears the tracked race as a side effect, before any candidates are collected.
        TensuraPlayerCapability.setTrackedRace(player, null);
        final Holder<Biome> biomes = player.m_9236_().m_204166_(player.m_20097_());
        // MAGIC_FANG is added unconditionally and first, so the returned list is never empty.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MAGIC_FANG));
        // The colour checks form an else-if chain, so at most one colour is added and the first
        // matching tag group wins: a biome tagged both dry and swamp yields RED_FANG only.
        if (biomes.m_203656_(Tags.Biomes.IS_DRY_OVERWORLD) || biomes.m_203656_(Tags.Biomes.IS_DRY_NETHER)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.RED_FANG));
        } else if (biomes.m_203656_(BiomeTags.f_207603_) || biomes.m_203656_(BiomeTags.f_207604_) || biomes.m_203656_(Tags.Biomes.IS_SWAMP)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_FANG));
        } else if (biomes.m_203656_(BiomeTags.f_207611_) || biomes.m_203656_(BiomeTags.f_207610_)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREEN_FANG));
        } else if (biomes.m_203656_(Tags.Biomes.IS_CAVE) || biomes.m_203656_(Tags.Biomes.IS_SLOPE)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BROWN_FANG));
        } else if (biomes.m_203656_(BiomeTags.f_215818_)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PURPLE_FANG));
        }

        // The int from m_46803_ is compared with the fixed thresholds 12 and 8 held in posX and
        // posY. For example, 15 adds LIGHT_FANG only, 3 adds DARK_FANG only, and any value from 8
        // to 12 adds neither.
        int posZ = player.m_9236_().m_46803_(player.m_20097_());
        int posX = 12;
        int posY = 8;
        if (posZ > posX) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHT_FANG));
        }

        if (posZ < posY) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DARK_FANG));
        }
        // This one skill storage is shared by all four skill checks below.
        var storage = SkillAPI.getSkillsFrom(player);

        // The config strings are read and turned into ResourceLocations on every call, so a
        // changed config takes effect on the next call.
        List<ResourceLocation> StormWolfForm = List.of(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillForTempestWolf.get()),
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillForTempestWolf.get()),
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.thirdSkillForTempestWolf.get())
        );

        List<ResourceLocation> FlameWolfForm = List.of(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillForBlazeWolf.get()),
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillForBlazeWolf.get()),
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.thirdSkillForBlazeWolf.get())
        );

        List<ResourceLocation> FrostWolfForm = List.of(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillForFrostfangWolf.get()),
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillForFrostfangWolf.get()),
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.thirdSkillForFrostfangWolf.get())
        );


        // TEMPEST_WOLF needs every registered skill in its set to be present in storage, plus a
        // peak biome. A name that is not in the skill registry is dropped by the nonNull filter
        // instead of failing the check, so if all three are unregistered, allMatch on the empty
        // stream is true and only the biome decides.
        if (StormWolfForm.stream()
                .map(skillLocation -> SkillAPI.getSkillRegistry().getValue(skillLocation))
                .filter(Objects::nonNull)
                .map(storage::getSkill)
                .allMatch(Optional::isPresent) &&
                biomes.m_203656_(Tags.Biomes.IS_PEAK)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TEMPEST_WOLF));
        }
        // FROSTFANG_WOLF follows the same rule, with the cold biome tag.
        if (FrostWolfForm.stream()
                .map(skillLocation -> SkillAPI.getSkillRegistry().getValue(skillLocation))
                .filter(Objects::nonNull)
                .map(storage::getSkill)
                .allMatch(Optional::isPresent) &&
                biomes.m_203656_(Tags.Biomes.IS_COLD)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTFANG_WOLF));
        }
        // BLAZE_WOLF follows the same rule, with a BiomeTags tag in place of a Forge tag.
        if (FlameWolfForm.stream()
                .map(skillLocation -> SkillAPI.getSkillRegistry().getValue(skillLocation))
                .filter(Objects::nonNull)
                .map(storage::getSkill)
                .allMatch(Optional::isPresent)
                && biomes.m_203656_(BiomeTags.f_207612_)) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLAZE_WOLF));
        }
        // GUITAR_WOLF depends only on holding SOUND_MANIPULATION, with no biome condition.
        if (storage.getSkill(ExtraSkills.SOUND_MANIPULATION.get()).isPresent()) {
            list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GUITAR_WOLF));
        }

        return list;
    }

    /**
     * Does nothing unless every guard passes. It then calls m_20329_ on the targeted player with
     * the top-most player of the performer's stack.
     */
    public void raceAbility(Player player) {
        if (!(player instanceof ServerPlayer performer)) return;

        // Because a performer whose m_20202_ is a player is rejected here, the performer is always
        // the bottom of its player stack. That is why the depth below can be counted from the
        // performer.
        if (performer.m_20202_() instanceof ServerPlayer) return;

        // The target is looked up with a reach argument of 5.0 and must be another ServerPlayer.
        LivingEntity target = SkillHelper.getTargetingEntity(performer, 5.0, false);
        if (!(target instanceof ServerPlayer targetSp)) return;

        if (targetSp == performer) return;

        // Rejects a target already somewhere above the performer, which would otherwise be
        // attached to its own stack.
        if (chainContains(performer, targetSp)) return;

        int depth = playerStackDepth(performer);
        // Depth counts the players above the performer. With 0 or 1 the target is added, so a
        // stack holds at most three players. For example, with one player already on top, depth is
        // 1 and the target goes above that player, while depth 2 stops here.
        if (depth >= 2) return;

        // The target must have nothing of its own on m_146895_ and must not be in the m_20159_
        // state, so a whole stack is never moved as a unit.
        if (targetSp.m_146895_() != null) return;

        ServerPlayer top = topMostServerPlayer(performer);
        if (top == null) return;

        if (targetSp.m_20159_()) return;

        targetSp.m_20329_(top);

    }

    private static boolean isInPlayerStack(ServerPlayer player) {
        // Check if currently riding a player
        if (player.m_20202_() instanceof ServerPlayer) {
            return true;
        }
        // Check if someone is riding him
        return player.m_146895_() instanceof ServerPlayer;
    }


    /**
     * Counts the consecutive ServerPlayer links above base, stopping at the first link that is
     * null or not a player. It returns 0 for a lone player.
     */
    private static int playerStackDepth(ServerPlayer base) {
        int depth = 0;
        Entity current = base;
        while (current.m_146895_() instanceof ServerPlayer passenger) {
            depth++;
            current = passenger;
        }
        return depth;
    }

    /**
     * Returns base itself when no player is above it, otherwise the last ServerPlayer in the same
     * chain that playerStackDepth counts.
     */
    private static @Nullable ServerPlayer topMostServerPlayer(ServerPlayer base) {
        ServerPlayer current = base;
        while (current.m_146895_() instanceof ServerPlayer passenger) {
            current = passenger;
        }
        return current;
    }

    /** True if target is in base's chain of first passengers (base -> passenger chain). */
    private static boolean chainContains(ServerPlayer base, ServerPlayer target) {
        if (base == target) return true;
        Entity current = base;
        // Unlike the two helpers above, this loop follows any Entity link, so it also sees a
        // target placed above a non-player entity in the chain.
        while (current.m_146895_() != null) {
            if (current.m_146895_() == target) {
                return true;
            }
            current = current.m_146895_();
        }
        return false;
    }

    }
