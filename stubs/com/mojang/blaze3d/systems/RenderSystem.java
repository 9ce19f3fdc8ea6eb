// Stand-in for Mojang's blaze3d (the renderer): keeps the render state it is given, draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static boolean blend;
    public static final int[] shaderTextures = new int[12];
    public static Supplier<ShaderInstance> shader;
    public static final float[] shaderColor = {1, 1, 1, 1};

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    /**
     * Sets no blend function here; Minecraft sets ordinary alpha blending.
     */
    public static void defaultBlendFunc() {
    }

    public static void setShaderTexture(int unit, int textureId) { shaderTextures[unit] = textureId; }

    public static void setShader(Supplier<ShaderInstance> shader) { RenderSystem.shader = shader; }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }
}
