// Stand-in for Minecraft's Enemy: only what trmysticism calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
