// Stand-in for Minecraft's Gui (the in-game HUD): holds the client; drawing goes through GuiComponent.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui extends GuiComponent {
    protected final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
