// Stand-in for Minecraft's MobSpawnType: only what trmysticism calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER, MOB_SUMMONED, BUCKET, COMMAND, EVENT
}
