package io.github.Talvovo.trmysticism.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.Talvovo.trmysticism.api.Contract;
import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.network.MysticismNetwork;
import io.github.Talvovo.trmysticism.network.play2client.OpenContractGUIPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ViewContractCommand {

    /**
     * Registers the /viewcontract [id] command with the command dispatcher.
     *
     * @param dispatcher The command dispatcher to register the command with.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Any integer id is accepted, negatives included; an id that matches no contract leads to
        // a chat message and not to a syntax error.
        dispatcher.register(Commands.m_82127_("viewcontract")
                .then(Commands.m_82129_("id", IntegerArgumentType.integer())
                        .executes(context -> {
                            int contractId = IntegerArgumentType.getInteger(context, "id");
                            return executeViewContract(context.getSource(), contractId);
                        })
                )
        );
    }

    /**
     * Executes the /viewcontract command.
     *
     * @param source     The command source (typically the player executing the command).
     * @param contractId The ID of the contract to view.
     * @return Always returns 1.
     * @throws CommandSyntaxException If the command source is not a player.
     */
    private static int executeViewContract(CommandSourceStack source, int contractId) throws CommandSyntaxException {
        Player player = source.m_81375_();

        // Retrieve the player's capability
        MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
            IMysticismPlayerCapability cap = capability;

            // Retrieve the contract by its ID
            Contract contract = cap.getPendingContractById(contractId);
            // Only pending contracts are looked up, so an id for a contract that is no longer
            // pending falls into the error branch.
            if (contract != null) {
                // Send the OpenContractGUIPacket to the player
                MysticismNetwork.sendTo(new OpenContractGUIPacket(contract), player);
            } else {
                // Inform the player that no pending contract was found with the provided ID
                source.m_81354_(Component.m_237113_("You do not have a pending contract with the ID " + contractId).m_130940_(ChatFormatting.RED), false);
            }
        });

        // The count is 1 even when no contract was found or the capability was missing.
        return 1;
    }
}
