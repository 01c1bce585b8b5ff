package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.block.entity.PrayingPathBlockEntity;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.HostTest;
import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.client.screen.ContractScreen;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2server.AcceptContractPacket;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.world.ContractLedger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A spirit that uses Contract (mode 1) facing a player offers a contract; the [VIEW] link
 * of the request runs /viewcontract, which opens the contract's screen on the target's client.
 */
class ContractTest extends HostTest {
    private ServerPlayer spirit;
    private ServerPlayer target;

    @BeforeEach
    void spiritFacesTarget() {
        spirit = player;
        TensuraPlayerCapability.getFrom(spirit).ifPresent(cap -> cap.setRace(spirit, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT), true));
        MysticismPlayerCapability.getFrom(spirit).ifPresent(cap -> cap.setElement(MagicElemental.WATER));
        SkillAPI.getSkillsFrom(spirit).learnSkill(IntrinsicSkills.CONTRACT.get());
        spirit.m_7678_(0.5, 64, 0.5, 0.0F, 0.0F);
        // The target logs in last, so the in-process client is the target's.
        target = login("Veldora");
        target.m_6034_(0.5, 64, 2.5);
    }

    private static List<ClickEvent> clicks(Component component) {
        List<ClickEvent> found = new ArrayList<>();
        if (component instanceof MutableComponent mutable) {
            if (mutable.m_7383_().getClickEvent() != null) found.add(mutable.m_7383_().getClickEvent());
            for (Component sibling : mutable.siblings()) found.addAll(clicks(sibling));
        }
        return found;
    }

    @Test
    void offerReachesTheTargetAndItsViewLinkOpensTheContractScreen() {
        assertTrue(SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get()));

        List<Contract> pending = MysticismPlayerCapability.getFrom(target).map(cap -> cap.getPendingContracts()).orElse(List.of());
        assertEquals(1, pending.size());
        Contract contract = pending.get(0);
        assertEquals(spirit.m_20148_(), contract.getContractorUUID());
        assertEquals(MagicElemental.WATER, contract.getElement());
        ClickEvent view = target.getReceivedMessages().stream().flatMap(m -> clicks(m).stream()).findFirst().orElseThrow();
        assertEquals("/viewcontract " + contract.getId(), view.getValue());
        assertTrue(spirit.getReceivedMessages().size() > 0);
        // The target's client holds the one request, also once the next tick's syncs have loaded its copy again.
        server.runTicks(1);
        assertEquals(1, MysticismPlayerCapability.getFrom(Minecraft.m_91087_().f_91074_).map(cap -> cap.getPendingContracts().size()).orElse(0));

        // Clicking [VIEW] runs the command as the target.
        server.m_129892_().m_230957_(target.m_20203_(), view.getValue());
        ContractScreen screen = assertInstanceOf(ContractScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(contract.getId(), screen.getContract().getId());
    }

    @Test
    void unknownContractIdIsToldAndNoScreenOpens() {
        server.m_129892_().m_230957_(target.m_20203_(), "/viewcontract 12345");
        assertTrue(target.getReceivedMessages().get(target.getReceivedMessages().size() - 1).getString().contains("12345"));
        assertEquals(null, Minecraft.m_91087_().f_91080_);
        // The console is no player, so the command refuses it.
        assertEquals(0, server.m_129892_().m_230957_(server.m_129893_(), "/viewcontract 12345"));
    }

    private ContractScreen offerAndView() {
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        SkillDispatch.release(spirit, IntrinsicSkills.CONTRACT.get());
        ClickEvent view = target.getReceivedMessages().stream().flatMap(m -> clicks(m).stream()).findFirst().orElseThrow();
        server.m_129892_().m_230957_(target.m_20203_(), view.getValue());
        return (ContractScreen) Minecraft.m_91087_().f_91080_;
    }

    /** Accepting on the screen binds the two; the spirit's mode 2 dissolves the bond. */
    @Test
    void acceptingBindsAndDissolvingUnbinds() {
        ContractScreen screen = offerAndView();
        // The accept button sits 88..228 right and 112..135 down of the centred 233x186 sheet.
        int left = (screen.f_96543_ - 233) / 2;
        int top = (screen.f_96544_ - 186 + 23) / 2;
        screen.m_6375_(left + 150, top + 120, 0);

        assertEquals(GameType.SPECTATOR, spirit.f_8941_.m_9290_());
        assertTrue(SkillAPI.getSkillsFrom(target).getSkill(SpiritualMagics.WATER.get()).isPresent());
        assertEquals(1, TensuraSkillCapability.getSpiritLevel(target, MagicElemental.WATER.getId()));
        Contract active = MysticismPlayerCapability.getFrom(spirit).map(cap -> cap.getActiveContract()).orElse(null);
        assertNotNull(active);
        assertEquals(ContractLedger.Status.ACTIVE, ContractLedger.get(server.m_129783_()).allFor(spirit.m_20148_()).get(0).status);

        server.runTicks(1);
        SkillDispatch.switchMode(spirit, IntrinsicSkills.CONTRACT.get(), false);
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        assertTrue(SkillAPI.getSkillsFrom(target).getSkill(SpiritualMagics.WATER.get()).isEmpty());
        assertEquals(GameType.SURVIVAL, spirit.f_8941_.m_9290_());
        assertEquals(ContractLedger.Status.DISSOLVED, ContractLedger.get(server.m_129783_()).allFor(spirit.m_20148_()).get(0).status);
        // The target's client copy of the spirit, which held the contract after the last tick's sync, now holds none.
        server.runTicks(1);
        Entity copy = Minecraft.m_91087_().f_91073_.m_6815_(spirit.m_19879_());
        assertTrue(MysticismPlayerCapability.getFrom((Player) copy).map(cap -> cap.getActiveContract() == null).orElse(false));
    }

    /** An Elemental Queen's contract is of tier 5: accepted, it is active and the contractee's spirit level is 5. */
    @Test
    void elementalQueensContractBecomesActiveAtTierFive() {
        TensuraPlayerCapability.getFrom(spirit).ifPresent(cap -> cap.setRace(spirit, TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN), true));
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        assertNotNull(MysticismPlayerCapability.getFrom(spirit).map(cap -> cap.getActiveContract()).orElse(null));
        assertEquals(5, TensuraSkillCapability.getSpiritLevel(target, MagicElemental.WATER.getId()));
        // Under an active contract the Kijin evolution bar is full.
        assertEquals(100.0, TensuraRaces.KIJIN.get().getEvolutionPercentage(spirit));
    }

    /** The spirit's mode 3 force-summons it beside its contractee, and used again releases it. */
    @Test
    void forceSummonBringsTheSpiritBesideTheContractee() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        target.m_6021_(target.m_20185_() + 30, target.m_20186_(), target.m_20189_());

        SkillDispatch.switchMode(spirit, IntrinsicSkills.CONTRACT.get(), false);
        SkillDispatch.switchMode(spirit, IntrinsicSkills.CONTRACT.get(), false);
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        assertEquals(GameType.SURVIVAL, spirit.f_8941_.m_9290_());
        assertEquals(target.m_20185_(), spirit.m_20185_());
        assertTrue(target.getReceivedMessages().toString().contains("trmysticism.message.contract.start_force_summon_contractee"));

        // Used again, it releases the spirit back into its contractee's view.
        SkillAPI.getSkillsFrom(spirit).getSkill(IntrinsicSkills.CONTRACT.get()).orElseThrow().setCoolDown(0);
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        assertEquals(GameType.SPECTATOR, spirit.f_8941_.m_9290_());
        assertTrue(target.getReceivedMessages().toString().contains("trmysticism.message.contract.cancel_force_summon_contractee"));
    }

    /** A force-summoned spirit follows its contractee into another dimension. */
    @Test
    void summonedSpiritFollowsItsContracteeIntoAnotherDimension() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        SkillDispatch.switchMode(spirit, IntrinsicSkills.CONTRACT.get(), false);
        SkillDispatch.switchMode(spirit, IntrinsicSkills.CONTRACT.get(), false);
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        target.changeDimension(server.m_129880_(Level.f_46429_), new ITeleporter() {});
        server.runTicks(1);
        assertEquals(Level.f_46429_, spirit.m_9236_().m_46472_());
    }

    /** A spirit that dissolves the bond while its contractee is in another dimension is freed of it. */
    @Test
    void dissolvingWhileTheContracteeIsElsewhereFreesTheSpirit() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        target.changeDimension(server.m_129880_(Level.f_46429_), new ITeleporter() {});
        server.runTicks(1);
        SkillDispatch.switchMode(spirit, IntrinsicSkills.CONTRACT.get(), false);
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        assertTrue(SkillAPI.getSkillsFrom(target).getSkill(SpiritualMagics.WATER.get()).isEmpty());
        assertTrue(MysticismPlayerCapability.getFrom(spirit).map(cap -> cap.getActiveContract() == null).orElse(false));
    }

    /** An unanswered request to a human expires after two minutes, and its screen closes. */
    @Test
    void unansweredRequestExpiresAndItsScreenCloses() {
        TensuraPlayerCapability.getFrom(target).ifPresent(cap -> cap.setRace(target, TensuraRaces.HUMAN.get(), true));
        offerAndView();
        server.runTicks(2400);
        assertTrue(MysticismPlayerCapability.getFrom(target).map(cap -> cap.getPendingContracts().isEmpty()).orElse(false));
        assertEquals(null, Minecraft.m_91087_().f_91080_);
        assertTrue(target.getReceivedMessages().get(target.getReceivedMessages().size() - 1).getString().contains("expired"));
    }

    /** A bound spirit may use only the Contract skill; a stronger water spirit from a praying path breaks the bond. */
    @Test
    void boundSpiritUsesOnlyContractAndAStrongerPrayedSpiritBreaksTheBond() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        SkillAPI.getSkillsFrom(spirit).learnSkill(io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.DARKNESS_MANIPULATION.get());
        assertFalse(SkillDispatch.press(spirit, io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.DARKNESS_MANIPULATION.get()));

        PrayingPathBlockEntity.grantSpirit(target, MagicElemental.WATER, SpiritualMagic.SpiritLevel.GREATER);
        assertEquals(ContractLedger.Status.DISSOLVED, ContractLedger.get(server.m_129783_()).allFor(spirit.m_20148_()).get(0).status);
    }

    /** When the contractee logs out, its spirit comes back to itself and out of spectating. */
    @Test
    void spiritComesBackWhenTheContracteeLogsOut() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        assertEquals(GameType.SPECTATOR, spirit.f_8941_.m_9290_());
        server.m_6846_().remove(target);
        assertEquals(GameType.SURVIVAL, spirit.f_8941_.m_9290_());
    }

    /** When the contractee dies, its bound spirit dies with it. */
    @Test
    void spiritDiesWithItsContractee() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        target.m_6469_(DamageSource.f_19317_, Float.MAX_VALUE);
        assertTrue(target.m_21224_());
        assertTrue(spirit.m_21224_());
    }

    /** A spirit that made offers to two players is bound by the first that accepts; the second is refused. */
    @Test
    void aBoundSpiritTakesNoSecondContract() {
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        SkillDispatch.release(spirit, IntrinsicSkills.CONTRACT.get());
        ServerPlayer second = login("Milim");
        target.m_6034_(5.5, 64, 5.5);
        second.m_6034_(0.5, 64, 2.5);
        SkillAPI.getSkillsFrom(spirit).getSkill(IntrinsicSkills.CONTRACT.get()).orElseThrow().setCoolDown(0);
        SkillDispatch.press(spirit, IntrinsicSkills.CONTRACT.get());
        SkillDispatch.release(spirit, IntrinsicSkills.CONTRACT.get());
        for (ServerPlayer accepting : List.of(target, second)) {
            Contract offer = MysticismPlayerCapability.getFrom(accepting).map(cap -> cap.getPendingContracts().get(0)).orElse(null);
            LocalConnection.connect(accepting);
            MysticismNetwork.sendToServer(new AcceptContractPacket(offer));
        }
        assertTrue(second.getReceivedMessages().toString().contains("trmysticism.message.contract.request_accept_fail"));
        assertTrue(SkillAPI.getSkillsFrom(second).getSkill(SpiritualMagics.WATER.get()).isEmpty());
        assertEquals(target.m_20148_(), MysticismPlayerCapability.getFrom(spirit).map(cap -> cap.getActiveContract().getContracteeUUID()).orElse(null));
    }

    /** A contract dissolved while its spirit is logged out is told to the spirit at its next login. */
    @Test
    void spiritAwayAtDissolutionIsToldAtItsNextLogin() {
        ContractScreen screen = offerAndView();
        screen.m_6375_((screen.f_96543_ - 233) / 2 + 150, (screen.f_96544_ - 186 + 23) / 2 + 120, 0);
        server.m_6846_().remove(spirit);
        PrayingPathBlockEntity.grantSpirit(target, MagicElemental.WATER, SpiritualMagic.SpiritLevel.GREATER);
        assertTrue(target.getReceivedMessages().toString().contains("incoming_higher_level.contractor_offline"));
        // The contractee loses the contract's magic at once, though the spirit is away.
        assertTrue(SkillAPI.getSkillsFrom(target).getSkill(SpiritualMagics.WATER.get()).isEmpty());

        // The spirit logs in again; the server loads the data it saved at logout.
        ServerPlayer back = new ServerPlayer(server, server.m_129783_(), spirit.m_36316_());
        LocalConnection.connect(back);
        server.m_6846_().placeNewPlayer(back);
        // The message names the contractee, and the spirit is free again: unbound and out of spectating.
        assertTrue(back.getReceivedMessages().toString().contains("trmysticism.command.force_dissolve.offline_dissolve_name[Veldora]"));
        server.runTicks(1);
        assertTrue(MysticismPlayerCapability.getFrom(back).map(cap -> cap.getActiveContract() == null).orElse(false));
        assertEquals(GameType.SURVIVAL, back.f_8941_.m_9290_());
    }
}
