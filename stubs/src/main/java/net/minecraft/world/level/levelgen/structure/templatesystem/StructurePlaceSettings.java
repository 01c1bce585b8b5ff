// Stand-in for Minecraft's StructurePlaceSettings: only what trmysticism calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** How a structure template is placed (default: as saved, no rotation or mirror). */
public class StructurePlaceSettings {
    public StructurePlaceSettings() {
    }
}
