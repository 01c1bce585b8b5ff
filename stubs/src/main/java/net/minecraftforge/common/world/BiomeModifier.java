// Stand-in for Forge's BiomeModifier: an entry of the forge:biome_modifier registry (no world generation runs here).
package net.minecraftforge.common.world;

public interface BiomeModifier {
}
