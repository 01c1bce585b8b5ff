// Stand-in for Forge's ToolActions: the tool actions the mod checks.
package net.minecraftforge.common;

public class ToolActions {
    /** Blocking incoming damage, as a shield does. */
    public static final ToolAction SHIELD_BLOCK = ToolAction.get("shield_block");

    private ToolActions() {
    }
}
