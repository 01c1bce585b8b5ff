// Stand-in for Minecraft's PlayerRideable: only what trmysticism calls.
package net.minecraft.world.entity;

public interface PlayerRideable {
}
