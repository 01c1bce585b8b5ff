// Stand-in for Minecraft's PlacementModifier: only what trmysticism calls.
package net.minecraft.world.level.levelgen.placement;

/** One step of deciding where a placed feature goes (world generation is not modelled, only the settings). */
public abstract class PlacementModifier {
}
