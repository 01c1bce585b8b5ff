// Stand-in for Minecraft's Tesselator: the shared BufferBuilder; ending a batch draws nothing.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder(2097152);

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    /** Ends the current batch. */
    public void m_85914_() {
        builder.end();
    }
}
