package io.github.Talvovo.trmysticism.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.Talvovo.trmysticism.HostTest;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** Joining a world shows the join message with its Discord and wiki links and the version. */
class JoinMessageTest extends HostTest {
    @Test
    void joiningShowsTheJoinMessageWithLinks() {
        String chat = Minecraft.m_91087_().f_91074_.getReceivedMessages().toString();
        assertTrue(chat.contains("trmysticism.join_message"));
        assertTrue(chat.contains("[Discord Link]") && chat.contains("[Wiki Link]"));
        assertTrue(chat.contains("trmysticism.join_message.version"));
    }
}
