// Stand-in for Minecraft's DefaultVertexFormat: the vertex format trmysticism draws lines with.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** Position + colour + normal. */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color_normal");
}
