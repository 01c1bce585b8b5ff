// Stand-in for Minecraft's Packet: a message to a connection's listener; here packets are plain records a run can read.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
