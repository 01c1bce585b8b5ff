/*
 * Sets up the mod's single Forge SimpleChannel and wraps its send calls. register() gives each
 * packet class a numeric id in call order and binds its encoder, decoder and handler. It must
 * therefore run before any message is sent, and client and server must register the same classes
 * in the same order for the ids to match. sendToServer, sendTo and sendToAllTrackingAndSelf then
 * route a registered message to the server, to one player, or to everyone tracking an entity.
 */
package io.github.Talvovo.trmysticism.network;

import com.google.common.base.Function;

import io.github.Talvovo.trmysticism.network.play2client.AddContractRequestPacket;
import io.github.Talvovo.trmysticism.network.play2client.ClientboundWeaponStorageOpenPacket;
import io.github.Talvovo.trmysticism.network.play2client.ClientboundWeaponStorageUltOpenPacket;
import io.github.Talvovo.trmysticism.network.play2client.CloseContractGUIPacket;
import io.github.Talvovo.trmysticism.network.play2client.DissolveActiveContractPacket;
import io.github.Talvovo.trmysticism.network.play2client.DissolveContractPacket;
import io.github.Talvovo.trmysticism.network.play2client.OpenContractGUIPacket;
import io.github.Talvovo.trmysticism.network.play2client.SyncPlayerCapabilityPacket;
import io.github.Talvovo.trmysticism.network.play2client.UpdateAcceptedContractPacket;
import io.github.Talvovo.trmysticism.network.play2client.UpdateForceSummonPacket;
import io.github.Talvovo.trmysticism.network.play2server.AcceptContractPacket;
import io.github.Talvovo.trmysticism.network.play2server.BeelzebubSkillProvidePacket;
import io.github.Talvovo.trmysticism.network.play2server.BeelzebubSkillRecievePacket;
import io.github.Talvovo.trmysticism.network.play2server.IntrinsicSkillsRequestPacket;
import io.github.Talvovo.trmysticism.network.play2server.ItemAttackPacket;
import io.github.Talvovo.trmysticism.network.play2server.OizysAttackPacket;
import io.github.Talvovo.trmysticism.network.play2server.RequestSkillTrueCopyPacket;
import io.github.Talvovo.trmysticism.network.play2server.RequestSkillTruePastePacket;
import io.github.Talvovo.trmysticism.network.play2server.SyncIdolModePacket;
import io.github.Talvovo.trmysticism.network.play2server.SyncLieModePacket;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class MysticismNetwork {
    /**
     * The mod's version string with its dots removed, so "1.2.3" becomes "123". The dot is escaped
     * because replaceAll takes a regex, and a bare dot would match every character and leave an
     * empty string.
     */
    private static final String PROTOCOL_VERSION = ModList.get().getModFileById("trmysticism").versionString().replaceAll("\\.", "");
    /**
     * Both acceptance predicates use equals on this string, so the channel
     * trmysticism:main_channel accepts a peer only when it reports exactly the same value.
     */
    private static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(new ResourceLocation("trmysticism", "main_channel"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /**
     * Source of packet ids: getAndIncrement hands out 0, 1, 2 and so on.
     * IntrinsicSkillsRequestPacket gets 0, SyncPlayerCapabilityPacket gets 10 and
     * ClientboundWeaponStorageUltOpenPacket gets 19.
     */
    private static final AtomicInteger PACKET_ID = new AtomicInteger();

    public MysticismNetwork(){

    }

    /**
     * Registers twenty message types, and inserting or reordering a line shifts the id of every
     * later packet. No direction is passed to the channel, so the grouping comments below sort
     * packets only by intended use.
     */
    public static void register(){
        //Play to Server
        registerPacket(IntrinsicSkillsRequestPacket.class, IntrinsicSkillsRequestPacket::toBytes, IntrinsicSkillsRequestPacket::new, IntrinsicSkillsRequestPacket::handle);

        registerPacket(AcceptContractPacket.class, AcceptContractPacket::toBytes, AcceptContractPacket::new, AcceptContractPacket::handle);
        registerPacket(RequestSkillTrueCopyPacket.class, RequestSkillTrueCopyPacket::toBytes, RequestSkillTrueCopyPacket::new, RequestSkillTrueCopyPacket::handle);
        registerPacket(RequestSkillTruePastePacket.class, RequestSkillTruePastePacket::toBytes, RequestSkillTruePastePacket::new, RequestSkillTruePastePacket::handle);
        registerPacket(ItemAttackPacket.class, ItemAttackPacket::toBytes, ItemAttackPacket::new, ItemAttackPacket::handle);
        registerPacket(SyncIdolModePacket.class, SyncIdolModePacket::toBytes, SyncIdolModePacket::new, SyncIdolModePacket::handle);
        registerPacket(SyncLieModePacket.class, SyncLieModePacket::toBytes, SyncLieModePacket::new, SyncLieModePacket::handle);
        registerPacket(OizysAttackPacket.class, OizysAttackPacket::toBytes, OizysAttackPacket::new, OizysAttackPacket::handle);
        registerPacket(BeelzebubSkillProvidePacket.class, BeelzebubSkillProvidePacket::toBytes, BeelzebubSkillProvidePacket::new, BeelzebubSkillProvidePacket::handle);
        registerPacket(BeelzebubSkillRecievePacket.class, BeelzebubSkillRecievePacket::toBytes, BeelzebubSkillRecievePacket::new, BeelzebubSkillRecievePacket::handle);

        //Play to Client
        registerPacket(SyncPlayerCapabilityPacket.class, SyncPlayerCapabilityPacket::toBytes, SyncPlayerCapabilityPacket::new, SyncPlayerCapabilityPacket::handle);
        registerPacket(OpenContractGUIPacket.class, OpenContractGUIPacket::toBytes, OpenContractGUIPacket::new, OpenContractGUIPacket::handle);
        registerPacket(CloseContractGUIPacket.class, CloseContractGUIPacket::toBytes, CloseContractGUIPacket::new, CloseContractGUIPacket::handle);
        registerPacket(UpdateForceSummonPacket.class, UpdateForceSummonPacket::toBytes, UpdateForceSummonPacket::new, UpdateForceSummonPacket::handle);
        registerPacket(DissolveContractPacket.class, DissolveContractPacket::toBytes, DissolveContractPacket::new, DissolveContractPacket::handle);
        registerPacket(UpdateAcceptedContractPacket.class, UpdateAcceptedContractPacket::toBytes, UpdateAcceptedContractPacket::new, UpdateAcceptedContractPacket::handle);
        registerPacket(AddContractRequestPacket.class, AddContractRequestPacket::toBytes, AddContractRequestPacket::new, AddContractRequestPacket::handle);
        registerPacket(DissolveActiveContractPacket.class, DissolveActiveContractPacket::toBytes, DissolveActiveContractPacket::new, DissolveActiveContractPacket::handle);
        registerPacket(ClientboundWeaponStorageOpenPacket.class, ClientboundWeaponStorageOpenPacket::toBytes, ClientboundWeaponStorageOpenPacket::new, ClientboundWeaponStorageOpenPacket::handle);
        registerPacket(ClientboundWeaponStorageUltOpenPacket.class, ClientboundWeaponStorageUltOpenPacket::toBytes, ClientboundWeaponStorageUltOpenPacket::new, ClientboundWeaponStorageUltOpenPacket::handle);
    }

    /**
     * Takes the next id and registers the message with it. The decoder is a Guava Function, which
     * extends java.util.function.Function, so the constructor references taking a FriendlyByteBuf
     * fit the channel's expected type.
     */
    private static <MSG> void registerPacket(Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        INSTANCE.registerMessage(PACKET_ID.getAndIncrement(), messageType, encoder, decoder, messageConsumer);
    }

    /**
     * Meant to be called on the client. The message's class must have been passed to register(),
     * because the channel encodes it under the id registered for that class.
     */
    public static <MSG> void sendToServer(MSG msg) {
        INSTANCE.sendToServer(msg);
    }

    /**
     * Drops the message without sending anything when the target is not a player. The supplier
     * casts to ServerPlayer, so this must be called on the server with a server-side player.
     */
    public static <MSG> void sendTo(MSG msg, LivingEntity target) {
        if (!(target instanceof Player)) return;
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) target), msg);
    }

    /**
     * There is no player check here. Forge sends to every player tracking the entity, and to the
     * entity itself only when it is a server player.
     */
    public static <MSG> void sendToAllTrackingAndSelf(MSG msg, LivingEntity tracked){
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> tracked), msg);
    }
}
