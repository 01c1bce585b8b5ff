// Stand-in for Minecraft's KeyMapping: a named key with its pressed state; all mappings are listed
// so a key event can reach them and releaseAll can clear them.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(keyCode);
        ALL.add(this);
    }

    /** Releases every key mapping. */
    public static void m_90847_() {
        for (KeyMapping mapping : ALL) {
            mapping.isDown = false;
        }
    }

    /** Sets the pressed state of every mapping bound to the key (what a key event does). */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key.equals(key)) {
                mapping.isDown = down;
            }
        }
    }

    /** Whether the key is held. */
    public boolean m_90857_() {
        return isDown;
    }

    /** Forge: whether this mapping is bound to the key (no conflict context here). */
    public boolean isActiveAndMatches(InputConstants.Key key) {
        return this.key.equals(key);
    }

}
