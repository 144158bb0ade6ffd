// Host stand-in for the game's block atlas; not the real game.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads each registered texture's size into a sprite, then posts the stitch events around feeding
 * all sprites to a stitcher.
 */
public class TextureMap {
    private static final Logger LOG = LogManager.getLogger();

    private final File assetsDir;
    private final Map<String, TextureAtlasSprite> sprites = new LinkedHashMap<>();
    private int maxTextureSize = 2048;

    public TextureMap(File assetsDir) {
        this.assetsDir = assetsDir;
    }

    /** Returns the sprite of assets/DOMAIN/textures/blocks/PATH.png, or null when it can't be read. */
    public IIcon registerIcon(String name) {
        ResourceLocation location = new ResourceLocation(name);
        File file = new File(assetsDir, location.getResourceDomain() + "/textures/blocks/" + location.getResourcePath() + ".png");
        BufferedImage image;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            image = null;
        }
        // The game returns a sprite here and reads the image while stitching; this stub reads it
        // now and gives null on failure.
        if (image == null) {
            complain(location);
            return null;
        }
        TextureAtlasSprite sprite = new TextureAtlasSprite(name, image.getWidth(), image.getHeight());
        sprites.put(name, sprite);
        return sprite;
    }

    private void complain(ResourceLocation location) {
        LOG.warn("Using missing texture, unable to load " + location);
    }

    public int getMaxTextureSize() {
        return maxTextureSize;
    }

    /** Stitches every registered sprite into an atlas of the max size. */
    public void loadTextureAtlas() {
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(this));
        Stitcher stitcher = new Stitcher(maxTextureSize);
        for (TextureAtlasSprite sprite : sprites.values()) {
            stitcher.addSprite(sprite);
        }
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(this));
    }
}
