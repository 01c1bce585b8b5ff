// Stand-in for Minecraft's MobSpawnType: only what trmysticism calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER, SPAWN_EGG, MOB_SUMMONED, BUCKET, COMMAND, EVENT
}
