/*
 * Checks the Radiant Lion's riding and taming rules with players on the HostTest server. A lion is
 * either summoned through summonLion(), which makes it belong to the summoner, or spawned wild and
 * fed space element cores until tamed. Each test then has a player interact with the lion through
 * m_36157_ and inspects who rides whom. Summoning works only after the player's spirit level and
 * magicule are set, so summonLion() sets both before pressing the skill.
 */
package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;
import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;
import io.github.Talvovo.trmysticism.registry.magic.MysticismSummonMagics;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** A Radiant Lion tamed to a player carries that player when the player interacts with it. */
class RadiantLionTest extends HostTest {
    @Test
    void summonedLionCarriesItsSummoner() {
        // Interacting with the main hand must succeed, put the player on the lion and make the
        // player its controlling rider.
        RadiantLionEntity lion = summonLion();
        assertTrue(player.m_36157_(lion, InteractionHand.MAIN_HAND).m_19077_());
        assertEquals(lion, player.m_20202_());
        assertEquals(player, lion.m_6688_());
        // One tick passes before the heights are compared, so the mounted position has been
        // updated.
        server.runTicks(1);
        assertTrue(player.m_20186_() > lion.m_20186_());
    }

    @Test
    void strangersAreRefusedAndASneakingOwnerCommandsInstead() {
        RadiantLionEntity lion = summonLion();
        ServerPlayer stranger = login("Stranger");
        // A second player who does not own the lion gets PASS, meaning the interaction does
        // nothing.
        assertEquals(InteractionResult.PASS, stranger.m_36157_(lion, InteractionHand.MAIN_HAND));
        // With m_20260_ set to true the owner's interaction must not mount the lion; instead the
        // lion's m_21827_ flag becomes true.
        player.m_20260_(true);
        player.m_36157_(lion, InteractionHand.MAIN_HAND);
        assertNull(player.m_20202_());
        assertTrue(lion.m_21827_());
    }

    @Test
    void wildLionIsTamedWithSpaceCoresThenRidden() {
        // The wild lion is built from its entity type and added two blocks along x from the
        // player, with no owner.
        RadiantLionEntity lion = MysticismEntityTypes.RADIANT_LION.get().m_20615_(player.m_9236_());
        lion.m_6034_(player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(lion);
        // An untamed lion refuses an empty-handed player with PASS.
        assertEquals(InteractionResult.PASS, player.m_36157_(lion, InteractionHand.MAIN_HAND));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(TensuraMaterialItems.ELEMENT_CORE_SPACE.get(), 64));
        // The loop stops when the lion reports m_21824_ or when the 64-core stack runs out, so
        // taming must succeed within those cores for the owner check to pass.
        while (!lion.m_21824_() && !player.m_21205_().m_41619_())
            player.m_36157_(lion, InteractionHand.MAIN_HAND);
        assertEquals(player, lion.m_21826_());
        // Emptying the hand turns the next interaction into a ride rather than another feeding.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player.m_36157_(lion, InteractionHand.MAIN_HAND);
        assertEquals(lion, player.m_20202_());
    }

    /** The light mode of Summon Medium Dark/Light Elemental, learned at spirit level two. */
    private RadiantLionEntity summonLion() {
        // Sets spirit level 2 and 100,000 magicule, switches the summon's mode and presses it,
        // then returns the first Radiant Lion within 10 blocks of the player's box; get(0) throws
        // if none appeared.
        ManasSkill summon = MysticismSummonMagics.SUMMON_MEDIUM_ELEMENTAL.get();
        TensuraSkillCapability.getFrom(player).ifPresent(cap -> cap.setSpiritLevel(player, MagicElemental.WATER.getId(), 2));
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setMagicule(100_000));
        SkillDispatch.switchMode(player, summon, false);
        SkillDispatch.press(player, summon);
        return server.m_129783_().m_45976_(RadiantLionEntity.class, player.m_20191_().m_82400_(10)).get(0);
    }
}
