package io.github.Talvovo.trmysticism.capability.race;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.handlers.CapabilityHandler;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2client.AddContractRequestPacket;
import io.github.Talvovo.trmysticism.network.play2client.DissolveActiveContractPacket;
import io.github.Talvovo.trmysticism.network.play2client.DissolveContractPacket;
import io.github.Talvovo.trmysticism.network.play2client.SyncPlayerCapabilityPacket;
import io.github.Talvovo.trmysticism.network.play2client.UpdateAcceptedContractPacket;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.util.ContractMagicTable;
import io.github.Talvovo.trmysticism.world.ContractLedger;
import io.github.Talvovo.trmysticism.world.MilimReincarnation;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Capability implementation that store element information, lightning strikes, and status as a Spirit Form or Summoned Spirit
 */
@Mod.EventBusSubscriber(modid = "trmysticism", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MysticismPlayerCapability implements IMysticismPlayerCapability {
    /**
     * Resolved once when the class loads; every lookup in this class, including getFrom and the
     * static helpers, goes through this token.
     */
    public static final Capability<IMysticismPlayerCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    private static final ResourceLocation ID;
    /**
     * Bound once by setOwner and never written to NBT, so it only exists after some caller has
     * fetched the capability through getFrom.
     */
    private Player owner;
    private MagicElemental element;
    private GameType savedGamemode;
    private boolean isSpirit;
    private Contract activeContract;
    private final List<Contract> pendingContracts = new ArrayList<>();
    private final Map<MagicElemental, Contract> acceptedContracts = new EnumMap<>(MagicElemental.class);
    private boolean shouldIgnoreSpectator = false;
    private boolean isSummoned = false;
    private int soulQuality;
    private int currentUltimates = 0;
    /**
     * This and cameraRetryTicks are only held in memory; serializeNBT writes neither, so both
     * reset after a reload.
     */
    @Nullable private UUID pendingCameraTarget;
    private int      cameraRetryTicks;
    private int lightningStrikes;

    @Override public @Nullable UUID getPendingCameraTarget()             { return pendingCameraTarget; }
    @Override public void setPendingCameraTarget(@Nullable UUID v)       { this.pendingCameraTarget = v; }
    @Override public int getCameraRetryTicks()                           { return cameraRetryTicks; }
    @Override public void setCameraRetryTicks(int t)                     { this.cameraRetryTicks = t; }

    static {
        ID = new ResourceLocation("trmysticism", "player_cap");
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> e) {
        // Attached to every Player entity, client-side players included, so the capability is
        // present on both logical sides.
        if (e.getObject() instanceof Player)
            e.addCapability(ID, new MysticismPlayerCapabilityProvider());
    }

    /**
     * Every lookup through here offers the player as owner. Methods such as offerContract and
     * acceptContract read getOwner(), so fetch the capability this way before calling them.
     */
    public static LazyOptional<IMysticismPlayerCapability> getFrom(Player player) {
        @NotNull LazyOptional<IMysticismPlayerCapability> lazyCap = player.getCapability(CAPABILITY);
        lazyCap.ifPresent(cap -> cap.setOwner(player));
        return lazyCap;
    }

    public static void sync(Player player) {
        // Does nothing on the client. On the server it sends to the player and everyone tracking
        // them.
        if (player instanceof ServerPlayer serverPlayer) getFrom(serverPlayer).ifPresent(cap -> MysticismNetwork.sendToAllTrackingAndSelf(
                new SyncPlayerCapabilityPacket(cap, serverPlayer.m_19879_()),
                serverPlayer));
    }

    /**
     * Sets the elemental affinity for the given player.
     *
     * <p>This method updates the magic elemental type stored in the player's capability.</p>
     *
     * @param player  The player whose elemental affinity is being set.
     * @param element The elemental type to assign to the player.
     * @see MagicElemental
     */
    public static void setElement(Player player, MagicElemental element) {
        // Unlike setRandomElement, this does not sync, so clients keep the old element until some
        // later sync.
        IMysticismPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);

        if (capability == null) return;

        capability.setElement(element);
    }

    /**
     * Sets the number of lightning strikes the player has endured.
     *
     * <p>This method updates the lightning strike count within the player's capability.</p>
     *
     * @param player  The player whose lightning strike count is being updated.
     * @param strikes The number of lightning strikes to set.
     * @see CapabilityHandler
     */
    public void setLightningStrikes(Player player, int strikes) {
        // Writes to the capability found on the player argument, which need not be this instance.
        IMysticismPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);

        if (capability == null) return;

        capability.setLightningStrikes(strikes);
    }

    /**
     * Stores the player's previous gamemode before they entered spectator mode.
     *
     * <p>This is useful for restoring the gamemode after the player is no longer in spectator mode.</p>
     *
     * @param type The previous {@link GameType} of the player.
     */
    @Override
    public void setSavedGamemode(GameType type) {
        this.savedGamemode = type;
    }

    /**
     * Retrieves the player's last stored gamemode.
     *
     * <p>If the player was previously in spectator mode, this returns the saved gamemode
     * that should be restored.</p>
     *
     * @return The player's previous {@link GameType}.
     */
    @Override
    public GameType getSavedGamemode() {
        return this.savedGamemode;
    }

    /**
     * Whether an entity currently sits inside a Time-Stop field.
     *
     * <p>A positive result requires all of these conditions to be true:</p>
     * <ol>
     *   <li>The target has the Time-Stop core or the Time-Stop status effect.</li>
     *   <li>The target is not a spectator and not a creative-mode player.</li>
     *   <li>The target is alive.</li>
     *   <li>The target is not a local player excluded by its client-side state check.</li>
     * </ol>
     *
     * <p>Passing {@code null} always returns {@code false}.</p>
     *
     * @param entity Living entity to test, may be {@code null}.
     * @return {@code true} if the entity is frozen by Time-Stop right now;
     *         {@code false} otherwise.
     */
    public static boolean hasTimeStop(@Nullable LivingEntity entity) {
        return entity != null &&
                (entity.m_21023_(new MobEffectInstance(MysticismMobEffects.TIMESTOP_CORE.get()).m_19544_()) ||
                        entity.m_21023_(new MobEffectInstance(MysticismMobEffects.TIMESTOP.get()).m_19544_())) &&
                !entity.m_5833_() &&
                !(entity instanceof Player player && player.m_7500_()) &&
                !entity.m_21224_() &&
                !(entity instanceof LocalPlayer localPlayer && localPlayer.m_242612_());}

    /**
     * Increments the player's lightning strike count.
     *
     * <p>Each time the player is struck by lightning, their strike count increases, tracking
     * the number of electrical impacts they have endured.</p>
     */
    @Override
    public void incrementLightningStrikes() {
        this.lightningStrikes++;
    }

    /**
     * Get soul quality level of a player.
     *
     * <p>Soul quality represents the purity and strength of a player's soul,
     * influencing various mystical attributes and abilities.</p>
     *
     * @return The soul quality level of the player.
     * @see #setSoulQuality(int)
     */
    @Override
    public int getSoulQuality() {
        return soulQuality;
    }

    /**
     * Sets the soul quality of the player.
     *
     * <p>The soul quality reflects the purity and strength of a player's soul,
     * influencing various mystical attributes and abilities.</p>
     *
     * @param soulQuality The new quality of the soul to set.
     * @see #getSoulQuality()
     */
    @Override
    public void setSoulQuality(int soulQuality) {
        this.soulQuality = soulQuality;
    }

    /**
     * Sets the current number of ultimate abilities the player has access to.
     *
     * @param currentUltimates The number of ultimates to assign.
     * @see #getCurrentUltimates()
     */
    @Override
    public void setCurrentUltimates(int currentUltimates) {
        this.currentUltimates = currentUltimates;
    }

    /**
     * Retrieves the current number of ultimate abilities available to the player.
     *
     * @return The number of active ultimates the player has unlocked.
     * @see #setCurrentUltimates(int)
     */
    @Override
    public int getCurrentUltimates() {
        return currentUltimates;
    }

    public static MagicElemental getElement(Player player) {
        IMysticismPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
        // Null both when the player has no capability and when no element has been set yet.
        return capability == null ? null : capability.getElement();
    }

    public static void setRandomElement(Player player) {
        IMysticismPlayerCapability capability = CapabilityHandler.getCapability(player, CAPABILITY);
        if (capability == null) return;

        // Draws an index below values().length from the level's random source and picks the
        // element at that ordinal, so every constant is a possible result.
        MagicElemental element = MagicElemental.values()[player.f_19853_.m_213780_().m_188503_(MagicElemental.values().length)];
        capability.setElement(element);

        if (player instanceof ServerPlayer serverPlayer) sync(serverPlayer);
    }

    @Override
    public Player getOwner() {
        return this.owner;
    }

    @Override
    public void setOwner(Player owner) {
        // The first owner wins and later calls are ignored, so an instance never moves to another
        // player.
        if (this.owner == null) this.owner = owner;
    }

    @Override
    public Contract getActiveContract() {
        return this.activeContract;
    }

    @Override
    public void setActiveContract(Contract contract) {
        this.activeContract = contract;
    }

    @Override
    public Contract getContractForElement(MagicElemental element) {
        return this.acceptedContracts.get(element);
    }

    @Override
    public List<Contract> getPendingContracts() {
        // Read-only view; pending contracts change only through offerContract, acceptContract and
        // cancelPendingContract.
        return Collections.unmodifiableList(pendingContracts);
    }

    @Override
    public Map<MagicElemental, Contract> getAcceptedContracts() {
        // Returns the live map, so edits made by callers change this state directly and send no
        // packet.
        return acceptedContracts;
    }

    /**
     * Adds a new contract to the player's pending contract list.
     *
     * <p>This method queues a contract that has been offered to the player but has
     * not yet been accepted or rejected.</p>
     *
     * @param contract The contract to add.
     */
    @Override
    public boolean offerContract(Contract contract) {
        // Only null is refused. Nothing checks for duplicates, so offering the same contract twice
        // queues it twice.
        if (contract == null) return false;
        pendingContracts.add(contract);

        // Only the server tells the owner's client about the new request.
        if (!this.getOwner().f_19853_.f_46443_) MysticismNetwork.sendTo(new AddContractRequestPacket(contract), getOwner());

        return true;
    }

    /**
     * Accepts a contract from the pending list, moving it to the accepted contracts.
     *
     * <p>Once accepted, the contract's effects are applied and ownership is transferred to the contractee.</p>
     *
     * @param contract The contract to accept.
     */
    @Override
    public boolean acceptContract(Contract contract) {
        if (contract == null)
            return false;

        // Only a contract that is still pending can be accepted. At most one contract per element
        // can be accepted, because the EnumMap is keyed by element.
        if (!pendingContracts.contains(contract))
            return false;

        MagicElemental element = contract.getElement();
        if (element == null) return false;
        if (acceptedContracts.containsKey(element))
            return false;

        // Both parties must be loaded in the owner's level; otherwise the call returns false
        // before any pending or accepted state changes.
        Player contractor = this.getOwner().f_19853_.m_46003_(contract.getContractorUUID());
        Player contractee = this.getOwner().f_19853_.m_46003_(contract.getContracteeUUID());
        if (contractor == null || contractee == null) return false;
        // A contractor already bound by another accepted contract takes no second one.
        if (this.getFrom(contractor).map(cap -> cap.getActiveContract() != null && cap.getActiveContract().getId() != contract.getId()).orElse(false)) return false;
            // The tier comes from the contractor's race (see spiritLevel) and is stored on the
            // contract as its granted tier.
            int tier = spiritLevel(contractor);
            contract.setGrantedTier(tier);
            LazyOptional<ITensuraSkillCapability> skillCapLO = TensuraSkillCapability.getFrom(contractee);
            ITensuraSkillCapability skillCap = skillCapLO.orElse(null);
            if (skillCap != null) {
                int existing = skillCap.getSpiritLevel(element.getId());
                // Refuses only when the contractee already holds a higher spirit level for this
                // element. For example, existing 3 with tier 2 is refused, while existing 2 with
                // tier 2 passes and is rewritten as 2.
                if (existing > tier) {
                    contractee.m_5661_(Component.m_237110_("trmysticism.message.contract.spirit_level_too_low.other", contractor.m_5446_(), element.getName()).m_130940_(ChatFormatting.RED), false);
                    contractor.m_5661_(Component.m_237110_("trmysticism.message.contract.spirit_level_too_low.self", contractee.m_5446_(), element.getName()).m_130940_(ChatFormatting.RED), false);
                    return false;
                }
                // If the contractee has no skill capability, the level check and the write are
                // both skipped and acceptance still goes ahead.
                skillCap.setSpiritLevel(contractee, element.getId(), tier);
                TensuraSkillCapability.sync(contractee);
            }
            TensuraEPCapability.getFrom(contractor).ifPresent(contractorCap -> {
                contractorCap.setTemporaryOwner(contractee.m_20148_());
            });
            // The contract moves from pending to accepted only after every refusal path has
            // returned.
            acceptedContracts.put(element, contract);
            pendingContracts.remove(contract);

            // Record the contract as active in the world's contract ledger
            ServerLevel srv = (ServerLevel)((ServerPlayer) contractor).m_9236_();
            // Keyed by contract id, so re-accepting under the same id overwrites the ledger entry.
            // updatedAt is in epoch milliseconds.
            ContractLedger ledger = ContractLedger.get(srv);
            ContractLedger.Entry e = new ContractLedger.Entry();
            e.id         = contract.getId();
            e.contractor = contract.getContractorUUID();
            e.contractee = contract.getContracteeUUID();
            e.element    = element;
            e.status     = ContractLedger.Status.ACTIVE;
            e.updatedAt  = System.currentTimeMillis();
            ledger.upsert(e);

            // Sets the active contract on the contractor's own capability, which may belong to a
            // different player than this instance's owner.
            this.getFrom(contractor).ifPresent(cap -> {
                cap.setActiveContract(contract);
                this.provideMagic(element, contractor, contractee);

                if (contractor instanceof ServerPlayer sp) {
                    // The current gamemode must be saved before switching to spectator;
                    // dissolveContract and restoreGamemodeIfSpectator read it back to restore the
                    // player.
                    cap.setSavedGamemode(sp.f_8941_.m_9290_());
                    sp.m_143403_(GameType.SPECTATOR);
                    // Points the contractor's camera at the contractee; dissolveContract points it
                    // back at the contractor.
                    sp.f_8906_.m_9829_(new ClientboundSetCameraPacket(contractee));
                }
            });
            // The accepting owner's client learns of the accepted contract only from the server.
            if (!this.getOwner().f_19853_.f_46443_) MysticismNetwork.sendTo(new UpdateAcceptedContractPacket(contract), this.getOwner());
            return true;
    }

    private void provideMagic(MagicElemental contractorElement, Player contractor, Player contractee) {
        // The tier is recomputed from the contractor's race at call time, not read from the
        // contract's granted tier.
        int tier = spiritLevel(contractor);
        if (contractee instanceof ServerPlayer sp) ContractMagicTable.grant(sp, contractorElement, tier);
    }

    /**
     * Lesser spirit maps to 1, medium to 2, greater to 3 and spirit lord to 4. Every other race,
     * ELEMENTAL_QUEEN and non-spirits included, maps to 5.
     */
    private int spiritLevel(Player spirit) {
        Race playerRace = TensuraPlayerCapability.getRace(spirit);
        if      (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT))) return 1;
        else if (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT))) return 2;
        else if (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_SPIRIT))) return 3;
        else if (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD))) return 4;
        return 5;
    }

    @Override
    public void restoreGamemodeIfSpectator(ServerPlayer sp) {
        if (sp.f_8941_.m_9290_() == GameType.SPECTATOR) {
            GameType saved = this.getSavedGamemode();
            // Falls back to SURVIVAL when no gamemode was saved.
            sp.m_143403_(saved != null ? saved : GameType.SURVIVAL);
            // Anyone leaving spectator this way is put into spiritual form, whatever their race.
            TensuraPlayerCapability.getFrom(sp)
                    .ifPresent(tensuraCap -> tensuraCap.setSpiritualForm(true));
        }
        // Cleared even when the player was not in spectator, so a stale saved gamemode cannot be
        // applied later.
        this.setSavedGamemode(null);
    }

    /**
     * Dissolves an active contract, ending the elemental effects and removing magic abilities.
     *
     * <p>Once dissolved, the contract's effects are removed and the contractor returns to their original state.</p>
     *
     * @param contract The active contract to dissolve.
     */
    @Override
    public boolean dissolveContract(Contract contract) {
        if (contract == null) return false;

        MagicElemental element = contract.getElement();
        int contractId = contract.getId();
        // Removal from the accepted map is the gate. A contract that was never accepted here
        // returns false, and nothing else changes.
        if (acceptedContracts.remove(element) == null) return false;

        // The contractor is looked up on the whole server, as it may be in another level.
        Player contractor = ((ServerLevel) this.getOwner().f_19853_).m_7654_().m_6846_().m_11259_(contract.getContractorUUID());
        Player contractee = this.getOwner().f_19853_.m_46003_(contract.getContracteeUUID());
        ServerLevel srv = (ServerLevel) this.getOwner().f_19853_;

        // Drops the contractee's spirit level for this element to 0, whatever tier was granted.
        if (element != null && contractee != null) TensuraSkillCapability.getFrom(contractee).ifPresent(cap -> {
            cap.setSpiritLevel(contractee, element.getId(), 0);
            TensuraSkillCapability.sync(contractee);
        });

        if (contractor instanceof ServerPlayer sp) {
            this.getFrom(contractor).ifPresent(cap -> {
                GameType saved = cap.getSavedGamemode();
                // A saved gamemode is restored and then cleared. Without one the contractor is put
                // into SURVIVAL. Either way the camera returns to the contractor.
                if (saved != null) {
                    cap.setSummonStatus(true);
                    sp.m_143403_(cap.getSavedGamemode());
                    cap.setSavedGamemode(null);
                } else
                    sp.m_143403_(GameType.SURVIVAL);
                sp.f_8906_.m_9829_(new ClientboundSetCameraPacket(sp));
            });
            // Undoes the temporary ownership set in acceptContract, then syncs both Tensura
            // capabilities so clients see the change.
            TensuraEPCapability.getFrom(sp).ifPresent(contractorCap -> contractorCap.setTemporaryOwner(null));
            TensuraPlayerCapability.getFrom(sp).ifPresent(contractorCap -> contractorCap.setSpiritualForm(true));
            TensuraEPCapability.sync(sp); TensuraPlayerCapability.sync(sp);
        }

        ContractLedger ledger = ContractLedger.get(srv);
        // Updates the existing ledger entry by id instead of removing it, so dissolved contracts
        // stay recorded.
        ledger.setStatus(contractId, ContractLedger.Status.DISSOLVED);

        // This clears the active contract and sets summon status to false. Because it runs after
        // the restore block above, the summon status set to true there ends up false.
        if (contractor != null) this.getFrom(contractor).ifPresent(cap -> {
            cap.dissolveActiveContract();
            MysticismNetwork.sendTo(new DissolveActiveContractPacket(), contractor);
        });
        // The contractee loses the granted magic even while the contractor is away; an absent
        // contractor's own contract is cleared from the ledger at its next login.
        this.removeMagic(element, contract.getGrantedTier(), contractee);

        // Only the server sends the dissolve notice to the contractee.
        if (!srv.f_46443_ && contractee != null) MysticismNetwork.sendTo(new DissolveContractPacket(contract), contractee);
        // Invalidated only after the dissolve packet has been built from it.
        contract.invalidate();
        sync(contractee); sync(contractor);
        return true;
    }

    private void removeMagic(MagicElemental contractorElement, int tier, Player contractee) {
        if (contractee instanceof ServerPlayer sp) ContractMagicTable.revoke(sp, contractorElement, tier);
    }

    @Override
    public void dissolveActiveContract() {
        setActiveContract(null);
        setSummonStatus(false);
    }

    /**
     * Cancels a pending contract before it has been accepted or rejected.
     *
     * <p>This method removes a contract from the pending list, preventing it from being accepted later.</p>
     *
     * @param contract The pending contract to cancel.
     */
    @Override
    public boolean cancelPendingContract(Contract contract) {
        // An unknown contract returns false and is left untouched; only a contract actually
        // removed here is invalidated.
        boolean isRemoved = this.pendingContracts.remove(contract);
        if (isRemoved) contract.invalidate();
        return isRemoved;
    }

    /**
     * Retrieves a pending contract by its unique ID.
     *
     * <p>Searches the list of pending contracts and returns the contract
     * matching the given contract ID. If no matching contract is found,
     * {@code null} is returned.</p>
     *
     * @param contractId The unique ID of the contract to retrieve.
     * @return The {@link Contract} with the specified ID, or {@code null} if not found.
     * @see #getActiveContract()
     * @see #cancelPendingContract(Contract)
     */
    @Override
    public Contract getPendingContractById(int contractId) {
        // Linear scan; if ids repeat, the first match in offer order is returned.
        for (Contract contract : pendingContracts) {
            if (contract.getId() == contractId) {
                return contract;
            }
        }
        return null;
    }

    @Override
    public boolean isSpirit(Player self) {
        Race playerRace = TensuraPlayerCapability.getRace(self);
        // Based on race, unlike the stored isSpirit flag. ELEMENTAL_QUEEN counts as a spirit here,
        // while spiritLevel gives it tier 5.
        return playerRace != null && (playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_SPIRIT)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_SPIRIT)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD)) ||
                playerRace.equals(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN)));
    }

    /**
     * Determines whether the player should ignore spectator mode restrictions.
     *
     * <p>This check is used to determine whether a contractee should not be handled as a spectator</p>
     *
     * @return True if the spectator check should be ignored, false otherwise.
     */
    @Override
    public boolean getIgnoreSpectator() {
        return shouldIgnoreSpectator;
    }

    /**
     * Sets whether the player should ignore spectator mode checks.
     *
     * <p>This flag determines whether a contractee has been setup and should not be handled as a spectator</p>
     *
     * @param value True to ignore spectator mode restrictions, false to enforce them.
     */
    @Override
    public void setIgnoreSpectator(boolean value) {
        this.shouldIgnoreSpectator = value;
    }

    /**
     * Gets whether the player has been summoned as a spirit.
     *
     * <p>Returns {@code true} if the player is currently summoned.</p>
     *
     * @return {@code true} if the player is summoned, otherwise {@code false}.
     * @see #setSummonStatus(boolean)
     */
    @Override
    public boolean getSummonStatus() {
        return isSummoned;
    }

    /**
     * Sets whether the player has been summoned as a spirit.
     *
     * <p>If the owner is a spirit, their spiritual form is set to the same value.</p>
     *
     * @param value The new summoned state: {@code true} to mark the player as summoned,
     *              {@code false} to remove summoning status.
     * @see #getSummonStatus()
     */
    @Override
    public void setSummonStatus(boolean value) {
        this.isSummoned = value;
        Player owner = getOwner();
        // Spiritual form mirrors the summon state only for the spirit races listed in
        // isSpirit(Player).
        if (isSpirit(owner)) TensuraPlayerCapability.getFrom(owner).ifPresent(cap -> cap.setSpiritualForm(value));
    }

    /**
     * Checks if the given player is logging in without a race and, when the Milim mode
     * gamerule is enabled, reincarnates them as Milim.
     *
     * @param entity The player entity being checked.
     */
    public static void checkForFirstLogin(Player entity) {
        if (entity instanceof ServerPlayer player) getFrom(player).ifPresent(cap -> {
            // A null race marks a first login. Players who already have a race are never
            // reincarnated.
            if (TensuraPlayerCapability.getRace(entity) != null) return;
            if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.MILIM_MODE))
                MilimReincarnation.reincarnateAsMilim(player);
            });
    }

    /**
     * Serializes the player's mystical capability data into an NBT tag.
     *
     * <p>Stores player-specific data such as elemental affinity, lightning strike count,
     * spirit status, and contract information for persistence across server restarts.</p>
     *
     * @return A {@link CompoundTag} containing the serialized player data.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        // Stored by ordinal, so reordering MagicElemental remaps saved elements. A missing key
        // loads back as null.
        if (element != null)
            tag.m_128405_("element", element.ordinal());

        tag.m_128405_("lightning", lightningStrikes);
        tag.m_128379_("isSpirit", isSpirit);
        tag.m_128379_("isSummoned", isSummoned);

        // Saves only the contract data. Owner, savedGamemode and the spectator flag are not
        // persisted.
        if (activeContract != null)
            tag.m_128365_("activeContract", activeContract.save());

        // Save pending contracts
        ListTag pendingContractsList = new ListTag();
        for (Contract contract : pendingContracts)
            pendingContractsList.add(contract.save());
        tag.m_128365_("pendingContracts", pendingContractsList);

        ListTag acceptedContractsList = new ListTag();
        for (Contract contract : acceptedContracts.values())
            acceptedContractsList.add(contract.save());
        tag.m_128365_("acceptedContracts", acceptedContractsList);

        tag.m_128405_("soulQuality", soulQuality);
        tag.m_128405_("currentUltimates", currentUltimates);

        return tag;
    }

    /**
     * Deserializes the player's mystical capability data from an NBT tag.
     *
     * <p>Restores player-specific data such as elemental affinity, lightning strike count,
     * spirit status, and contract information when loading from storage.</p>
     *
     * @param nbt The NBT tag containing the serialized player data.
     */
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // The tag is the whole state: what it loads into is cleared first.
        this.element = null;
        this.activeContract = null;
        this.pendingContracts.clear();
        this.acceptedContracts.clear();
        if (nbt.m_128441_("element"))
            this.element = MagicElemental.values()[nbt.m_128451_("element")];

        // Missing keys read back as 0 or false under standard CompoundTag behaviour.
        this.lightningStrikes = nbt.m_128451_("lightning");
        this.isSpirit = nbt.m_128471_("isSpirit");
        this.isSummoned = nbt.m_128471_("isSummoned");

        if (nbt.m_128441_("activeContract"))
            this.activeContract = Contract.load(nbt.m_128469_("activeContract"));

        // Type 10 selects compound entries, matching the tags that Contract.save() produced.
        ListTag pendingContractsList = nbt.m_128437_("pendingContracts", 10);
        for (int i = 0; i < pendingContractsList.size(); i++) {
            CompoundTag contractTag = pendingContractsList.m_128728_(i);
            Contract contract = Contract.load(contractTag);
            this.pendingContracts.add(contract);
        }

        ListTag acceptedContractsList = nbt.m_128437_("acceptedContracts", 10);
        for (int i = 0; i < acceptedContractsList.size(); i++) {
            CompoundTag contractTag = acceptedContractsList.m_128728_(i);
            Contract contract = Contract.load(contractTag);
            MagicElemental element = contract.getElement();
            // Entries without an element are dropped, and a later entry with the same element
            // replaces an earlier one.
            if (element != null) acceptedContracts.put(element, contract);
        }

        this.soulQuality = nbt.m_128451_("soulQuality");
        this.currentUltimates = nbt.m_128451_("currentUltimates");
    }

    /**
     * Gets the player's elemental affinity.
     *
     * @return The assigned MagicElemental or null if none has been set.
     */
    @Override
    public MagicElemental getElement() {
        return this.element;
    }

    /**
     * Checks if this capability has been marked as belonging to a spirit.
     *
     * @return True if the player is marked as a spirit, false otherwise.
     */
    public boolean isSpirit() {
        return isSpirit;
    }

    /**
     * Checks if the spectator check should be ignored.
     *
     * <p>This is set to true if a contractor is currently is only in spectator mode due to having their consciousness being transfered to a contractee</p>
     *
     * @return True if the spectator check should be ignored, false otherwise.
     */
    public boolean isShouldIgnoreSpectator() {
        return shouldIgnoreSpectator;
    }

    /**
     * Checks if the player has been marked as a summoned spirit.
     *
     * <p>A summoned spirit is a temporary entity that has been summoned by a contractor.</p>
     *
     * @return True if the player is currently summoned, false otherwise.
     */
    public boolean isSummoned() {
        return this.isSummoned;
    }

    /**
     * Assigns an elemental affinity to the player.
     *
     * @param element The MagicElemental to assign.
     */
    @Override
    public void setElement(MagicElemental element) {
        this.element = element;
    }

    /**
     * Marks this capability as belonging to a spirit.
     *
     * @param isSpirit True if the entity is a spirit, false otherwise.
     */
    @Override
    public void setSpirit(boolean isSpirit) {
        this.isSpirit = isSpirit;
    }

    /**
     * Sets whether spectator mode checks should be ignored for this player.
     *
     * @param shouldIgnoreSpectator True if the entity should ignore spectator mode checks, false otherwise.
     */
    public void setShouldIgnoreSpectator(boolean shouldIgnoreSpectator) {
        this.shouldIgnoreSpectator = shouldIgnoreSpectator;
    }

    /**
     * Marks this capability as belonging to a summoned spirit.
     *
     * @param isSummoned True if the entity is a summoned spirit, false otherwise.
     */
    public void setSummoned(boolean isSummoned) {
        this.isSummoned = isSummoned;
    }

    /**
     * Returns how many lightning bolts have struck the player.
     *
     * @return The count of lightning strikes recorded.
     */
    @Override
    public int getLightningStrikes() {
        return lightningStrikes;
    }

    /**
     * Sets how many lightning bolts have struck the player.
     *
     * @param lightningStrikes The new count of lightning strikes to record.
     */
    @Override
    public void setLightningStrikes(int lightningStrikes) {
        this.lightningStrikes = lightningStrikes;
    }
}
