// Stand-in for Minecraft's PoseStack: a real stack of pose/normal matrices (push, pop, translate, scale, rotate).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Quaternion;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(Matrix4f.identity(), Matrix3f.identity()));
    }

    /** Translates the top pose. */
    public void m_85837_(double x, double y, double z) {
        poses.getLast().pose.multiplyWithTranslation((float) x, (float) y, (float) z);
    }

    /** Scales the top pose; the normal matrix gets the inverse scale (flipped sign kept). */
    public void m_85841_(float x, float y, float z) {
        Pose top = poses.getLast();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) {
                top.normal.scale(-1.0F, -1.0F, -1.0F);
            }
        } else {
            float ix = 1.0F / x;
            float iy = 1.0F / y;
            float iz = 1.0F / z;
            float cube = (float) Math.cbrt(ix * iy * iz);
            top.normal.scale(cube * ix, cube * iy, cube * iz);
        }
    }

    /** Rotates the top pose by the quaternion. */
    public void m_85845_(Quaternion rotation) {
        Pose top = poses.getLast();
        top.pose.multiply(Matrix4f.of(rotation));
        top.normal.multiply(Matrix3f.of(rotation));
    }

    /** Pushes a copy of the top pose. */
    public void m_85836_() {
        Pose top = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** Pops the top pose; the base pose can not be popped. */
    public void m_85849_() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("PoseStack pop without a matching push");
        }
        poses.removeLast();
    }

    /** The top pose. */
    public Pose m_85850_() {
        return poses.getLast();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_85861_() {
            return pose;
        }

        public Matrix3f m_85864_() {
            return normal;
        }
    }
}
