// Host stand-in for the game's single-image texture; not the real game.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class SimpleTexture {
    protected final ResourceLocation textureLocation;
    protected int glTextureId = -1;

    public SimpleTexture(ResourceLocation textureLocation) {
        this.textureLocation = textureLocation;
    }

    /**
     * Stays -1 until loadTexture succeeds, unlike the game's AbstractTexture, which allocates an
     * id on the first call.
     */
    public int getGlTextureId() {
        return glTextureId;
    }

    /** Reads assets/DOMAIN/PATH and uploads it. */
    public void loadTexture(File assetsDir) throws IOException {
        File file = new File(assetsDir, textureLocation.getResourceDomain() + "/" + textureLocation.getResourcePath());
        try (InputStream in = new FileInputStream(file)) {
            BufferedImage image = ImageIO.read(in);
            glTextureId = GL11.glGenTextures();
            TextureUtil.func_110987_a(glTextureId, image);
        }
    }
}
