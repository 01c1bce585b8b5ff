/*
 * Runs the mod end to end as a plain program. It boots the mod loader on the client side, starts a
 * server, logs one player in and runs 20 ticks. It then prints counts of the mod's registry
 * entries, the server's levels, the player's race and capability data, and the chat each side
 * received.
 */
package io.github.Talvovo.trmysticism;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.authlib.GameProfile;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The example: does the host's part only. It boots the stand-in host with this mod, starts a
 * server with its levels, logs one player in, ticks a few times and prints what it saw.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        ModLoader.boot(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        // The player is built in the same level HostTest.login uses, and it is connected before
        // being placed, in that order.
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Rimuru"));
        LocalConnection.connect(player);
        server.m_6846_().placeNewPlayer(player);
        server.runTicks(20);

        System.out.println("mods: " + ModLoader.get().getMods().size());
        // Each count keeps only entries whose key's m_135827_ equals trmysticism, the id the mod's
        // deferred registers use.
        System.out.println("skills: " + SkillAPI.getSkillRegistry().getValues().stream().filter(s -> SkillAPI.getSkillRegistry().getKey(s).m_135827_().equals("trmysticism")).count());
        System.out.println("races: " + TensuraRaces.RACE_REGISTRY.get().getValues().stream().filter(r -> TensuraRaces.RACE_REGISTRY.get().getKey(r).m_135827_().equals("trmysticism")).count());
        System.out.println("items: " + ForgeRegistries.ITEMS.getValues().stream().map(ForgeRegistries.ITEMS::getKey).filter(k -> k.m_135827_().equals("trmysticism")).count());
        System.out.println("entity types: " + ForgeRegistries.ENTITY_TYPES.getValues().stream().map(ForgeRegistries.ENTITY_TYPES::getKey).filter(k -> k.m_135827_().equals("trmysticism")).count());
        System.out.println("effects: " + ForgeRegistries.MOB_EFFECTS.getValues().stream().map(ForgeRegistries.MOB_EFFECTS::getKey).filter(k -> k.m_135827_().equals("trmysticism")).count());
        System.out.println("levels: " + server.m_129785_());
        Race race = TensuraPlayerCapability.getRace(player);
        // Prints none instead of looking up a key for a player without a race.
        System.out.println("player race: " + (race == null ? "none" : TensuraRaces.RACE_REGISTRY.get().getKey(race)));
        // Prints the capability data only when getFrom yields a value.
        MysticismPlayerCapability.getFrom(player).ifPresent(cap -> System.out.println("player data: " + cap.serializeNBT()));
        System.out.println("chat (server player): " + player.getReceivedMessages().stream().map(c -> c.getString()).toList());
        // The client line is printed only when the client holds a player, so output may end after
        // the server-side chat.
        if (Minecraft.m_91087_().f_91074_ != null)
            System.out.println("chat (client): " + Minecraft.m_91087_().f_91074_.getReceivedMessages().stream().map(c -> c.getString()).toList());
    }
}
