// Stand-in for Minecraft's VertexFormat: a named format and the primitive modes trmysticism names.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    public enum Mode {
        DEBUG_LINES
    }
}
