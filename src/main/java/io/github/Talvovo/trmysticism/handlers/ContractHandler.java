/*
 * Server-side Forge event handlers that keep spirit contracts consistent across player ticks,
 * logins, logouts and deaths. Each server tick expires pending contract requests. For a
 * spirit-race player with an active contract, the tick also either switches an unsummoned spirit
 * in spiritual form to spectator and views through the contractee, or, when summoned, undoes
 * spectator and calls SkillHelper.moveAcrossDimensionTo if the dimensions differ. Logout of a
 * contractee forces its contractors into summoned state, and login applies dissolutions recorded
 * in the ContractLedger. A contractee's death is passed on to each online contractor, and
 * revokeGivenSkillsIfNeeded is shared by the login paths to undo granted magic.
 */
package io.github.Talvovo.trmysticism.handlers;

import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2client.CloseContractGUIPacket;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.util.ContractMagicTable;
import io.github.Talvovo.trmysticism.world.ContractLedger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "trmysticism")
public class ContractHandler {

    private static boolean cancelDamage = false;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // ── 0. Spirit races (pending requests expire for every player) ──
        Race playerRace = TensuraPlayerCapability.getRace(e.player);
        // Only the five spirit races go on past 2a; a player with no race is a non-spirit.
        boolean spirit = playerRace != null && (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_SPIRIT)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN)));

        // ── 1. Only server / END phase ─────────────────────────────
        if (e.side.isClient()) return;
        // The rest of the tick therefore runs once per tick, in the END phase only; the spirit
        // check above is the only work done on client or START calls.
        if (e.phase == TickEvent.Phase.START) return;

        // ── 2. Grab capability via optional ───────────────────────
        MysticismPlayerCapability.getFrom(e.player).ifPresent(cap -> {

            // ── 2a. Expire pending contracts (120 s) ──────────────
            List<Contract> pendingContracts = new ArrayList<>(cap.getPendingContracts());
            // Iterating a copy lets cancelPendingContract remove entries from the capability
            // without disturbing this loop.
            for (Contract contract : pendingContracts) {
                // The check uses >=, so expiry happens on the exact tick where the value reaches
                // arrival time plus 2400. For example, a request that arrived at 10000 expires on
                // the first tick that reads 12400 or more.
                if (e.player.f_19853_.m_46467_() >= contract.getArrivalTime() + 2_400L) { // 2400 ticks = 2 minutes
                    cap.cancelPendingContract(contract);
                    e.player.m_5661_(Component.m_237113_("Contract request has expired!").m_130940_(ChatFormatting.RED), false);
                    // The close packet names this contract, so the client can close the screen for
                    // the request that expired.
                    MysticismNetwork.sendTo(new CloseContractGUIPacket(contract), e.player);
                }
            }

            // ── 2c. Active-contract camera & summon logic ─────────
            if (!spirit || cap.getActiveContract() == null) return;

            // The cast is only reached after the client-side return above.
            ServerPlayer contractor = (ServerPlayer) e.player;
            UUID contracteeId = cap.getActiveContract().getContracteeUUID();
            // This is null when the contractee is offline, or in another level while the spirit
            // is not summoned. That case is handled after the camera retry.
            Player contractee = contractor.f_19853_.m_46003_(contracteeId);
            // Only a summoned spirit falls back to the server-wide lookup. An unsummoned one finds
            // its contractee only in its own level, as the comment above says.
            if (contractee == null && cap.getSummonStatus())
                contractee = contractor.m_20194_().m_6846_().m_11259_(contracteeId);

            // Retry camera focus on the pending target for a limited number of ticks
            if (cap instanceof MysticismPlayerCapability impl) {
                // The pending camera target and its retry budget are set outside this handler.
                // While retries remain, the camera packet is resent each tick until m_8954_
                // returns the target.
                UUID want = impl.getPendingCameraTarget();
                int retries = impl.getCameraRetryTicks();
                if (want != null && retries > 0) {
                    Player tgt = contractor.f_19853_.m_46003_(want);
                    if (tgt != null && contractor.m_8954_() != tgt) {
                        contractor.f_8906_.m_9829_(new ClientboundSetCameraPacket(tgt));
                    }
                    impl.setCameraRetryTicks(retries - 1);
                    // Example: with 3 retries and the target never found, the counter goes 2, 1, 0
                    // over three ticks, and the target is cleared on the third. It is cleared
                    // sooner on the tick where m_8954_ already equals the target. This runs even
                    // when the contractee is null, before the return below.
                    if ((tgt != null && contractor.m_8954_() == tgt) || impl.getCameraRetryTicks() <= 0) {
                        impl.setPendingCameraTarget(null);
                    }
                }
            }

            // Contractee not found?
            if (contractee == null) {
                // With no reachable contractee, the contractor's camera goes back to itself and
                // spectator is undone, so it is not left watching a player it cannot follow.
                contractor.f_8906_.m_9829_(new ClientboundSetCameraPacket(contractor));
                cap.restoreGamemodeIfSpectator(contractor);
                return;
            }

            // If neither branch applies, the contractor is unsummoned and not in spiritual form,
            // and the tick does nothing further.
            if (!cap.getSummonStatus() && TensuraPlayerCapability.isSpiritualForm(contractor)) {
                if (contractor.f_8941_.m_9290_() != GameType.SPECTATOR) {
                    // The mode is saved only when none is saved yet, so a later switch keeps the
                    // mode from before the first one rather than overwriting it.
                    if (cap.getSavedGamemode() == null) cap.setSavedGamemode(contractor.f_8941_.m_9290_());
                    contractor.m_143403_(GameType.SPECTATOR);
                }
                // This packet is sent on every tick the branch runs, not only on the tick of the
                // switch to spectator.
                contractor.f_8906_.m_9829_(new ClientboundSetCameraPacket(contractee));

            }
            else if (cap.getSummonStatus()) {
                // Summoned order: undo spectator, follow the contractee's dimension if it differs,
                // then return the camera to the contractor's own view.
                cap.restoreGamemodeIfSpectator(contractor);
                // Move across dimensions if needed
                if (contractor.f_19853_.m_46472_() != contractee.f_19853_.m_46472_()) {
                    SkillHelper.moveAcrossDimensionTo(contractor, contractee);
                }
                contractor.f_8906_.m_9829_(new ClientboundSetCameraPacket(contractor));
            }
        });
    }


    /**
     * Scans every online player. For each whose active contract names the departing player as
     * contractee, summon status is forced on and camera and game mode are reset. With summon
     * status true, the tick handler no longer takes the unsummoned spectator branch for that
     * contractor.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Contractee disconnects → summon everyone back
        if (!(e.getEntity() instanceof ServerPlayer gone)) return;

        MinecraftServer server = gone.m_20194_();
        // A null server ends the handler without changing any contractor.
        if (server == null) return;

        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            MysticismPlayerCapability.getFrom(sp).ifPresent(cap -> {
                Contract active = cap.getActiveContract();
                if (active == null) return;
                // Contracts are matched by contractee UUID equality, so only contractors bound to
                // the leaving player are changed.
                if (!active.getContracteeUUID().equals(gone.m_20148_())) return;

                cap.setSummonStatus(true);

                // Jump this client back to its own POV and restore mode
                sp.f_8906_.m_9829_(new ClientboundSetCameraPacket(sp));
                cap.restoreGamemodeIfSpectator(sp);
            });
        }
    }

    /**
     * Applies dissolutions recorded in the ContractLedger while the player was away. It checks the
     * player's own active contract first, then each contract in the accepted map, and finally
     * syncs the capability.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        ServerLevel srv = sp.m_9236_();
        ContractLedger ledger = ContractLedger.get(srv);

        MysticismPlayerCapability.getFrom(sp).ifPresent(cap -> {
            // only one auto‐dissolve source: the ledger
            Contract active = cap.getActiveContract();
            if (active != null) {
                for (ContractLedger.Entry e : ledger.allFor(sp.m_20148_())) {
                    // Only the first DISSOLVED entry with a matching id is applied, because the
                    // loop breaks after it, so the same contract listed twice is dissolved once.
                    if (e.id == active.getId() && e.status == ContractLedger.Status.DISSOLVED) {
                        Player contractee = sp.m_9236_().m_46003_(active.getContracteeUUID());
                        // The message names the contractee only when they are found in this level.
                        // Otherwise it uses the generic text.
                        if (contractee != null) {
                            // The message names the contractee only when they are found in this
                            // level; otherwise the generic text is used.
                            sp.m_5661_(
                                    Component.m_237110_("trmysticism.command.force_dissolve.offline_dissolve_name", contractee.m_5446_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                    false
                            );
                        } else {
                            sp.m_5661_(
                                    Component.m_237115_("trmysticism.command.force_dissolve.offline_dissolve").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                    false
                            );
                        }
                        // The local variable active still holds the contract after dissolving, so
                        // its element and granted tier remain readable below.
                        cap.dissolveActiveContract();
                        cap.restoreGamemodeIfSpectator(sp);
                        // This revokes only when sp is the contract's contractee; for any other
                        // player the call returns without change.
                        revokeGivenSkillsIfNeeded(sp, active);
                        MagicElemental element = active.getElement();
                        var skillCapLO = TensuraSkillCapability.getFrom(sp);
                        ITensuraSkillCapability skillCap = skillCapLO.orElse(null);
                        if (skillCap != null && element != null) {
                            // The spirit level for the contract's element is set to 0. This is
                            // skipped when the skill capability is absent or the contract has no
                            // element.
                            skillCap.setSpiritLevel(sp, element.getId(), 0);
                        }
                        break;
                    }
                }
            }

            // cull your local magic‐accepts, again based solely on the ledger
            cap.getAcceptedContracts().entrySet().removeIf(mapEntry -> {
                MagicElemental elem = mapEntry.getKey();
                Contract c = mapEntry.getValue();
                // An accepted contract is removed when any ledger entry for this player marks its
                // id DISSOLVED, and its granted magic is revoked before the entry is dropped. The
                // ledger is re-read for each accepted contract.
                for (ContractLedger.Entry entry : ledger.allFor(sp.m_20148_())) {
                    if (entry.id == c.getId() && entry.status == ContractLedger.Status.DISSOLVED) {
                        revokeGivenSkillsIfNeeded(sp, c);
                        return true;
                    }
                }
                return false;
            });
            // sync changes
            MysticismPlayerCapability.sync(sp);
        });
    }

    /**
     * A second login listener. It restores game mode only when the UUID lookup for the active
     * contract's contractor passes the check below and the contractee is present in the player's
     * level.
     */
    @SubscribeEvent
    public static void onContractorJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        MysticismPlayerCapability.getFrom(sp).ifPresent(cap -> {
            Contract active = cap.getActiveContract();
            if (active == null) return;

            Player contractor = sp.m_9236_().m_46003_(active.getContractorUUID());
            if (contractor == null || contractor.m_20148_() != sp.m_20148_()) return;

            Player contractee = contractor.m_9236_().m_46003_(active.getContracteeUUID());
            if (contractee == null) return;

            cap.restoreGamemodeIfSpectator(sp);
        });
    }

    /**
     * When a player holding accepted contracts dies, each online contractor of those contracts is
     * unsummoned and returned to its own camera and game mode. It is then damaged with the same
     * source for Float.MAX_VALUE.
     */
    @SubscribeEvent
    public static void onContracteeDeath(LivingDeathEvent event) {


        if (event.getEntity().f_19853_.f_46443_) return; // server‑side only


        if (!(event.getEntity() instanceof ServerPlayer contractee)) return;


        DamageSource deathSource = event.getSource();
        MysticismPlayerCapability.getFrom(contractee).ifPresent(given -> {

            // The loop runs over a copy of the accepted contracts, so it does not iterate the
            // capability's map directly while contractors are changed.
            Collection<Contract> accepted = new ArrayList<>(given.getAcceptedContracts().values());
            if (accepted.isEmpty()) return;

            for (Contract  c : accepted) {

                UUID contractorId = c.getContractorUUID();

                ServerPlayer contractor = contractee.m_20194_()
                        .m_6846_()
                        .m_11259_(contractorId);
                if (contractor == null) continue; // player offline or not on this server

                MysticismPlayerCapability.getFrom(contractor).ifPresent(conCap -> {
                    // stop summoning
                    conCap.setSummonStatus(false);

                    // switch camera back
                    contractor.f_8906_.m_9829_(new ClientboundSetCameraPacket(contractor));

                    // restore game‑mode automatically
                    conCap.restoreGamemodeIfSpectator(contractor);
                });

                // m_6074_ runs only when m_6469_ returns true, so a contractor that rejects the
                // hit is not killed by this handler.
                if (contractor.m_6469_(deathSource, Float.MAX_VALUE)) { // if damage succeeded

                    // kill the contractor
                    contractor.m_6074_();
                }
            }
        });
    }

    /**
     * Undoes the magic a contract granted to its contractee; a call for any other player returns
     * without change, and a contract with no element revokes nothing. A positive granted tier
     * revokes only that tier; for example, tier 3 calls revoke(sk, elem, 3). Zero or a negative
     * tier falls back to revokeMax for the element.
     */
    public static void revokeGivenSkillsIfNeeded(ServerPlayer sk, Contract c) {
        // Only the contractee may revoke
        if (!sk.m_20148_().equals(c.getContracteeUUID())) return;
        MagicElemental elem = c.getElement();
        if (elem == null) return;
        int tier = c.getGrantedTier();
        if (tier > 0) {
            // only revoke the single skill you granted
            ContractMagicTable.revoke(sk, elem, tier);
        } else {
            // no specific tier granted: revoke the maximum for this element
            ContractMagicTable.revokeMax(sk, elem);
        }
    }
}
