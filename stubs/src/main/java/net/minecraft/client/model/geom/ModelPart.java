// Stand-in for Minecraft's ModelPart: a baked tree of boxes; render writes each box's quads to the
// consumer through the pose stack (nothing reaches a screen).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Quaternion;
import com.mojang.math.Vector3f;

/**
 * There is no visible flag, so every part is drawn, and the pose is pushed even for a part with no
 * boxes or children, unlike the game.
 */
public final class ModelPart {
    /** A box: min corner and size, in pixels (1/16 block). */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose pose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.pose = pose;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** render(pose, consumer, light, overlay) in white. */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        render(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85837_(pose.x / 16.0F, pose.y / 16.0F, pose.z / 16.0F);
        if (pose.zRot != 0.0F) {
            poseStack.m_85845_(new Quaternion(Vector3f.f_122227_, pose.zRot, false));
        }
        if (pose.yRot != 0.0F) {
            poseStack.m_85845_(new Quaternion(Vector3f.f_122225_, pose.yRot, false));
        }
        if (pose.xRot != 0.0F) {
            poseStack.m_85845_(new Quaternion(Vector3f.f_122223_, pose.xRot, false));
        }
        Matrix4f matrix = poseStack.m_85850_().m_85861_();
        Matrix3f normal = poseStack.m_85850_().m_85864_();
        // Colours go out as truncated 0-255 integers, where the game's ModelPart passes the float
        // colours.
        int r = (int) (red * 255.0F);
        int g = (int) (green * 255.0F);
        int b = (int) (blue * 255.0F);
        int a = (int) (alpha * 255.0F);
        for (Cube cube : cubes) {
            float[][] faces = {
                {cube.minX(), cube.minY(), cube.minZ(), cube.maxX(), cube.minY(), cube.maxZ(), 0, -1, 0},
                {cube.minX(), cube.maxY(), cube.minZ(), cube.maxX(), cube.maxY(), cube.maxZ(), 0, 1, 0},
                {cube.minX(), cube.minY(), cube.minZ(), cube.maxX(), cube.maxY(), cube.minZ(), 0, 0, -1},
                {cube.minX(), cube.minY(), cube.maxZ(), cube.maxX(), cube.maxY(), cube.maxZ(), 0, 0, 1},
                {cube.minX(), cube.minY(), cube.minZ(), cube.minX(), cube.maxY(), cube.maxZ(), -1, 0, 0},
                {cube.maxX(), cube.minY(), cube.minZ(), cube.maxX(), cube.maxY(), cube.maxZ(), 1, 0, 0}};
            for (float[] f : faces) {
                for (int corner = 0; corner < 4; corner++) {
                    float x = pickCorner(f[0], f[3], f[6] != 0 ? 0 : corner & 1);
                    float y = pickCorner(f[1], f[4], f[7] != 0 ? 0 : (f[6] != 0 ? corner & 1 : corner >> 1));
                    float z = pickCorner(f[2], f[5], f[8] != 0 ? 0 : corner >> 1);
                    // The texture coordinates are only 0 or 1 per corner, so each face spans the
                    // whole texture; the game maps each face to its own region from the texture
                    // offset.
                    consumer.m_85982_(matrix, x / 16.0F, y / 16.0F, z / 16.0F).m_6122_(r, g, b, a)
                            .m_7421_(corner & 1, corner >> 1).m_86008_(packedOverlay).m_85969_(packedLight)
                            .m_85977_(normal, f[6], f[7], f[8]).m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    private static float pickCorner(float min, float max, int which) {
        return which == 0 ? min : max;
    }
}
