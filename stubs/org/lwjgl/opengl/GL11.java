// Host stand-in for the GL driver: there is no GL context here, so nothing is drawn or uploaded.
// The max texture size is read from the system property gl.maxTextureSize (default 8192).
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_MAX_TEXTURE_SIZE = 0x0D33;

    private static int lastTextureId = 0;

    public static int glGetError() {
        return 0;
    }

    public static int glGetInteger(int name) {
        return name == GL_MAX_TEXTURE_SIZE ? Integer.getInteger("gl.maxTextureSize", 8192) : 0;
    }

    public static synchronized int glGenTextures() {
        return ++lastTextureId;
    }

    public static void glBindTexture(int target, int texture) {}
}
