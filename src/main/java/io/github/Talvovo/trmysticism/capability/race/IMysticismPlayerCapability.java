/*
 * Declares the per-player state that a Forge capability keeps and serializes to a CompoundTag
 * through INBTSerializable. That state covers the player's element, spirit form, saved game mode,
 * camera target, counters and contracts with spirits. Contracts are offered into a pending list,
 * then accepted or cancelled, and accepted ones sit in a map keyed by MagicElemental, beside a
 * separately settable active contract.
 */
package io.github.Talvovo.trmysticism.capability.race;

import com.github.manasmods.tensura.ability.magic.MagicElemental;

import io.github.Talvovo.trmysticism.api.Contract;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.util.INBTSerializable;

import org.jetbrains.annotations.Nullable;

/**
 * API do capability gerenciando o relacionamento dos jogadores
 * com seus respectivos Seres Espirituais via Contract
 */
public interface IMysticismPlayerCapability extends INBTSerializable<CompoundTag> {

    Player getOwner();

    void setOwner(Player newPlayer);

    void setElement(MagicElemental element);

    MagicElemental getElement();

    void setSpirit(boolean transformed);

    boolean isSpirit(Player player);

    Contract getActiveContract();

    void setActiveContract(Contract contract);

    void setSavedGamemode(GameType gamemode);

    /**
     * Nullable, so callers must handle a player with no saved game mode.
     */
    @Nullable
    GameType getSavedGamemode();

    Contract getContractForElement(MagicElemental element);

    List<Contract> getPendingContracts();

    /**
     * Adiciona um contrato pendente de aceitação.
     */
    boolean offerContract(Contract contract);

    /**
     * Aceita um contrato pendente (move de pending para accepted).
     */
    boolean acceptContract(Contract contract);

    /**
     * Rescinde um contrato aceito.
     */
    boolean dissolveContract(Contract contract);

    /**
     * Rescinde o contrato ativo.
     */
    void dissolveActiveContract();

    boolean cancelPendingContract(Contract contract);

    /**
     * Finds a pending contract from an int entity id rather than from a Contract instance.
     */
    Contract getPendingContractById(int entityId);

    boolean getIgnoreSpectator();

    void setIgnoreSpectator(boolean ignore);

    boolean getSummonStatus();

    void setSummonStatus(boolean summonStatus);

    void setLightningStrikes(int lightningStrikes);

    int getLightningStrikes();

    void incrementLightningStrikes();

    int getSoulQuality();

    void setSoulQuality(int soulQuality);

    void setPendingCameraTarget(UUID uuid);
    UUID getPendingCameraTarget();
    int getCameraRetryTicks();
    void setCameraRetryTicks(int ticks);

    /**
     * Takes a ServerPlayer, so callers need the server-side player object.
     */
    void restoreGamemodeIfSpectator(ServerPlayer serverPlayer);

    int getCurrentUltimates();

    void setCurrentUltimates(int ultimates);

    /**
     * Being a Map keyed by MagicElemental, it holds at most one accepted contract per element.
     */
    Map<MagicElemental, Contract> getAcceptedContracts();
}
