// Stand-in for Minecraft's DifficultyInstance: only named in the mod's spawn overrides.
package net.minecraft.world;

public class DifficultyInstance {
}
