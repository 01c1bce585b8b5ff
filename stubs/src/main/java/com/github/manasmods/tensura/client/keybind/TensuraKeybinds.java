// Stand-in for Tensura's TensuraKeybinds: the host's key mappings that trmysticism reads.
package com.github.manasmods.tensura.client.keybind;

import net.minecraft.client.KeyMapping;

public class TensuraKeybinds {
    /** Held to fly a mount downwards (left alt). */
    public static final KeyMapping MOUNT_DESCENDING = new KeyMapping("tensura.keybinding.mount_descending", 342, "tensura.category");
}
