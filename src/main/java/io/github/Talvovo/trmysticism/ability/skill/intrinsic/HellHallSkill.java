/*
 * Turns a box of ground under the user into lava when the skill is pressed, provided the user has
 * enough magicules and the world's skill-grief rule allows it. onPressed makes three passes over
 * the same box. The first spawns particles through a server level, the second scans for water and
 * cancels the whole conversion if it finds any, and the third replaces blocks, asking a Forge
 * pre-grief event about each one first. Mastery and cooldown are only applied when at least one
 * block was replaced.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;

public class HellHallSkill extends Skill{
    public HellHallSkill() { super(SkillType.INTRINSIC); }

    @Override
    public ResourceLocation getSkillIcon() {return new ResourceLocation("trmysticism", "textures/skill/intrinsic/hell_hall.png");}

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance instance) {
        return 5000.0;
    }
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level world = entity.m_9236_();

        if (SkillHelper.outOfMagicule(entity, instance) || !TensuraGameRules.canSkillGrief(world)) {
            return;
        } else {
            // Position of the block the entity stands on
            BlockPos pos = entity.m_20097_();
            // Mastery doubles the half-width. The box spans x and z from -radius to radius and y
            // from -2*radius up to the standing block, so radius 4 covers 9*9*9 = 729 positions
            // and radius 8 covers 17*17*17 = 4913.
            int radius = instance.isMastered(entity) ? 8 : 4;
            boolean success = false;
            boolean waterDetected = false;

            // One particle is sent per position, so a mastered press sends 4913 of them, and none
            // are sent when the level is not a server level.
            if (world instanceof ServerLevel serverWorld){
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        for (int y = -radius * 2; y <= 0; y++) {
                            BlockPos newPos = pos.m_7918_(x, y, z);
                            // Add particle effects
                            serverWorld.m_8767_(
                                    ParticleTypes.f_123762_, // The particle type to use
                                    newPos.m_123341_() + 0.5, newPos.m_123342_() + 0.5, newPos.m_123343_() + 0.5, // The position to spawn the particles
                                    1, // The number of particles to spawn
                                    0.1, 0.1, 0.1, // The offset range for the particles
                                    0.01 // The speed of the particles
                            );

                        }
                    }
                }
            }

            // Any water in the area cancels the conversion
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    for (int y = -radius * 2; y <= 0; y++) {
                        BlockPos newPos = pos.m_7918_(x, y, z);
                        BlockState currentState = world.m_8055_(newPos);

                        if (currentState.m_60713_(Blocks.f_49990_)) {
                            waterDetected = true;
                            // Each break leaves only its own loop, so the flag is checked again
                            // after the y and z loops to stop the x loop as well; the scan ends at
                            // the first water block.
                            break;
                        }
                    }
                    if (waterDetected) {
                        break;
                    }
                }
                if (waterDetected) {
                    break;
                }
            }

            // When water is found nothing is placed and success stays false, so the press gives no
            // mastery point and sets no cooldown.
            if (!waterDetected) {
                // Replace blocks with lava
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        for (int y = -radius * 2; y <= 0; y++) {
                            BlockPos newPos = pos.m_7918_(x, y, z);
                            BlockState currentState = world.m_8055_(newPos);

                            // Positions that fail the state test on this line are skipped. Each
                            // remaining position is posted as a SkillGriefEvent.Pre, and a post
                            // that returns true means a listener cancelled it, so that block stays
                            // untouched.
                            if (!currentState.m_60795_() && currentState.m_60800_(world, newPos) >= 0) {
                                SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, newPos);
                                if (!MinecraftForge.EVENT_BUS.post(preGrief)) {
                                    world.m_7731_(newPos, Blocks.f_49991_.m_49966_(), 3); // Flag 3: update neighbours and notify clients
                                    success = true;
                                }
                            }
                        }
                    }
                }

                // One replaced block is enough. The cooldown is 10 unmastered or 5 mastered, and
                // it is read after the mastery point is added, so the point that completes mastery
                // already halves it.
                if (success) {
                    addMasteryPoint(instance, entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    if (!instance.isMastered(entity)) {
                        instance.setCoolDown(10);
                    } else
                        instance.setCoolDown(5);
                }
            }
        }
    }
}
