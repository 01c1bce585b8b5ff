/*
 * Converts a player from a FallenLesserAngelRace-based race into a matching fallen race and trades
 * their light-transform skills for darkness ones. One path is use-and-release: m_7203_ starts the
 * use, m_5929_ emits particles around the user, and m_5551_ works out useTicks from m_8105_'s
 * 10000 and converts if that reaches ten. The other path is m_7579_, which converts a
 * FallenLesserAngelRace target that passes its checks. Both paths clear the tracked evolution
 * first and run inverseAttribute before evolvePlayerIntoFallen, so skills are swapped while the
 * old race is still set.
 */
package io.github.Talvovo.trmysticism.item.custom;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.item.TensuraCreativeTab;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.TensuraRarity;

import io.github.Talvovo.trmysticism.race.fallenAngel.FallenArchangelRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenCherubRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenGreaterAngelRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenLesserAngelRace;
import io.github.Talvovo.trmysticism.race.fallenAngel.FallenSeraphimRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DarknessCoreItem extends Item {


    private static final Set<UUID> evolvedThisTick = new HashSet<>();
    /**
     * Holds the UUIDs of players already sent the lost-light message; evolvePlayerIntoFallen adds
     * to it and this class never removes entries, so each player gets that message at most once
     * while this set lives.
     */
    private static final Set<UUID> messageSentThisTick = new HashSet<>();
    public boolean hasTransform = false;
    public boolean hasMagicTransform = false;
    /**
     * transformMastery and magicTransformMastery carry a mastery value from the read step of
     * inverseAttribute to the learn step of the same call; they keep their last value on this item
     * afterwards.
     */
    public int transformMastery;
    public int magicTransformMastery;


    public DarknessCoreItem() {

        super(new Item.Properties()
                .m_41491_(TensuraCreativeTab.MISCELLANEOUS)
                .m_41497_(TensuraRarity.UNIQUE)
                .m_41487_(1));
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.trmysticism.darkness_core").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    /**
     * The 10000 is the base that m_5551_ subtracts pTimeLeft from to get useTicks.
     */
    @Override
    public int m_8105_(@NotNull ItemStack pStack) {
        return 10000;
    }

    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack pStack) {
        return UseAnim.BOW;
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand pHand) {
        ItemStack stack = player.m_21120_(pHand);

        // Runs before any check, so the tracked evolution is cleared even when the method then
        // takes the early return.
        TensuraPlayerCapability.getFrom(player).ifPresent(capability ->
                ((ITensuraPlayerCapability) capability).setTrackedEvolution(player, null)
        );

        Race playerRace = TensuraPlayerCapability.getRace(player);
        IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();

        // The early return needs all three conditions: m_41519_ true for this item, f_35937_
        // false, and a race outside FallenLesserAngelRace. A FallenLesserAngelRace player, or one
        // whose race is a subclass of it, never takes it.
        if (player.m_36335_().m_41519_(stack.m_41720_()) && !player.m_150110_().f_35937_ && !(playerRace instanceof FallenLesserAngelRace)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Every other case calls m_6672_ with the hand and returns m_19096_ with the unchanged
        // stack.
        player.m_6672_(pHand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level pLevel, LivingEntity pLivingEntity, @NotNull ItemStack pStack, int pRemainingUseDuration) {
        TensuraParticleHelper.addServerParticlesAroundSelf(pLivingEntity, ParticleTypes.f_123808_);
    }

    @Override
    public void m_5551_(@NotNull ItemStack pStack, @NotNull Level level, @NotNull LivingEntity entity, int pTimeLeft) {
        // When level.f_46443_ is true, nothing below runs, including clearing the tracked
        // evolution.
        if (level.f_46443_) {
            return;
        }
        Player player = (Player) entity;

        TensuraPlayerCapability.getFrom(player).ifPresent(capability ->
                ((ITensuraPlayerCapability) capability).setTrackedEvolution(player, null)
        );

        Race playerRace = TensuraPlayerCapability.getRace(entity);
        IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();
        // Example: releasing with pTimeLeft 9995 gives useTicks 5, so neither branch below fires
        // and only the tracked evolution was cleared; pTimeLeft 9990 gives 10, which is enough to
        // pass.
        int useTicks = this.m_8105_(pStack) - pTimeLeft;

        // Races outside FallenLesserAngelRace are refused with a message only when useTicks is ten
        // or more; shorter holds fall through and also do nothing.
        if ((!(playerRace instanceof FallenLesserAngelRace)) && useTicks >= 10) {
            player.m_213846_(Component.m_237113_("You can't use that...").m_130940_(ChatFormatting.DARK_PURPLE));
            return;
        }

        // Because the check above returned for every other race, only FallenLesserAngelRace
        // players reach this block. When f_35937_ is false, m_41524_ is given 2400 for this item
        // and m_41774_(1) is called on the stack; when it is true, the stack is left untouched.
        if (useTicks >= 10 && entity instanceof Player){
            if (!player.m_150110_().f_35937_){
                player.m_36335_().m_41524_(pStack.m_41720_(), 2400);
                pStack.m_41774_(1);
            }

            // Runs before any race change, and also when no listed class matched.
            inverseAttribute(player);

            if (playerRace instanceof FallenLesserAngelRace){
                // Matching is by exact class, and a branch is only reachable for classes that also
                // pass the instanceof check. A class not listed gets no race change but still has
                // its skills swapped above.
                if (playerRace.getClass() == FallenLesserAngelRace.class) {
                    evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.LESSER_FALLEN);
                } else if (playerRace.getClass() == FallenGreaterAngelRace.class) {
                    evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.GREATER_FALLEN);
                } else if (playerRace.getClass() == FallenArchangelRace.class) {
                    evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.ARCHFALLEN);
                } else if (playerRace.getClass() == FallenCherubRace.class) {
                    evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.FALLEN_LORD);
                }else if (playerRace.getClass() == FallenSeraphimRace.class) {
                    evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.FALLEN);
                }
            }

            // This sound and particle burst come after evolvePlayerIntoFallen, which has already
            // played the same sound once when a listed class matched.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11689_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123810_, 0);
        }
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack pStack, @NotNull LivingEntity target, @NotNull LivingEntity pAttacker) {
        // Only a target for which both m_6084_ and m_7307_(pAttacker) hold is handled here. Such a
        // target has f_19802_ reset to 0, and the method returns true whatever follows. Any other
        // target falls back to Item's own m_7579_.
        if (target.m_6084_() && target.m_7307_(pAttacker)) {
            target.f_19802_ = 0;
            // Attacker side: fires only when the target player's race is FallenLesserAngelRace or
            // a subclass, and the attacker is a player with f_35937_ false.
            if (target instanceof Player targetPlayer && TensuraPlayerCapability.getRace(targetPlayer) instanceof FallenLesserAngelRace && pAttacker instanceof Player player &&!player.m_150110_().f_35937_){
                player.m_36335_().m_41524_(pStack.m_41720_(), 2400);
                pStack.m_41774_(1);
            }


            // Target side: the name player now means the target. With a FallenLesserAngelRace
            // target whose f_35937_ is false and a qualifying attacker, m_41774_(1) runs on pStack
            // twice in one hit, once for each side.
            if (target instanceof Player player) {
                TensuraPlayerCapability.getFrom(player).ifPresent(capability ->
                        ((ITensuraPlayerCapability) capability).setTrackedEvolution(player, null)
                );

                Race playerRace = TensuraPlayerCapability.getRace(player);
                IForgeRegistry<Race> raceRegistry = TensuraRaces.RACE_REGISTRY.get();

                // The conversion then follows the same order as in m_5551_: skills first, then the
                // race chosen by exact class, then sound and particles.
                if (playerRace instanceof FallenLesserAngelRace){
                    if (!player.m_150110_().f_35937_){
                        player.m_36335_().m_41524_(pStack.m_41720_(), 2400);
                        pStack.m_41774_(1);
                    }

                    inverseAttribute(player);

                    if (playerRace instanceof FallenLesserAngelRace){
                        if (playerRace.getClass() == FallenLesserAngelRace.class) {
                            evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.LESSER_FALLEN);
                        } else if (playerRace.getClass() == FallenGreaterAngelRace.class) {
                            evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.GREATER_FALLEN);
                        } else if (playerRace.getClass() == FallenArchangelRace.class) {
                            evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.ARCHFALLEN);
                        } else if (playerRace.getClass() == FallenCherubRace.class) {
                            evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.FALLEN_LORD);
                        }else if (playerRace.getClass() == FallenSeraphimRace.class) {
                            evolvePlayerIntoFallen(player, raceRegistry, MysticismRaces.FALLEN);
                        }
                    }

                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11689_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(player, ParticleTypes.f_123810_, 0);
                }
            }

            return true;
        }
        return super.m_7579_(pStack, target, pAttacker);
    }

    /**
     * Looks up the target race by key and evolves the player into it with both flags true. If the
     * key has no registry entry, the race stays as it is, but the message check and the sound
     * still run.
     */
    private static void evolvePlayerIntoFallen(Player player, IForgeRegistry<Race> registry, ResourceLocation targetRaceKey) {
        UUID playerId = player.m_20148_();
        Race targetRace = registry.getValue(targetRaceKey);
        if (targetRace != null) {
            RaceHelper.evolveRace(player, targetRace, true, true);
        }

        if (!messageSentThisTick.contains(playerId)) {
            player.m_213846_(Component.m_237113_("You have completely lost your connection to the light attribute...")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
            messageSentThisTick.add(playerId);
        }

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11689_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Swaps each light transform the player holds for its darkness counterpart at the same
     * mastery, then grants darkness magic. Each pair is handled only when the light skill is
     * present and the darkness one is absent, so a second call on an already converted player
     * changes nothing.
     */
    public void inverseAttribute(Player player) {
        boolean hasTransform = false;
        boolean hasMagicTransform = false;

        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        List<TensuraSkill> list = new ArrayList<>();

        if (SkillUtils.hasSkill(player, IntrinsicSkills.LIGHT_TRANSFORM.get())
                && !SkillUtils.hasSkill(player, IntrinsicSkills.DARKNESS_TRANSFORM.get())) {
            list.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
            hasTransform = true;
            // Mastery is read now, before the forget step below removes the light skill, and falls
            // back to 0 when getSkill yields nothing.
            transformMastery = storage.getSkill(IntrinsicSkills.LIGHT_TRANSFORM.get())
                    .map(ManasSkillInstance::getMastery).orElse(0);
        }

        if (SkillUtils.hasSkill(player, ExtraSkills.MAGIC_LIGHT_TRANSFORM.get())
                && !SkillUtils.hasSkill(player, ExtraSkills.MAGIC_DARKNESS_TRANSFORM.get())) {
            list.add(ExtraSkills.MAGIC_LIGHT_TRANSFORM.get());
            hasMagicTransform = true;
            magicTransformMastery = storage.getSkill(ExtraSkills.MAGIC_LIGHT_TRANSFORM.get())
                    .map(ManasSkillInstance::getMastery).orElse(0);
        }

        list.forEach(skill -> SkillAPI.getSkillsFrom(player).forgetSkill(skill));

        List<TensuraSkill> listLearn =  new ArrayList<>();
        if (hasTransform) {
            // The darkness instance starts from the default and is given the mastery saved above,
            // so the player keeps that value across the swap.
            ManasSkillInstance darknessTransform = IntrinsicSkills.DARKNESS_TRANSFORM.get().createDefaultInstance();
            darknessTransform.setMastery(transformMastery);
            storage.learnSkill(darknessTransform);
            listLearn.add(SpiritualMagics.DARKNESS.get());
            listLearn.add(SpiritualMagics.DARK_CUBE.get());
            listLearn.add(SpiritualMagics.SHADOW_BIND.get());

        }
        // Example: a player with both light transforms and neither darkness one ends with
        // listLearn holding eight entries, DARKNESS, DARK_CUBE and SHADOW_BIND twice each, plus
        // DARKNESS_CANNON and TRUE_DARKNESS.
        if (hasMagicTransform) {
            ManasSkillInstance magicDarknessTransform = ExtraSkills.MAGIC_DARKNESS_TRANSFORM.get().createDefaultInstance();
            magicDarknessTransform.setMastery(magicTransformMastery);
            storage.learnSkill(magicDarknessTransform);
            listLearn.add(SpiritualMagics.DARKNESS.get());
            listLearn.add(SpiritualMagics.DARK_CUBE.get());
            listLearn.add(SpiritualMagics.SHADOW_BIND.get());
            listLearn.add(SpiritualMagics.DARKNESS_CANNON.get());
            listLearn.add(SpiritualMagics.TRUE_DARKNESS.get());
        }

        // Each entry is passed to learnSkill in list order, duplicates included.
        listLearn.forEach(skill -> SkillAPI.getSkillsFrom(player).learnSkill(skill));
    }
}
