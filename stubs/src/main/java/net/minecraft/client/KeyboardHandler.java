// Stand-in for Minecraft's KeyboardHandler: a key event from the window goes to the open screen, or
// (no screen) updates the key mappings. trmysticism's mixins cancel it at HEAD during time stop.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * keyPress(window, key, scanCode, action, modifiers); action 1 = press, 0 = release, 2 = repeat.
     */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        if (minecraft.f_91080_ != null) {
            if (action != 0) {
                minecraft.f_91080_.m_7933_(key, scanCode, modifiers);
            }
            return;
        }
        KeyMapping.set(InputConstants.m_84827_(key, scanCode), action != 0);
    }
}
