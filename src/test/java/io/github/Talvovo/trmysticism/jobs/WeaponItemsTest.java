/*
 * Checks the sniper rifle's firing and reload timing, and the Ritual Scythe's spiritual cut and
 * its tie to its wielder. scopeAndFire uses the held item once, presses and releases mouse button
 * 0 around one client tick, and counts the bullets near the player. The rifle test then steps
 * server ticks to probe the cooldown windows. The scythe tests summon the scythe through
 * Spiritualist, then either hit a target or hand a copy to another player.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntiMaterialBulletProjectile;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The anti-material sniper rifle, scoped with a right-click, fires a bullet while the attack
 * key is held (client tick, then ItemAttackPacket to the server); a right-click just after the
 * 3-second reload marks a perfect reload, missing that window costs a 10-second penalty.
 * The Ritual Scythe cuts the spirit by its wielder's soul points and vanishes from anyone
 * else's hands.
 */
class WeaponItemsTest extends HostTest {
    private int scopeAndFire() {
        // The item is used through the player's f_8941_ handler before the button goes down, so
        // the rifle is already scoped when the client tick sees the button held.
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND);
        Minecraft.m_91087_().f_91067_.onPress(0, 1);
        Minecraft.m_91087_().tick();
        Minecraft.m_91087_().f_91067_.onPress(0, 0);
        // Bullets are counted rather than shots, so a bullet left in range from an earlier shot
        // would add to the count; the test removes such bullets before the second shot.
        return server.m_129783_().m_45976_(AntiMaterialBulletProjectile.class, player.m_20191_().m_82400_(5)).size();
    }

    @Test
    void scopedRifleFiresAndItsReloadTimingCounts() {
        Item rifle = MysticismWeaponItems.ANTI_MATERIAL_SNIPER_RIFLE.get();
        SkillAPI.getSkillsFrom(player).learnSkill(UltimateSkills.HERACLES.get());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(rifle));
        assertEquals(1, scopeAndFire());
        // A shot must put the rifle item on cooldown.
        assertTrue(player.m_36335_().m_41519_(rifle));

        // Sixty-two ticks pass the 3-second reload (60 ticks at 20 per second) with 2 to spare.
        // The use right after therefore falls inside the 10-tick window, so perfectReload must be
        // set.
        server.runTicks(62);
        assertFalse(player.m_36335_().m_41519_(rifle));
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND);
        assertTrue(player.getPersistentData().m_128471_("perfectReload"));
        // Old bullets are removed so that the count sees only the new shot, and firing must then
        // use up the perfectReload flag.
        server.m_129783_().m_45976_(AntiMaterialBulletProjectile.class, player.m_20191_().m_82400_(5)).forEach(b -> b.m_146870_());
        assertEquals(1, scopeAndFire());
        assertFalse(player.getPersistentData().m_128471_("perfectReload"));

        // No right-click within 10 ticks after the reload: a 200-tick penalty.
        server.runTicks(80);
        // Eighty ticks after the second shot passes the 60-tick reload and its 10-tick window with
        // no use, so the rifle must still be cooling. After 120 more ticks, 200 in all, the
        // 200-tick penalty still holds it.
        assertTrue(player.m_36335_().m_41519_(rifle));
        server.runTicks(120);
        assertTrue(player.m_36335_().m_41519_(rifle));
    }

    @Test
    void ritualScytheCutsTheSpiritBySoulPoints() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.SPIRITUALIST.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setMagicule(100_000);
            cap.setSoulPoints(2_500_000);
        });
        // Pressing Spiritualist with 100,000 magicule must succeed, and that press is what puts
        // the scythe in the player's hand for the hit.
        assertTrue(SkillDispatch.press(player, UniqueSkills.SPIRITUALIST.get()));
        ServerPlayer target = login("Target");
        // The maximum spiritual health is raised to 10,000 before the current value is set to it.
        target.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()).m_22100_(10_000);
        TensuraEPCapability.setSpiritualHealth(target, 10_000);
        float health = target.m_21223_();
        server.runTicks(40);
        // After 40 ticks the player hits the target once, and 765 points must be cut, leaving
        // 9,235 spiritual health within 0.5.
        player.m_5706_(target);
        // 30 + 2,500,000 / 5,000,000 x 1470 = 765, and no bodily harm.
        assertEquals(10_000 - 765, TensuraEPCapability.getSpiritualHealth(target), 0.5);
        assertEquals(health, target.m_21223_());
    }

    @Test
    void ritualScytheVanishesFromAnotherWielder() {
        SkillAPI.getSkillsFrom(player).learnSkill(UniqueSkills.SPIRITUALIST.get());
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        assertTrue(SkillDispatch.press(player, UniqueSkills.SPIRITUALIST.get()));
        // The summoner's own m_6674_ with the main hand must leave the scythe in place.
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertFalse(player.m_21205_().m_41619_());
        ServerPlayer thief = login("Thief");
        // The thief gets a new stack made from the registry, not the holder's stack, and must end
        // up with an empty hand after the same m_6674_ call.
        thief.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MysticismWeaponItems.RITUAL_SCYTHE.get()));
        thief.m_6674_(InteractionHand.MAIN_HAND);
        assertTrue(thief.m_21205_().m_41619_());
    }
}
