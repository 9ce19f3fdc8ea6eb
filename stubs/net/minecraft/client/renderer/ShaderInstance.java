// Stand-in for Minecraft 1.20.1 (the renderer): a shader, by name.
package net.minecraft.client.renderer;

public class ShaderInstance {
    public final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }
}
