/*
 * Casts one lightning bolt at whatever the user is aiming at within 30 blocks, and only for
 * entities whose race is one of three listed races. onPressed checks the race first. It goes on
 * only when SkillHelper.outOfMagicule returns false, then awards mastery and takes the bolt
 * position from an aimed entity or, failing that, from the block hit along the user's view. A
 * configured LightningBolt is spawned there. The flat magicule cost is also stored on the bolt as
 * its MP cost.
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

public class DischargeSkill extends Skill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/discharge.png");
    }

    public DischargeSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    public double getObtainingEpCost() {
        return 100;
    }

    @Override
    public int modes() {
        // A single mode, so the skill never switches modes.
        return 1;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // A flat cost that does not change with the entity or with mastery; onPressed copies it
        // onto the bolt as well.
        return 3000.0;
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Race playerRace = TensuraPlayerCapability.getRace(entity);
        // A null race is rejected the same way as a race that doesn't match. Each comparison
        // fetches the race from the registry again on every press.
        if (playerRace == null || !(playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.OVERLOADING_WORM)) || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_ABERRATION)) || playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DISSONANCE_DEITY)))) {
            // Entities that fail the check and are not players get no feedback, and the press does
            // nothing.
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_("trmysticism.skill.discharge.race_unmet").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }
        } else {
            Level level = entity.m_9236_();
            // When outOfMagicule returns true, nothing below runs: no mastery point, no bolt and
            // no sound.
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                addMasteryPoint(instance, entity);
                // An aimed entity takes priority over the block raycast, and both use the same
                // 30-block range.
                Entity target = SkillHelper.getTargetingEntity(entity, 30, false, false);
                Vec3 pos;
                if (target != null) {
                    pos = target.m_20182_();
                } else {
                    // Fluids are ignored, so aiming at water passes through to the block behind
                    // it.
                    BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 30);
                    pos = result.m_82450_();
                }
                LightningBolt bolt = new LightningBolt(level, entity);
                // The caster is passed to the bolt only when it is a ServerPlayer; any other
                // caster passes null.
                bolt.m_20879_(entity instanceof ServerPlayer serverPlayer ? serverPlayer : null);
                bolt.setMpCost(this.magiculeCost(entity, instance));
                // A fixed 30 damage with no scaling by mastery or EP.
                bolt.setTensuraDamage((float) 30);
                bolt.setAdditionalVisual(2);
                bolt.setRadius(3.0F);
                bolt.setSkill(instance);
                // The position is set before the bolt is added to the level, so it appears at the
                // target and not at the caster.
                bolt.m_146884_(pos);
                level.m_7967_(bolt);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                // Passing null as the player means no listener is left out of the sound, the
                // caster included.
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
    }
}
