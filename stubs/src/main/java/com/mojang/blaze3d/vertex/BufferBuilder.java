// Stand-in for Minecraft's BufferBuilder: nothing is drawn; it checks begin/end pairing and counts
// finished vertices (and keeps their colours) so a run can see what a renderer emitted.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean building;
    private int vertices;
    private int[] colour = {255, 255, 255, 255};
    private final List<int[]> colours = new ArrayList<>();

    public BufferBuilder(int capacity) {
    }

    /** Begins a batch. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.mode = mode;
        this.format = format;
        this.building = true;
    }

    /** Ends the batch (called by Tesselator). */
    void end() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
    }

    public int getVertexCount() {
        return vertices;
    }

    /** The colour (red, green, blue, alpha) of each finished vertex, in order. */
    public List<int[]> getColours() {
        return colours;
    }

    @Override
    public VertexConsumer m_85982_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        colour = new int[] {red, green, blue, alpha};
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        return this;
    }

    @Override
    public VertexConsumer m_85977_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices++;
        colours.add(colour);
    }
}
