// Stand-in for Minecraft's Options: the key mappings trmysticism reads.
package net.minecraft.client;

public class Options {
    /** The attack key (left mouse button). */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", MouseHandler.MOUSE_KEY_BASE, "key.categories.gameplay");
    /** The use key (right mouse button). */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", MouseHandler.MOUSE_KEY_BASE - 1, "key.categories.gameplay");
    /** The inventory key (E). */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
}
