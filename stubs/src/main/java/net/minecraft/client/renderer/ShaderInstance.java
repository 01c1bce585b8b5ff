// Stand-in for Minecraft's ShaderInstance: a named shader (no GPU program).
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }
}
