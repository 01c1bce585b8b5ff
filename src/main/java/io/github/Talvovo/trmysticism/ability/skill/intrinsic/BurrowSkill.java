/*
 * Lets a living entity sink into and move through terrain while the skill key is held. Pressing
 * stores a Burrowing flag in the skill instance tag and drops the entity 1.5 blocks with no-clip
 * and a swimming pose. Each tick then re-applies that state and drains air, and a server player is
 * also moved 0.3 blocks along its view. Release clears the flag and restores collision, standing
 * pose and full air. The tag flag is the only state shared between the press, tick and release
 * paths, and world changes run only on the server side.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

public class BurrowSkill extends Skill {
    public BurrowSkill() {
        super(SkillType.INTRINSIC);
    }

    /**
     * Reads the flag that onPressed and onRelease write; a tag without the key reads as false, so
     * a fresh instance is not burrowing.
     */
    private boolean isBurrowing(ManasSkillInstance instance) {
        return instance.getOrCreateTag().m_128471_("Burrowing");
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Always true, so onTick is reached every tick; the real gate is the Burrowing flag
        // checked at the top of onTick.
        return true;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        instance.getOrCreateTag().m_128379_("Burrowing", true);

        if (!entity.f_19853_.f_46443_) {
            entity.f_19794_ = true;
            entity.m_20124_(Pose.SWIMMING);

            Vec3 pos = entity.m_20182_();
            // Drops the entity 1.5 blocks at once so the tick movement starts inside the ground;
            // zeroing velocity next stops earlier momentum from carrying it on.
            entity.m_6021_(pos.f_82479_, pos.f_82480_ - 1.5, pos.f_82481_);
            entity.m_20256_(Vec3.f_82478_);
        }
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        instance.getOrCreateTag().m_128379_("Burrowing", false);

        if (!entity.f_19853_.f_46443_) {
            entity.f_19794_ = false;
            entity.m_20124_(Pose.STANDING);
            // Refills air to the maximum, undoing the drain applied in onTick.
            entity.m_20301_(entity.m_6062_());
        }
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (!isBurrowing(instance) || entity.f_19853_.f_46443_) return;

        // No-clip and pose are re-applied every tick, not only on press, so they hold for the
        // whole burrow; resetting fall distance keeps downward travel from building fall damage.
        entity.f_19794_ = true;
        entity.m_20124_(Pose.SWIMMING);
        entity.f_19789_ = 0.0F;

        // Air drops by one per tick, and reaching -20 resets it to 0, so once the starting supply
        // is spent it cycles from 0 down to -20 every 20 ticks.
        entity.m_20301_(entity.m_20146_() - 1);
        if (entity.m_20146_() <= -20) {
            entity.m_20301_(0);
        }

        // Only server players are steered; other entities get the no-clip and air handling but
        // stay where they are.
        if (entity instanceof ServerPlayer serverPlayer) {
            float yRot = serverPlayer.m_146908_();
            float xRot = serverPlayer.m_146909_();

            // Move the player along its look direction while burrowed
            double moveX = -Mth.m_14031_(yRot * ((float) Math.PI / 180F)) * Mth.m_14089_(xRot * ((float) Math.PI / 180F));
            double moveY = -Mth.m_14031_(xRot * ((float) Math.PI / 180F));
            double moveZ = Mth.m_14089_(yRot * ((float) Math.PI / 180F)) * Mth.m_14089_(xRot * ((float) Math.PI / 180F));

            // The components already form a unit vector, so normalizing changes it only by
            // rounding; yaw 0, pitch 0 gives (0, 0, 1), and pitch 90 (looking straight down) gives
            // (0, -1, 0).
            Vec3 forwardVec = new Vec3(moveX, moveY, moveZ).m_82541_();

            double speed = 0.3;
            Vec3 moveVec = forwardVec.m_82490_(speed);

            // Sneaking adds 0.2 downward, so looking level yields a step of 0.3 forward and 0.2
            // down per tick.
            if (serverPlayer.m_6144_()) {
                moveVec = moveVec.m_82520_(0, -0.2, 0);
            }

            Vec3 newPos = serverPlayer.m_20182_().m_82549_(moveVec);
            serverPlayer.m_6021_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);

            // Flags the entity so its changed position and motion are sent to clients.
            serverPlayer.f_19864_ = true;
        }
    }
}
