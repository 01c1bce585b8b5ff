/*
 * Runs a three-mode contract between two players, all driven by the contractor's mysticism
 * capability and its active contract. Mode 1 offers a new contract to the player directly in
 * front, and mode 2 dissolves the active contract and revokes the magic it granted the contractee.
 * Mode 3 toggles a force summon that moves the contractor to the contractee. Summon state lives in
 * the capability as a status flag, a saved game mode and a pending camera target, and the
 * spectator and restore paths pair up so the saved game mode is restored and then cleared. The
 * contractee of an active contract is looked up online by UUID; if absent, modes 1 and 2 do
 * nothing and mode 3 forces the restore path.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.util.ContractMagicTable;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ContractSkill extends Skill {
    public ContractSkill() {
        super(SkillType.INTRINSIC);
    }

    @Override
    @Nullable
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/intrinsic/contract.png");
    }

    /**
     * Three modes, matching the cases handled in getModeName and onPressed.
     */
    public int modes() {
        return 3;
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean isSneaking) {
        int modes = this.modes();
        // Cycles through 1 to 3. Forward goes 1→2→3→1, and sneaking goes backward: mode 1 gives
        // ((-1 % 3) + 3) % 3 + 1 = 3. The added modes keeps Java's negative remainder from
        // producing 0.
        return isSneaking ? ((instance.getMode() - 2) % modes + modes) % modes + 1 : instance.getMode() % modes + 1;
    }

    public Component getModeName(int mode) {
        MutableComponent component;
        switch (mode) {
            case 1:
                component = Component.m_237115_("trmysticism.skill.mode.contract.contract");
                break;
            case 2:
                component = Component.m_237115_("trmysticism.skill.mode.contract.dissolve");
                break;
            case 3:
                component = Component.m_237115_("trmysticism.skill.mode.contract.force_summon");
                break;
            default:
                // Any mode outside 1 to 3 gets an empty name.
                component = Component.m_237119_();
        }
        return component;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (entity instanceof Player player) {
            // Nothing happens for players without the mysticism capability.
            MysticismPlayerCapability.getFrom(player).ifPresent(playerCap -> {
                IMysticismPlayerCapability cap = playerCap;
                Contract activeContract = cap.getActiveContract();
                switch (instance.getMode()) {
                    case 1:
                        if (activeContract == null) {
                            // Only looks 3 blocks ahead; with no player there, the press does
                            // nothing and gives no feedback.
                            Player target = this.getPlayerInFront(player, 3.0);
                            if (target != null) {
                                this.sendContractRequest(target, player);
                            }
                        } else {
                            // If the contractee is offline, this returns without any message.
                            Player contractee = player.m_20194_().m_6846_().m_11259_(activeContract.getContracteeUUID());
                            if (contractee == null) {
                                return;
                            }

                            // With the contractee online, the contractor is told who they are
                            // already bound to, and no new offer is made.
                            MutableComponent alreadyContractedMessage = Component.m_237110_("trmysticism.message.contract.already_contracted", new Object[]{contractee.m_5446_()});
                            player.m_5661_(alreadyContractedMessage.m_130940_(ChatFormatting.RED), false);
                        }
                        break;
                    case 2:
                        if (activeContract == null) {
                            // Dissolving needs an active contract; without one, the contractor
                            // only gets an error line.
                            MutableComponent dissolveFailMessage = Component.m_237115_("trmysticism.message.contract.dissolve_fail");
                            player.m_5661_(dissolveFailMessage.m_130940_(ChatFormatting.RED), false);
                        } else {
                            Player contractee = player.m_20194_().m_6846_().m_11259_(activeContract.getContracteeUUID());
                            if (contractee == null) {
                                return;
                            }

                            // The dissolve is performed through the contractee's capability, and
                            // the messages and revocation follow only when it reports success;
                            // revocation is passed the element and tier recorded on the contract.
                            MysticismPlayerCapability.getFrom(contractee).ifPresent((contracteeCapability) -> {
                                IMysticismPlayerCapability contracteeCap = contracteeCapability;
                                if (contracteeCap.dissolveContract(activeContract)) {
                                    MutableComponent dissolveSelfMessage = Component.m_237110_("trmysticism.message.contract.dissolve_contractor", new Object[]{contractee.m_5446_()});
                                    MutableComponent dissolveOtherMessage = Component.m_237110_("trmysticism.message.contract.dissolve_contractee", new Object[]{player.m_5446_()});
                                    player.m_5661_(dissolveSelfMessage.m_130940_(ChatFormatting.RED), false);
                                    contractee.m_5661_(dissolveOtherMessage.m_130940_(ChatFormatting.RED), false);
                                    // Revocation needs a server player; the messages are sent in
                                    // either case.
                                    if (contractee instanceof ServerPlayer) {
                                        ServerPlayer sp = (ServerPlayer)contractee;
                                        ContractMagicTable.revoke(sp, activeContract.getElement(), activeContract.getGrantedTier());
                                    }
                                }

                            });
                        }
                        break;
                    case 3:
                        if (activeContract == null) {
                            return;
                        }

                        Player contractee = player.m_20194_().m_6846_().m_11259_(activeContract.getContracteeUUID());
                        if (contractee == null) {
                            // Contractee is offline: end the summon and restore the contractor
                            cap.setSummonStatus(true);
                            if (player instanceof ServerPlayer) {
                                ServerPlayer sp = (ServerPlayer)player;
                                // Restores the game mode saved when spectating began, then clears
                                // it; with nothing saved, it falls back to survival.
                                if (cap.getSavedGamemode() != null) {
                                    sp.m_143403_(cap.getSavedGamemode());
                                    cap.setSavedGamemode(null);
                                } else {
                                    sp.m_143403_(GameType.SURVIVAL);
                                }

                                // Points the client camera back at the player itself, ending any
                                // spectator view of the contractee.
                                sp.f_8906_.m_9829_(new ClientboundSetCameraPacket(player));
                            }

                            return;
                        }

                        if (cap.getSummonStatus()) {
                            // This branch requires spiritual form; without it, nothing is changed
                            // and only an error line is sent.
                            if (!TensuraPlayerCapability.isSpiritualForm(player)) {
                                player.m_5661_(Component.m_237115_("trmysticism.message.contract.not_spiritual_form").m_130940_(ChatFormatting.RED), false);
                                return;
                            }

                            cap.setSummonStatus(false);
                            if (player instanceof ServerPlayer) {
                                ServerPlayer sp = (ServerPlayer)player;
                                // The current game mode is saved before switching to spectator so
                                // that either restore path can bring it back.
                                cap.setSavedGamemode(sp.f_8941_.m_9290_());
                                // Within one dimension, a plain teleport to the contractee's
                                // coordinates is used; otherwise the helper moves the player
                                // across dimensions.
                                if (sp.m_9236_().m_46472_() != contractee.m_9236_().m_46472_()) {
                                    SkillHelper.moveAcrossDimensionTo(sp, contractee);
                                } else {
                                    sp.m_6021_(contractee.m_20185_(), contractee.m_20186_(), contractee.m_20189_());
                                }

                                sp.m_143403_(GameType.SPECTATOR);
                                // The camera is not switched here; the contractee's UUID and a
                                // 20-tick retry count are stored on the capability as a pending
                                // camera target for later use.
                                cap.setPendingCameraTarget(contractee.m_20148_());
                                cap.setCameraRetryTicks(20);
                            }

                            MutableComponent forceSummonSelfMessage = Component.m_237115_("trmysticism.message.contract.cancel_force_summon_contractor");
                            MutableComponent forceSummonOtherMessage = Component.m_237110_("trmysticism.message.contract.cancel_force_summon_contractee", new Object[]{player.m_5446_()});
                            player.m_5661_(forceSummonSelfMessage.m_130940_(ChatFormatting.RED), false);
                            contractee.m_5661_(forceSummonOtherMessage.m_130940_(ChatFormatting.RED), false);
                        } else {
                            // Restore path: the contractee becomes the temporary owner on the
                            // contractor's EP capability, the contractor is moved to the
                            // contractee, and game mode and camera are reset as in the offline
                            // case.
                            cap.setSummonStatus(true);
                            TensuraEPCapability.getFrom(player).ifPresent((epCapability) -> {
                                ITensuraEPCapability contractorCap = (ITensuraEPCapability)epCapability;
                                contractorCap.setTemporaryOwner(contractee.m_20148_());
                            });
                            // The helper is called even when both players are in the same
                            // dimension, unlike the spectator branch.
                            SkillHelper.moveAcrossDimensionTo(player, contractee);
                            if (player instanceof ServerPlayer) {
                                ServerPlayer sp = (ServerPlayer)player;
                                if (cap.getSavedGamemode() != null) {
                                    sp.m_143403_(cap.getSavedGamemode());
                                    cap.setSavedGamemode(null);
                                } else {
                                    sp.m_143403_(GameType.SURVIVAL);
                                }

                                sp.f_8906_.m_9829_(new ClientboundSetCameraPacket(player));
                            }

                            MutableComponent forceSummonSelfMessage = Component.m_237115_("trmysticism.message.contract.start_force_summon_contractor");
                            MutableComponent forceSummonOtherMessage = Component.m_237110_("trmysticism.message.contract.start_force_summon_contractee", new Object[]{player.m_5446_()});
                            player.m_5661_(forceSummonSelfMessage.m_130940_(ChatFormatting.GREEN), false);
                            contractee.m_5661_(forceSummonOtherMessage.m_130940_(ChatFormatting.GREEN), false);
                        }
                }

            });
        }
    }

    /**
     * Returns a player whose bounding box intersects the box spanned by the eye position and the
     * point range blocks along the look direction. Candidates come from the user's box stretched
     * along the look vector and inflated by 1. The first match in query order wins, which is not
     * necessarily the nearest, and null means none.
     */
    private Player getPlayerInFront(Player player, double range) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 lookVec = player.m_20154_();
        Vec3 reachPos = eyePos.m_82549_(lookVec.m_82490_(range));
        AABB aabb = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0);
        List<Player> players = player.f_19853_.m_45976_(Player.class, aabb);
        return (Player)players.stream().filter((target) -> {
            return target != player && target.m_20191_().m_82335_(eyePos, reachPos);
        }).findFirst().orElse(null);
    }

    /**
     * Creates the contract, stores it as an offer on the target's capability, and messages both
     * sides; the messages go out even when the target has no capability and nothing was offered.
     * The [VIEW] text runs /viewcontract with the contract id on click and shows that command on
     * hover, and the id is also sent as its own line.
     */
    private void sendContractRequest(Player target, Player source) {
        Contract contract = new Contract(source, target);
        MysticismPlayerCapability.getFrom(target).ifPresent((targetCapability) -> {
            IMysticismPlayerCapability cap = targetCapability;
            cap.offerContract(contract);
        });
        MutableComponent message = Component.m_237110_("trmysticism.message.contract.request", new Object[]{source.m_5446_()}).m_130940_(ChatFormatting.AQUA).m_7220_(Component.m_237113_("[VIEW]").m_130938_((style) -> {
            return style.m_131140_(ChatFormatting.GREEN).m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/viewcontract " + contract.getId())).m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("/viewcontract " + contract.getId())));
        }));
        MutableComponent contractSentMessage = Component.m_237110_("trmysticism.message.contract.contract_sent", new Object[]{target.m_5446_()});
        target.m_5661_(message, false);
        target.m_5661_(Component.m_237110_("trmysticism.message.contract.contract_id", new Object[]{contract.getId()}), false);
        source.m_5661_(contractSentMessage.m_130940_(ChatFormatting.GREEN), false);
    }
}
