/*
 * Checks unique skills that bless items, open a storage menu, copy skills or summon things. Each
 * test learns the skill with learn, which also sets magicule to 100,000, and may switch modes
 * before pressing through SkillDispatch. It then reads the held item and its tag, the open menu,
 * the learned skills or the gates in a box around the player. Where a cost applies, the exact
 * magicule left over is checked too.
 */
package io.github.Talvovo.trmysticism.jobs.unique;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import io.github.Talvovo.trmysticism.entity.skill.GateEntity;
import io.github.Talvovo.trmysticism.menu.WeaponStorageMenu;
import io.github.Talvovo.trmysticism.registry.items.MinecraftFoodItems;
import io.github.Talvovo.trmysticism.registry.items.MysticismWeaponItems;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * Unique skills that bless, store, copy
 * or summon things.
 */
class UniqueItemTest extends UniqueHostTest {
    @Test
    void gardenerBlessedFoodAtDawnStrengthensWhoEatsIt() {
        learn(UniqueSkills.GARDENER);
        // Day time 1000 makes the blessing the dawn kind, marked DaytimeBlessing in the held
        // stack's tag.
        server.m_129783_().setDayTime(1000);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(MinecraftFoodItems.RED_MUSHROOM.get()));
        assertTrue(SkillDispatch.press(player, UniqueSkills.GARDENER.get()));
        assertTrue(player.m_21205_().m_41784_().m_128471_("DaytimeBlessing"));
        // The blessing costs 250 of learn's 100,000, leaving 99,750.
        assertEquals(100_000 - 250, magicule(), 1e-6);
        // Using the blessed mushroom and running 40 ticks lets the eating finish before the
        // Strengthen effect is checked.
        player.m_6672_(InteractionHand.MAIN_HAND);
        server.runTicks(40);
        assertTrue(player.m_21023_(TensuraMobEffects.STRENGTHEN.get()));
    }

    @Test
    void gatekeeperKingsStorehouseOpensTheWeaponStorage() {
        learn(UniqueSkills.GATEKEEPER);
        // One forward switch reaches mode 2, King's Storehouse.
        assertEquals(2, SkillDispatch.switchMode(player, UniqueSkills.GATEKEEPER.get(), false));
        assertTrue(SkillDispatch.press(player, UniqueSkills.GATEKEEPER.get()));
        assertTrue(player.f_36096_ instanceof WeaponStorageMenu);
    }

    /** Gate of Babylon held for 45 ticks opens a gate every 20 held ticks, paying 2,500 magicule each tick. */
    @Test
    void gatekeeperGateOfBabylonHeldOpensGates() {
        learn(UniqueSkills.GATEKEEPER);
        // Raised to 1,000,000, enough for 45 ticks at 2,500 each.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(1_000_000));
        SkillDispatch.switchMode(player, UniqueSkills.GATEKEEPER.get(), false);
        // The second forward switch reaches mode 3, Gate of Babylon.
        assertEquals(3, SkillDispatch.switchMode(player, UniqueSkills.GATEKEEPER.get(), false));
        assertTrue(SkillDispatch.press(player, UniqueSkills.GATEKEEPER.get()));
        server.runTicks(45);
        SkillDispatch.release(player, UniqueSkills.GATEKEEPER.get());
        // 45 ticks at 2,500 cost 112,500 and leave exactly 887,500, so nothing is charged at press
        // or release.
        assertEquals(1_000_000 - 45 * 2_500, magicule(), 1e-6);
        // Gates opened at held ticks 20 and 40 give at least two within a 30-block box.
        assertTrue(server.m_129783_().m_45976_(GateEntity.class, player.m_20191_().m_82400_(30)).size() >= 2);
    }

    @Test
    void hiddenRulerCopiesASkillOfTheOneAhead() {
        learn(UniqueSkills.HIDDEN_RULER);
        // The f_35937_ flag on the player's abilities is set to true before copying.
        player.m_150110_().f_35937_ = true;
        ServerPlayer target = targetAhead();
        SkillAPI.getSkillsFrom(target).learnSkill(CommonSkills.HYDRAULIC_PROPULSION.get());
        assertTrue(SkillDispatch.press(player, UniqueSkills.HIDDEN_RULER.get()));
        assertTrue(has(CommonSkills.HYDRAULIC_PROPULSION));
        // The copied skill must be marked temporary rather than kept permanently.
        assertTrue(instance(CommonSkills.HYDRAULIC_PROPULSION).isTemporarySkill());
    }

    @Test
    void spiritualistSummonsAndDismissesTheRitualScythe() {
        learn(UniqueSkills.SPIRITUALIST);
        assertTrue(SkillDispatch.press(player, UniqueSkills.SPIRITUALIST.get()));
        assertTrue(player.m_21205_().m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get()));
        // A second press dismisses the scythe, so presses alternate between summoning and
        // dismissing it.
        assertTrue(SkillDispatch.press(player, UniqueSkills.SPIRITUALIST.get()));
        assertFalse(player.m_21205_().m_150930_(MysticismWeaponItems.RITUAL_SCYTHE.get()));
    }
}
