// Stand-in for Minecraft's EntityAnchorArgument: only its Anchor (feet or eyes).
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    private EntityAnchorArgument() {
    }

    public enum Anchor {
        FEET,
        EYES
    }
}
