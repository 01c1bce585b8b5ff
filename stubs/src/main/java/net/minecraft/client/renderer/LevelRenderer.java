// Stand-in for Minecraft's LevelRenderer: the line box trmysticism draws (its 12 edges go to the consumer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;

/**
 * Writes the box's 12 edges as vertex pairs, each with its axis as normal; colour floats become
 * 0–255 ints, so 0.5 gives 127.
 */
public class LevelRenderer {
    /** renderLineBox(pose, consumer, minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, alpha). */
    public static void m_109608_(PoseStack poseStack, VertexConsumer consumer, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_85861_();
        Matrix3f normal = poseStack.m_85850_().m_85864_();
        float[] xs = {minX, maxX};
        float[] ys = {minY, maxY};
        float[] zs = {minZ, maxZ};
        int r = (int) (red * 255.0F);
        int g = (int) (green * 255.0F);
        int b = (int) (blue * 255.0F);
        int a = (int) (alpha * 255.0F);
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                line(consumer, pose, normal, minX, ys[i], zs[j], maxX, ys[i], zs[j], r, g, b, a, 1, 0, 0);
                line(consumer, pose, normal, xs[i], minY, zs[j], xs[i], maxY, zs[j], r, g, b, a, 0, 1, 0);
                line(consumer, pose, normal, xs[i], ys[j], minZ, xs[i], ys[j], maxZ, r, g, b, a, 0, 0, 1);
            }
        }
    }

    private static void line(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x1, float y1, float z1, float x2, float y2, float z2, int r, int g, int b, int a, float nx, float ny, float nz) {
        consumer.m_85982_(pose, x1, y1, z1).m_6122_(r, g, b, a).m_85977_(normal, nx, ny, nz).m_5752_();
        consumer.m_85982_(pose, x2, y2, z2).m_6122_(r, g, b, a).m_85977_(normal, nx, ny, nz).m_5752_();
    }
}
