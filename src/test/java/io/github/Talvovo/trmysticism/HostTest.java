package io.github.Talvovo.trmysticism;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.LocalConnection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the stand-in host with the mod as the example does (once per JVM, on the client side so
 * that the client registrations run too); each test gets a new server with one logged-in player,
 * who is also the in-process client.
 */
public abstract class HostTest {
    protected MinecraftServer server;
    protected ServerPlayer player;

    @BeforeAll
    static void bootHost() {
        ModLoader.boot(Dist.CLIENT);
    }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer();
        player = login("Rimuru");
    }

    @AfterEach
    void stopServer() {
        LocalConnection.disconnect();
    }

    /**
     * Logs a new player into the overworld as the game does: its connection (here the in-process
     * client) exists before the player list places it and posts the login event.
     */
    protected ServerPlayer login(String name) {
        ServerPlayer newPlayer = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), name));
        LocalConnection.connect(newPlayer);
        server.m_6846_().placeNewPlayer(newPlayer);
        return newPlayer;
    }
}
