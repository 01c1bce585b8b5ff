// Stand-in for Minecraft's Matrix4f: a real row-major 4x4 float matrix for PoseStack.
package com.mojang.math;

public final class Matrix4f {
    /** m[row * 4 + col]. */
    final float[] m = new float[16];

    public Matrix4f() {
    }

    public Matrix4f(Matrix4f other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public static Matrix4f identity() {
        Matrix4f r = new Matrix4f();
        r.m[0] = r.m[5] = r.m[10] = r.m[15] = 1.0F;
        return r;
    }

    public static Matrix4f of(Quaternion q) {
        Matrix3f r3 = Matrix3f.of(q);
        Matrix4f r = identity();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                r.m[row * 4 + col] = r3.get(row, col);
            }
        }
        return r;
    }

    /** this = this * other. */
    public void multiply(Matrix4f other) {
        float[] out = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float s = 0.0F;
                for (int n = 0; n < 4; n++) {
                    s += m[row * 4 + n] * other.m[n * 4 + col];
                }
                out[row * 4 + col] = s;
            }
        }
        System.arraycopy(out, 0, m, 0, 16);
    }

    public void multiplyWithTranslation(float x, float y, float z) {
        for (int row = 0; row < 4; row++) {
            m[row * 4 + 3] += m[row * 4] * x + m[row * 4 + 1] * y + m[row * 4 + 2] * z;
        }
    }

    public void scale(float x, float y, float z) {
        for (int row = 0; row < 4; row++) {
            m[row * 4] *= x;
            m[row * 4 + 1] *= y;
            m[row * 4 + 2] *= z;
        }
    }
}
