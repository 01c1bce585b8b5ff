// Stand-in for Minecraft's CommandSourceStack: who runs a command (an entity and a name), with the feedback it got.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    @Nullable
    private final Entity entity;
    private final String textName;
    private final List<Component> feedback = new ArrayList<>();

    public CommandSourceStack(@Nullable Entity entity, String textName) {
        this.entity = entity;
        this.textName = textName;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (this.entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess: kept as feedback of this source. */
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

    /** The messages sent to this source, oldest first. */
    public List<Component> feedback() {
        return Collections.unmodifiableList(this.feedback);
    }

    @Override
    public String toString() {
        return "CommandSourceStack[" + this.textName + "]";
    }
}
