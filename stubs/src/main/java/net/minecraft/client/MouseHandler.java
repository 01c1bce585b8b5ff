// Stand-in for Minecraft's MouseHandler: the cursor position, whether the game grabs the mouse, and
// button presses (to the open screen, else to the key mappings bound to mouse buttons).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class MouseHandler {
    /** Mouse buttons are bound as keys -100 - button (so -100 is the left button). */
    public static final int MOUSE_KEY_BASE = -100;

    private boolean grabbed;
    private double xpos;
    private double ypos;

    /** Grabs the mouse for the game (after a screen closes). */
    public void m_91601_() {
        grabbed = true;
    }

    public void releaseMouse() {
        grabbed = false;
    }

    /** A button event (action 1 = press, 0 = release): a press goes to the open screen if any. */
    public void onPress(int button, int action) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != null) {
            if (action == 1) {
                minecraft.f_91080_.m_6375_(xpos, ypos, button);
            }
            return;
        }
        KeyMapping.set(new InputConstants.Key(MOUSE_KEY_BASE - button), action != 0);
    }
}
