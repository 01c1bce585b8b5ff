// Stand-in for Minecraft's Commands: the server's brigadier dispatcher (/gamerule, then RegisterCommandsEvent) plus the literal/argument helpers trmysticism calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the server's command tree: the game's own (/gamerule), then mods' through Forge's RegisterCommandsEvent. */
    public Commands() {
        registerGameRuleCommand();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.dispatcher));
    }

    /**
     * /gamerule name -> tells a boolean rule's value; /gamerule name true|false -> sets it on the
     * server's rules. Needs permission level 2 (an operator or the console).
     */
    private void registerGameRuleCommand() {
        this.dispatcher.register(m_82127_("gamerule")
                .requires(source -> source.m_6761_(2))
                .then(m_82129_("rule", StringArgumentType.word())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "rule");
                            boolean value = rules(ctx.getSource()).m_46207_(booleanRule(ctx.getSource(), name));
                            ctx.getSource().m_81354_(Component.m_237110_("commands.gamerule.query", name, value), false);
                            return value ? 1 : 0;
                        })
                        .then(m_82129_("value", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "rule");
                                    boolean value = BoolArgumentType.getBool(ctx, "value");
                                    rules(ctx.getSource()).set(booleanRule(ctx.getSource(), name), value);
                                    ctx.getSource().m_81354_(Component.m_237110_("commands.gamerule.set", name, value), true);
                                    return value ? 1 : 0;
                                }))));
    }

    private static GameRules rules(CommandSourceStack source) throws CommandSyntaxException {
        MinecraftServer server = source.m_81377_();
        if (server == null) {
            throw new CommandSyntaxException("No server to change game rules on");
        }
        return server.gameRules();
    }

    /** The declared boolean rule with this name (rule keys compare by name). */
    private static GameRules.Key<GameRules.BooleanValue> booleanRule(CommandSourceStack source, String name) throws CommandSyntaxException {
        GameRules.Key<GameRules.BooleanValue> key = new GameRules.Key<>(name, GameRules.Category.MISC);
        try {
            rules(source).m_46207_(key);
        } catch (IllegalArgumentException e) {
            throw new CommandSyntaxException("Unknown game rule: " + name);
        } catch (ClassCastException e) {
            throw new CommandSyntaxException("Game rule " + name + " is not a true/false rule");
        }
        return key;
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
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
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
