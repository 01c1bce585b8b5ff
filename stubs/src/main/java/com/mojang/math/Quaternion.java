// Stand-in for Minecraft's Quaternion: a real unit rotation, only what trmysticism's renderers use.
package com.mojang.math;

public class Quaternion {
    private final float i;
    private final float j;
    private final float k;
    private final float r;

    public Quaternion(float i, float j, float k, float r) {
        this.i = i;
        this.j = j;
        this.k = k;
        this.r = r;
    }

    /** Rotation by angle (radians) around the given axis, which is taken as unit length. */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) {
            angle *= (float) (Math.PI / 180.0);
        }
        float s = (float) Math.sin(angle / 2.0F);
        this.i = axis.m_122239_() * s;
        this.j = axis.m_122260_() * s;
        this.k = axis.m_122269_() * s;
        this.r = (float) Math.cos(angle / 2.0F);
    }

    public float i() {
        return i;
    }

    public float j() {
        return j;
    }

    public float k() {
        return k;
    }

    public float r() {
        return r;
    }
}
