package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.ShadowImpEntity;
import io.github.Talvovo.trmysticism.entity.magic.DarknessSpikeEntity;
import io.github.Talvovo.trmysticism.entity.projectile.ShadowBallProjectile;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

/** A Shadow Imp with a target out of melee reach attacks it from range with shadow magic. */
class ShadowImpTest extends HostTest {
    @Test
    void shadowImpAttacksFromRange() {
        ServerPlayer victim = login("Victim");
        victim.m_6021_(player.m_20185_() + 8, player.m_20186_(), player.m_20189_());
        ShadowImpEntity imp = MysticismEntityTypes.SHADOW_IMP.get().m_20615_(player.m_9236_());
        imp.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(imp);
        imp.m_6710_(victim);

        // The ranged attack is picked at once and lands ten ticks into its animation.
        server.runTicks(11);
        assertFalse(player.m_9236_().m_6443_(Entity.class, imp.m_20191_().m_82400_(30),
                entity -> entity instanceof ShadowBallProjectile || entity instanceof DarknessSpikeEntity).isEmpty());
    }
}
