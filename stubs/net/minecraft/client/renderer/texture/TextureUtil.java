// Host stand-in for the game's texture upload; with no GL context it only binds the id.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import org.lwjgl.opengl.GL11;

public class TextureUtil {
    public static int func_110987_a(int textureId, BufferedImage image) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
        return textureId;
    }
}
