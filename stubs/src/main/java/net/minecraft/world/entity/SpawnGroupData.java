// Stand-in for Minecraft's SpawnGroupData: only what trmysticism calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
