// Stand-in for Minecraft's GameRenderer: the main camera and the named shaders trmysticism selects.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The camera; it follows the local player once there is one. */
    public Camera m_109153_() {
        if (minecraft.f_91074_ != null && mainCamera.m_90592_() != minecraft.f_91074_) {
            mainCamera.setup(minecraft.f_91074_);
        }
        return mainCamera;
    }

    /** The field of view of this frame: the configured 70 degrees, as changed by ComputeFov listeners. */
    public double getFov(Camera camera, float partialTick, boolean useConfiguredFov) {
        double fov = 70.0D;
        ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov(this, camera, partialTick, fov, useConfiguredFov);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getFOV();
    }

    /** The position + colour shader. */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    /** The position + texture shader. */
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }
}
