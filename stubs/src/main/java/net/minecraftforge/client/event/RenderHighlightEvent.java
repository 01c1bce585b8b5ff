// Stand-in for Forge's RenderHighlightEvent: fired before the outline of the looked-at target is drawn;
// cancelling hides the outline.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderHighlightEvent extends Event {
    private final Camera camera;
    private final HitResult target;

    public RenderHighlightEvent(Camera camera, HitResult target, float partialTick, PoseStack poseStack, MultiBufferSource multiBufferSource) {
        this.camera = camera;
        this.target = target;
    }

    public Camera getCamera() {
        return camera;
    }

    public HitResult getTarget() {
        return target;
    }
}
