/*
 * Checks that both the time-stop effect and its core block client key input. pressInventoryKey
 * sends a press and then a release of key code 69 through the client keyboard handler, and reports
 * whether the mapping read as down in between.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;

/** While time is stopped for the player (by the effect or its core), its key presses are dropped. */
class TimeStopTest extends HostTest {
    private boolean pressInventoryKey() {
        Minecraft mc = Minecraft.m_91087_();
        // The key is released again before the method returns, so each call leaves the mapping up
        // and the next call starts from the same state.
        mc.keyboardHandler.m_90893_(0L, 69, 0, 1, 0);
        boolean down = mc.f_91066_.f_92092_.m_90857_();
        mc.keyboardHandler.m_90893_(0L, 69, 0, 0, 0);
        return down;
    }

    @Test
    void keysAreIgnoredWhileTimeIsStopped() {
        // A press with no effect applied must register first, which shows the key path works
        // before the 200-tick effect is added.
        assertTrue(pressInventoryKey());
        player.m_7292_(new MobEffectInstance(MysticismMobEffects.TIMESTOP.get(), 200));
        assertFalse(pressInventoryKey());
    }

    @Test
    void theTimeStopCoreStopsKeysToo() {
        player.m_7292_(new MobEffectInstance(MysticismMobEffects.TIMESTOP_CORE.get(), 200));
        assertFalse(pressInventoryKey());
    }
}
