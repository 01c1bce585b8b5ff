// Stand-in for Minecraft's Matrix3f: a real row-major 3x3 float matrix (PoseStack normals).
package com.mojang.math;

public final class Matrix3f {
    /** m[row * 3 + col]. */
    final float[] m = new float[9];

    public Matrix3f() {
    }

    public Matrix3f(Matrix3f other) {
        System.arraycopy(other.m, 0, m, 0, 9);
    }

    public static Matrix3f identity() {
        Matrix3f r = new Matrix3f();
        r.m[0] = r.m[4] = r.m[8] = 1.0F;
        return r;
    }

    public static Matrix3f of(Quaternion q) {
        float i = q.i();
        float j = q.j();
        float k = q.k();
        float r = q.r();
        Matrix3f out = new Matrix3f();
        out.m[0] = 1.0F - 2.0F * (j * j + k * k);
        out.m[1] = 2.0F * (i * j - k * r);
        out.m[2] = 2.0F * (i * k + j * r);
        out.m[3] = 2.0F * (i * j + k * r);
        out.m[4] = 1.0F - 2.0F * (i * i + k * k);
        out.m[5] = 2.0F * (j * k - i * r);
        out.m[6] = 2.0F * (i * k - j * r);
        out.m[7] = 2.0F * (j * k + i * r);
        out.m[8] = 1.0F - 2.0F * (i * i + j * j);
        return out;
    }

    public float get(int row, int col) {
        return m[row * 3 + col];
    }

    /** this = this * other. */
    public void multiply(Matrix3f other) {
        float[] out = new float[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                float s = 0.0F;
                for (int n = 0; n < 3; n++) {
                    s += m[row * 3 + n] * other.m[n * 3 + col];
                }
                out[row * 3 + col] = s;
            }
        }
        System.arraycopy(out, 0, m, 0, 9);
    }

    public void scale(float x, float y, float z) {
        for (int row = 0; row < 3; row++) {
            m[row * 3] *= x;
            m[row * 3 + 1] *= y;
            m[row * 3 + 2] *= z;
        }
    }
}
