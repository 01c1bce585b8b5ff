// Stand-in for Minecraft's EntityDataSerializer: only what trmysticism calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
