// Stand-in for Minecraft's Commands: the server's brigadier dispatcher (filled through RegisterCommandsEvent) plus the literal/argument helpers trmysticism calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the server's command tree: mods add theirs through Forge's RegisterCommandsEvent. */
    public Commands() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.dispatcher));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher: the tree that RegisterCommandsEvent hands out. */
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return this.dispatcher;
    }

    /**
     * performPrefixedCommand: runs a command line (a leading '/' is dropped). A syntax error is sent
     * to the source as a failure and gives 0; otherwise the command's result.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return this.dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
