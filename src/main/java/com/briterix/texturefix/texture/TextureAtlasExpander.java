package com.briterix.texturefix.texture;

import com.briterix.texturefix.TextureFixMod;
import com.briterix.texturefix.config.TextureFixConfig;

import java.lang.reflect.Field;

import net.minecraft.client.renderer.texture.TextureMap;

import org.lwjgl.opengl.GL11;

/**
 * Handles atlas size monitoring and dynamic expansion.
 *
 * When requested, doubles the atlas max size up to the GPU's maximum
 * supported texture dimension and applies it before the next stitch.
 */
public class TextureAtlasExpander {

    public static final TextureAtlasExpander INSTANCE = new TextureAtlasExpander();

    private boolean expansionRequested = false;
    /**
     * Overwritten by initialize() with the configured initial size.
     */
    private int currentMaxSize = 2048;
    private int gpuMaxSize = -1;

    private TextureAtlasExpander() {}

    public void initialize() {
        // Query the GPU max texture size
        try {
            // Clears any pending GL error left by earlier calls before the query.
            GL11.glGetError(); // flush error
            gpuMaxSize = GL11.glGetInteger(GL11.GL_MAX_TEXTURE_SIZE);
            // Falls back to 4096 when the query returns a non-positive value or throws, for
            // example with no GL context.
            if (gpuMaxSize <= 0) gpuMaxSize = 4096;
        } catch (Exception e) {
            gpuMaxSize = 4096;
        }

        currentMaxSize = TextureFixConfig.initialAtlasSize;
        TextureFixMod.LOG.info("[NoTextureErrors] Atlas expander ready. GPU max: " + gpuMaxSize + "px, Initial: " + currentMaxSize + "px");
    }

    /**
     * Called when the TextureMap fails to stitch all textures.
     * Doubles the atlas size (capped at the GPU max) for the next stitch.
     */
    public void requestExpansion() {
        // Before initialize() gpuMaxSize is -1, so this check rejects every request.
        if (currentMaxSize >= gpuMaxSize) {
            TextureFixMod.LOG.warn("[NoTextureErrors] Cannot expand atlas further! Already at GPU max (" + gpuMaxSize + "px). Consider disabling some texture packs or mods.");
            return;
        }

        expansionRequested = true;
        // The cap matters for sizes that are not powers of two: 3000 doubled to 6000 becomes 4096
        // on a GPU with a 4096 limit.
        int newSize = Math.min(currentMaxSize * 2, gpuMaxSize);
        TextureFixMod.LOG.info("[NoTextureErrors] Atlas expansion: " + currentMaxSize + " -> " + newSize + "px");
        // Several requests before one stitch compound: two requests starting from 2048 apply 8192
        // once.
        currentMaxSize = newSize;
    }

    /**
     * Apply the expanded atlas size to the TextureMap before it stitches.
     */
    public void onPreStitch(TextureMap map) {
        // The configured initial size is written into the map only through a requested expansion,
        // never on its own.
        if (expansionRequested) {
            applyAtlasSize(map, currentMaxSize);
            expansionRequested = false;
        }
    }

    public void onPostStitch(TextureMap map) {
        TextureFixMod.LOG.debug("[NoTextureErrors] Atlas stitched. Max size: " + currentMaxSize + "px, expansion pending: " + expansionRequested);
    }

    /**
     * Reflectively modifies the TextureMap's internal max size field.
     */
    private void applyAtlasSize(TextureMap map, int size) {
        try {
            for (Field f : TextureMap.class.getDeclaredFields()) {
                if (f.getType() == int.class) {
                    f.setAccessible(true);
                    int val = (int) f.get(map);
                    // First power-of-two int field in the plausible size range is taken as the size field
                    if (val >= 256 && val <= 16384 && isPowerOfTwo(val)) {
                        f.set(map, size);
                        TextureFixMod.LOG.info("[NoTextureErrors] Set atlas max size field to " + size + "px (was " + val + ")");
                        return;
                    }
                }
            }
        } catch (Exception e) {
            TextureFixMod.LOG.warn("[NoTextureErrors] Could not set atlas size: " + e.getMessage());
        }
    }

    private boolean isPowerOfTwo(int n) {
        // Clearing the lowest set bit leaves zero only for powers of two, e.g. 2048 & 2047 = 0. n
        // > 0 excludes zero and negatives such as Integer.MIN_VALUE.
        return n > 0 && (n & (n - 1)) == 0;
    }
}
