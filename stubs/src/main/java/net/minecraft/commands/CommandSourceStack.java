// Stand-in for Minecraft's CommandSourceStack: who runs a command (an entity or the server console), with the feedback it got.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    @Nullable
    private final MinecraftServer server;
    private final String textName;
    private final List<Component> feedback = new ArrayList<>();

    /** A source for an entity (a player's own commands); its server is the entity's. */
    public CommandSourceStack(@Nullable Entity entity, String textName) {
        this.entity = entity;
        this.server = null;
        this.textName = textName;
    }

    /** The server console: permission level 4. */
    public CommandSourceStack(MinecraftServer server, String textName) {
        this.entity = null;
        this.server = server;
        this.textName = textName;
    }

    /** getServer */
    @Nullable
    public MinecraftServer m_81377_() {
        return this.entity != null ? this.entity.m_20194_() : this.server;
    }

    /** hasPermission: the console has 4; a player its operator level on the server; other entities 0. */
    public boolean m_6761_(int level) {
        if (this.entity == null) {
            return this.server != null && level <= 4;
        }
        if (this.entity instanceof Player player && m_81377_() != null) {
            return m_81377_().m_129944_(player.m_36316_()) >= level;
        }
        return level <= 0;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (this.entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess: kept as feedback of this source and shown to a player source. */
    public void m_81354_(Component message, boolean allowLogging) {
        this.feedback.add(message);
        if (this.entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        this.feedback.add(message);
        if (this.entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        }
    }

    @Override
    public String toString() {
        return "CommandSourceStack[" + this.textName + "]";
    }
}
