/*
 * Makes an affected entity stare at the entity stored in a DazzledEffectInstance and holds its
 * motion at zero, on every server tick. Players are turned with a look-at packet, because the
 * client controls their view. Mobs have their navigation and target cleared and their look control
 * aimed instead. Nothing happens when the active instance is a plain MobEffectInstance or when it
 * has no source.
 */
package io.github.Talvovo.trmysticism.effect.skill;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;

import io.github.Talvovo.trmysticism.effect.instance.DazzledEffectInstance;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.protocol.game.ClientboundPlayerLookAtPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class DazzledEffect extends TensuraMobEffect {
    public DazzledEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Runs only on the server, where the player connection and the mob AI live.
        if (entity.m_9236_().f_46443_) return;

        MobEffectInstance effect = entity.m_21124_(this);
        if (effect instanceof DazzledEffectInstance dazzled && dazzled.source != null) {
            // The aim point is the source's position raised by its eye height, which puts it at
            // the source's eyes.
            Vec3 target = dazzled.source.m_20182_().m_82520_(0, dazzled.source.m_20192_(), 0);

            if (entity instanceof ServerPlayer player) {
                player.f_8906_.m_9829_(new ClientboundPlayerLookAtPacket(EntityAnchorArgument.Anchor.EYES, target.f_82479_, target.f_82480_, target.f_82481_));
            } else if (entity instanceof Mob mob) {
                mob.m_21573_().m_26573_();
                mob.m_21561_(false);
                mob.m_6710_(null);
                // Turn limits of 180 degrees let the head swing fully onto the target within one
                // tick.
                mob.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 180.0F, 180.0F);

            }

            // Velocity is zeroed and the entity is flagged so that the changed motion reaches
            // clients.
            entity.m_20256_(Vec3.f_82478_);
            entity.m_6862_(false);
            entity.f_19864_ = true;
        }
    }

    /**
     * Always true, so the gaze is forced on every tick and cannot drift between updates.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
