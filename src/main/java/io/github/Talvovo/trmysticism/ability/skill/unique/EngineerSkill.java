/*
 * Implements a two-mode unique skill: in mode 1, holding the skill channels a build for 100 ticks
 * and then places a Sentry or Dispenser entity where the player is looking; in mode 2, a press
 * spawns a bubble shield barrier at the player's feet. The kind of structure built is kept as a
 * string under the "building" key of the skill instance's tag. onScroll writes that key, and
 * onHeld reads it. The build mode and the shield mode both add mastery and set a cooldown only
 * after a successful placement.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;

import io.github.Talvovo.trmysticism.entity.skill.BubbleShieldBarrierEntity;
import io.github.Talvovo.trmysticism.entity.skill.DispenserEntity;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class EngineerSkill extends Skill {
    public EngineerSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public @Nullable ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/unique/engineer.png");
    }

    @Override
    public double getObtainingEpCost() {
        return 75000;
    }

    /**
     * Mode 1 is the build mode and mode 2 is the bubble shield mode. getModeName returns an empty
     * component for any other number.
     */
    public int modes() {
        return 2;
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("trmysticism.skill.mode.engineer.build");
            case 2 -> Component.m_237115_("trmysticism.skill.mode.engineer.bubble_shield");
            default -> Component.m_237119_();
        };
    }

    /**
     * Ignores shift and the entity. Mode 1 goes to 2, and any other value, including 2, goes back
     * to 1.
     */
    public int nextMode(LivingEntity living, TensuraSkillInstance skill, boolean shift) {
        return skill.getMode() == 1 ? 2 : 1;
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int tick) {
        Level level = entity.m_9236_();
        CompoundTag nbt = instance.getOrCreateTag();
        if(instance.getMode() == 1) {
            // An empty or absent "building" string falls back to "Sentry", so a player who never
            // scrolled still builds a sentry.
            String building = nbt != null && !nbt.m_128461_("building").isEmpty() ? nbt.m_128461_("building") : "Sentry";

            // Only players get the feedback or a build. A non-player holding mode 1 still gets
            // true back but nothing happens.
            if(entity instanceof Player player) {
                // 构建音效和粒子
                if (tick < 100) {
                    // During the 100-tick channel the sound plays at ticks 0, 20, 40, 60 and 80,
                    // with pitch 1.5 + tick/100. That gives 1.5, 1.7, 1.9, 2.1 and 2.3, so it
                    // rises as the build nears completion.
                    if (tick % 20 == 0) {
                        level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12216_, SoundSource.PLAYERS, 0.4F, 1.5F + (tick / 100f));
                    }

                    if (level instanceof ServerLevel serverLevel) {
                        // Each server tick spawns five particles spaced 2π/5 apart on a ring one
                        // block above the entity. The ring turns by tick/10 radians and its radius
                        // grows from 0.5 at tick 0 to 1.49 at tick 99.
                        for (int i = 0; i < 5; i++) {
                            double angle = 2 * Math.PI * i / 5 + tick / 10.0;
                            double radius = 0.5 + tick / 100.0;
                            double x = Math.cos(angle) * radius;
                            double z = Math.sin(angle) * radius;
                            serverLevel.m_8767_(ParticleTypes.f_175830_, entity.m_20185_() + x, entity.m_20186_() + 1, entity.m_20189_() + z, 1, 0.01, 0.01, 0.01, 0.001);
                        }
                    }
                }

                // 显示正在建造
                player.m_5661_(Component.m_237110_("tensura.skill.output_number", building).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);

                // 建造完成后生成对应实体
                if(building.equals("Sentry") && tick == 100) {
                    // The build fires only on the exact tick 100. Releasing earlier places
                    // nothing, and holding longer does not repeat the build. The target block
                    // comes from a player view ray of reach 3 that ignores fluids.
                    BlockHitResult blockHitResult = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, 3);
                    BlockPos pos = blockHitResult.m_82425_();
                    // Placement depends on a material check of the block state next to the hit
                    // position. If the check fails, nothing is spawned, no mastery is added and no
                    // cooldown is set, so the player can hold again right away.
                    if(level.m_8055_(pos.m_7495_()).m_60767_().m_76333_()) {
                        instance.addMasteryPoint(entity);
                        SentryEntity sentry = new SentryEntity(MysticismEntityTypes.SENTRY.get(), level);
                        // The sentry is centred on the hit block's column, one block above its
                        // integer y, and takes its facing from the caster.
                        sentry.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, entity.m_146908_(), 0.0F);
                        sentry.setSentryLevel(1);
                        sentry.m_21828_((Player)entity);
                        sentry.m_6518_((ServerLevelAccessor)level, level.m_6436_(sentry.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                        sentry.m_21391_(entity, 0, 0);
                        level.m_7967_(sentry);
                        level.m_5594_(null, pos, SoundEvents.f_11862_, SoundSource.PLAYERS, 1, 1);
                        TensuraParticleHelper.addServerParticlesAroundSelf(sentry, ParticleTypes.f_123747_, 2.0);
                        // The cooldown is halved from 30 to 15 once the skill is mastered.
                        instance.setCoolDown(instance.isMastered(player) ? 15 : 30);
                    }
                } else if(building.equals("Dispenser") && tick == 100) {
                    // This branch mirrors the sentry branch step for step, with a DispenserEntity
                    // and its level setter in place of the sentry ones.
                    BlockHitResult blockHitResult = SkillHelper.getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE, 3);
                    BlockPos pos = blockHitResult.m_82425_();
                    if(level.m_8055_(pos.m_7495_()).m_60767_().m_76333_()) {
                        instance.addMasteryPoint(entity);
                        DispenserEntity dispenser = new DispenserEntity(MysticismEntityTypes.DISPENSER.get(), level);
                        dispenser.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, entity.m_146908_(), 0.0F);
                        dispenser.setDispenserLevel(1);
                        dispenser.m_21828_((Player)entity);
                        dispenser.m_6518_((ServerLevelAccessor)level, level.m_6436_(dispenser.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                        dispenser.m_21391_(entity, 0, 0);
                        level.m_7967_(dispenser);
                        level.m_5594_(null, pos, SoundEvents.f_11862_, SoundSource.PLAYERS, 1, 1);
                        TensuraParticleHelper.addServerParticlesAroundSelf(dispenser, ParticleTypes.f_123747_, 2.0);
                        instance.setCoolDown(instance.isMastered(player) ? 15 : 30);
                    }
                }
            }
            // Returns true for mode 1 whether or not a build happened. Every other mode returns
            // false.
            return true;
        } else {
            return false;
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The shield is pressed, not held. It acts only in mode 2 and only for players.
        if(instance.getMode() == 2) {
            if(!(entity instanceof Player player))
                return;

            Level level = player.m_9236_();
            BlockPos pos = player.m_20097_();
            // The same material check as the build mode gates the shield. A failed check consumes
            // no cooldown.
            if(level.m_8055_(pos.m_7495_()).m_60767_().m_76333_()) {
                instance.addMasteryPoint(entity);
                BubbleShieldBarrierEntity shield = BubbleShieldBarrierEntity.create(level, player);
                shield.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, entity.m_146908_(), 0.0F);
                // Only mastered users get a life of 600. Otherwise the shield keeps whatever life
                // BubbleShieldBarrierEntity.create gives it.
                if(instance.isMastered(player)) {
                    shield.setLife(600);
                }
                level.m_7967_(shield);
                level.m_5594_(null, pos, SoundEvents.f_11862_, SoundSource.PLAYERS, 1, 1);
                // Unlike the build cooldown, this cooldown is a fixed 25 whether or not the skill
                // is mastered.
                instance.setCoolDown(25);
            }
        }
    }

    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
        // Scrolling changes the build target only while mode 1 is active and the skill is being
        // held.
        if (instance.getMode() == 1 && isHeld(entity)) {
            CompoundTag nbt = instance.getOrCreateTag();
            String[] myList = {"Sentry", "Dispenser"};
            // An unset or unknown "building" value gives -1 and is treated as index 0, "Sentry".
            int currentIndex = Arrays.asList(myList).indexOf(nbt.m_128461_("building"));
            if (currentIndex == -1) currentIndex = 0;
            // A positive delta steps backward and anything else steps forward, wrapping at both
            // ends. With two entries, either direction toggles. For example, from "Sentry" (index
            // 0), delta 1 gives -1, which wraps to 1, "Dispenser".
            int newIndex = delta > 0 ? currentIndex - 1 : currentIndex + 1;
            if (newIndex >= myList.length) newIndex = 0;
            else if (newIndex < 0) newIndex = myList.length - 1;
            String changeName = myList[newIndex];
            // The tag is written and marked dirty only when the name changes. For example, an
            // unset key becomes "Dispenser" on the first scroll, and the player then gets the
            // message and click sound.
            if (!changeName.equals(nbt.m_128461_("building"))) {
                nbt.m_128359_("building", changeName);
                instance.markDirty();
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237110_("tensura.skill.output_number", changeName).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                    player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12053_, SoundSource.PLAYERS, 2.0F, 1.0F);
                }
            }
        }
    }
}
