// Stand-in for Minecraft's RenderType: a kind of draw plus its texture; equal kinds and textures are
// the same type. Nothing is drawn.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines", null);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);

    private final String kind;
    private final ResourceLocation texture;

    protected RenderType(String kind, ResourceLocation texture) {
        this.kind = kind;
        this.texture = texture;
    }

    /** An entity render type that cuts out transparent pixels. */
    public static RenderType m_110452_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** Lines. */
    public static RenderType m_110463_() {
        return LINES;
    }

    /** The translucent block layer. */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    /** A translucent entity render type. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** A glowing (emissive) render type. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** A translucent emissive entity render type. */
    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    /** Clears the render state this type set up (nothing to clear without a GPU). */
    public void m_110188_() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && other.kind.equals(kind) && Objects.equals(other.texture, texture);
    }

    @Override
    public int hashCode() {
        return 31 * kind.hashCode() + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return kind + (texture == null ? "" : "(" + texture + ")");
    }
}
