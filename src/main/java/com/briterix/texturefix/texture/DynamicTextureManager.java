package com.briterix.texturefix.texture;

import com.briterix.texturefix.TextureFixMod;
import com.briterix.texturefix.config.TextureFixConfig;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.util.IIcon;

import org.lwjgl.opengl.GL11;

/**
 * Generates 16x16 (or configured size) fallback textures on demand
 * and caches fallback icons per icon name so the game never sees a null icon.
 */
public class DynamicTextureManager {

    /**
     * Singleton. All cache and GL state below is shared by every caller.
     */
    public static final DynamicTextureManager INSTANCE = new DynamicTextureManager();

    // All dynamically created fallback icons
    private final ConcurrentHashMap<String, IIcon> fallbackIconCache = new ConcurrentHashMap<>();

    // Raw pixel data for the generic fallback pattern
    private BufferedImage fallbackImage;
    /**
     * -1 means no GL texture has been uploaded yet. The first bindFallbackForSimpleTexture call
     * replaces it.
     */
    private int fallbackGlId = -1;

    private boolean initialized = false;

    private DynamicTextureManager() {}

    /**
     * Called once during client init to generate the base fallback image.
     */
    public void initialize() {
        // Later calls are no-ops, so config changes after the first call do not regenerate the
        // image.
        if (initialized) return;
        initialized = true;

        int size = TextureFixConfig.fallbackTextureSize;
        fallbackImage = generateFallbackImage(size, TextureFixConfig.fallbackColor1, TextureFixConfig.fallbackColor2);

        TextureFixMod.LOG.info("[NoTextureErrors] DynamicTextureManager initialized. Fallback size: " + size + "px");
    }

    /**
     * Generate a simple checkerboard pixel image.
     */
    private BufferedImage generateFallbackImage(int size, int color1, int color2) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        // For odd sizes the quadrants differ: size 15 gives half 7, so color1 covers a 7x7 block
        // top-left and an 8x8 block bottom-right.
        int half = size / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Checkerboard: top-left and bottom-right quadrants same color
                boolean topLeft    = x < half && y < half;
                boolean bottomRight = x >= half && y >= half;
                img.setRGB(x, y, (topLeft || bottomRight) ? color1 : color2);
            }
        }
        return img;
    }

    /**
     * Returns (or creates) a cached fallback IIcon for the given icon name.
     */
    public IIcon getOrCreateFallback(String iconName, TextureMap map) {
        // One icon per name, created at most once. A null name throws NullPointerException, since
        // ConcurrentHashMap rejects null keys.
        return fallbackIconCache.computeIfAbsent(iconName, name -> {
            TextureFixMod.LOG.debug("[NoTextureErrors] Generating fallback icon for: " + name);
            // The icon keeps the size configured when it was created, even if the config changes
            // later.
            return new FallbackIcon(name, TextureFixConfig.fallbackTextureSize);
        });
    }

    /**
     * Called when the TextureMap finishes stitching. Only logs the cache size.
     */
    public void onAtlasReady(TextureMap map) {
        TextureFixMod.LOG.debug("[NoTextureErrors] Atlas ready. Fallback cache size: " + fallbackIconCache.size());
    }

    /**
     * Uploads the fallback image to a GL texture (once) and injects its id
     * into the first unset int field of the given SimpleTexture.
     */
    public void bindFallbackForSimpleTexture(SimpleTexture texture, String path) {
        try {
            // The upload runs once, needs a current GL context, and relies on initialize() having
            // built fallbackImage.
            if (fallbackGlId == -1) {
                fallbackGlId = GL11.glGenTextures();
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, fallbackGlId);
                TextureUtil.func_110987_a(fallbackGlId, fallbackImage);
            }

            // Inject our GL id directly into the SimpleTexture's int field that is still unset
            // getDeclaredFields has no guaranteed order, so the id goes into whichever int field
            // holding -1 or 0 comes first.
            for (Field f : SimpleTexture.class.getDeclaredFields()) {
                if (f.getType() == int.class) {
                    f.setAccessible(true);
                    int val = (int) f.get(texture);
                    if (val == -1 || val == 0) {
                        f.set(texture, fallbackGlId);
                        break;
                    }
                }
            }
            simpleTextureFallbackIds.put(path, fallbackGlId);
        } catch (Exception e) {
            // Reflection or GL failures are logged at debug level only, and the texture is left as
            // it was.
            TextureFixMod.LOG.debug("[NoTextureErrors] Could not bind fallback for SimpleTexture: " + e.getMessage());
        }
    }

    /**
     * Logs each SimpleTexture fallback and the number of active fallback icons on shutdown.
     */
    public void cleanup() {
        for (Map.Entry<String, Integer> entry : simpleTextureFallbackIds.entrySet()) {
            TextureFixMod.LOG.debug("[NoTextureErrors] SimpleTexture fallback: " + entry.getKey() + " -> GL id " + entry.getValue());
        }
        TextureFixMod.LOG.debug("[NoTextureErrors] Cleanup done. Active fallback icons: " + fallbackIconCache.size());
    }

    // Cache for SimpleTexture GL ids
    private final Map<String, Integer> simpleTextureFallbackIds = new HashMap<>();
}
