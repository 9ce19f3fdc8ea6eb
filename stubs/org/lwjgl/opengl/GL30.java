// Stand-in for LWJGL's OpenGL 3.0 (the renderer): keeps the framebuffers bound and the last blit, draws nothing.
package org.lwjgl.opengl;

/**
 * Records framebuffer bindings and the last blit's arguments in static fields instead of drawing
 * anything.
 */
public class GL30 {
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_LINEAR = 0x2601;
    public static final int GL_READ_FRAMEBUFFER = 0x8CA8;
    public static final int GL_DRAW_FRAMEBUFFER = 0x8CA9;
    public static final int GL_FRAMEBUFFER = 0x8D40;

    public static int readFramebuffer;
    public static int drawFramebuffer;
    public static int[] lastBlit;

    public static void glBindFramebuffer(int target, int framebuffer) {
        if (target != GL_DRAW_FRAMEBUFFER) readFramebuffer = framebuffer;
        if (target != GL_READ_FRAMEBUFFER) drawFramebuffer = framebuffer;
    }

    public static void glBlitFramebuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {
        lastBlit = new int[] {readFramebuffer, drawFramebuffer, srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter};
    }
}
