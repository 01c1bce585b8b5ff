/*
 * Calls down a pattern of lightning bolts around the aimed point, usable only by the
 * DISSONANCE_DEITY race. onPressed checks the race, then magicule availability, then finds a
 * centre point up to 50 blocks away. It spawns three rings of eight bolts at radii 3, 6 and 9,
 * plays a sound, and sets a cooldown only after all of this succeeds.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.entity.magic.lightning.LightningBolt;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class DissonanceSkill extends Skill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/dissonance.png");
    }

    public DissonanceSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public double getObtainingEpCost() {
        return 100;
    }

    @Override
    public int modes() {
        return 1;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Ten times the Discharge cost. The same value is also stored on each of the 24 bolts as
        // its MP cost.
        return 30000.0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Race playerRace = TensuraPlayerCapability.getRace(entity);
        // Only one race passes. A null race falls into the else branch and gets the red message.
        if (playerRace != null && playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DISSONANCE_DEITY))) {
            Level level = entity.m_9236_();
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                addMasteryPoint(instance, entity);
                // A 50-block range, used both for the entity search and for the block fallback.
                Entity target = SkillHelper.getTargetingEntity(entity, 50, false, false);
                Vec3 targetPos;
                if (target != null) {
                    targetPos = target.m_20182_();
                } else {
                    BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 50);
                    targetPos = result.m_82450_();
                }
                // Predefine the directions
                Vec3[] directions = {
                        new Vec3(1, 0, 0),
                        new Vec3(-1, 0, 0),
                        new Vec3(0, 0, 1),
                        new Vec3(0, 0, -1),
                        new Vec3(1, 0, 1),
                        new Vec3(-1, 0, 1),
                        new Vec3(1, 0, -1),
                        new Vec3(-1, 0, -1)
                };
                // The axis directions have length 1, but the diagonals have length √2, so diagonal
                // bolts land farther out. At radius 3, (1,0,0) lands 3 blocks from the centre,
                // while (1,0,1) lands at offset (3,3), about 4.24 blocks away.
                int numRings = 3;
                double initialRadius = 3.0;
                double radiusIncrement = 3.0;
                // For each ring
                for (int ring = 0; ring < numRings; ring++) {
                    // Ring 0 gives radius 3, ring 1 gives 6 and ring 2 gives 9.
                    double radius = initialRadius + ring * radiusIncrement;
                    // For each direction
                    for (Vec3 direction : directions) {
                        // Only x and z of the direction are used, with a y offset of 0, so every
                        // bolt sits at the target's height even on uneven ground.
                        Vec3 boltPos = targetPos.m_82520_(direction.f_82479_ * radius, 0, direction.f_82481_ * radius);
                        LightningBolt bolt = new LightningBolt(level, entity);
                        // The caster is passed only when it is a ServerPlayer, the same as in
                        // Discharge.
                        bolt.m_20879_(entity instanceof ServerPlayer serverPlayer ? serverPlayer : null);
                        bolt.setMpCost(this.magiculeCost(entity, instance));
                        // 300 damage per bolt, ten times the single Discharge bolt.
                        bolt.setTensuraDamage(300);
                        bolt.setAdditionalVisual(2);
                        bolt.setRadius(3.0F);
                        bolt.setSkill(instance);
                        bolt.m_146884_(boltPos);
                        // Eight directions times three rings gives 24 bolts per successful press.
                        level.m_7967_(bolt);
                    }
                }
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.5F, 1.0F);
                // Reached only after a successful cast. A failed race check or magicule check
                // leaves the cooldown untouched, so the user can retry at once.
                instance.setCoolDown(3);
            }
        } else {
            // Non-player entities that fail the race check get no message.
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.dissonance.not_deity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        }
    }
}
