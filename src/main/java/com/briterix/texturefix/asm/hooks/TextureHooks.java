package com.briterix.texturefix.asm.hooks;

import com.briterix.texturefix.TextureFixMod;
import com.briterix.texturefix.config.TextureFixConfig;
import com.briterix.texturefix.texture.DynamicTextureManager;
import com.briterix.texturefix.texture.MissingTextureTracker;
import com.briterix.texturefix.texture.TextureAtlasExpander;

import java.io.IOException;
import java.lang.reflect.Field;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

/**
 * Runtime hook targets called by injected bytecode (from TextureFixClassTransformer).
 *
 * All public static methods here are called DIRECTLY from patched bytecode — keep
 * them free of blocking I/O and ensure they are re-entrant safe.
 */
public class TextureHooks {

    // -----------------------------------------------------------------------
    // 1. TextureMap.registerIcon() path
    // -----------------------------------------------------------------------

    /**
     * Sanitises an icon name.  Null, empty or blank names become "missingno";
     * backslashes are turned into forward slashes.
     *
     * @param iconName  raw name passed to registerIcon()
     * @return          cleaned name safe for Stitcher
     */
    public static String sanitizeIconName(String iconName) {
        // Only null or empty names are counted as null; whitespace-only names below become
        // "missingno" without being tracked.
        if (iconName == null || iconName.isEmpty()) {
            MissingTextureTracker.INSTANCE.trackNull();
            return "missingno";
        }
        // Strip leading and trailing whitespace
        String clean = iconName.trim();
        if (clean.isEmpty()) {
            return "missingno";
        }
        // Normalise path separators — Windows-style backslashes confuse ResourceLocation
        return clean.replace('\\', '/');
    }

    /**
     * Called immediately after registerIcon() returns.  If it returned null we
     * substitute a dynamic fallback IIcon.
     *
     * @param result    IIcon returned by the original registerIcon() body
     * @param iconName  sanitised icon name
     * @param textureMap the TextureMap instance calling registerIcon
     * @return          the original result or a fallback
     */
    public static IIcon ensureValidIcon(IIcon result, String iconName, TextureMap textureMap) {
        // The name here is already sanitised, so the fallback is keyed by the cleaned name.
        if (result == null) {
            MissingTextureTracker.INSTANCE.trackMissing(iconName);
            return DynamicTextureManager.INSTANCE.getOrCreateFallback(iconName, textureMap);
        }
        return result;
    }

    // -----------------------------------------------------------------------
    // 2. TextureMap.complain() path — suppress the warning, track instead
    // -----------------------------------------------------------------------

    /**
     * Called at the start of the vanilla complain() body.
     * While suppressMissingTextureLog is set we track it and the bytecode
     * patch skips the original body (RETURN when this returns true).
     *
     * @param textureMap  the calling TextureMap
     * @return            whether to skip the original body
     */
    public static boolean onMissingTextureComplain(Object textureMap) {
        if (!TextureFixConfig.suppressMissingTextureLog) return false;
        MissingTextureTracker.INSTANCE.trackComplain(textureMap);
        return true;
    }

    // -----------------------------------------------------------------------
    // 3. Stitcher overflow path
    // -----------------------------------------------------------------------

    /**
     * Called in place of the StitcherException throw in Stitcher.addSprite().
     * Instead of crashing, we flag an atlas expansion requirement.
     *
     * @param exception  the exception that would have been thrown
     */
    public static void handleStitcherOverflow(RuntimeException exception) {
        // A null message is printed as "null" by string concatenation.
        TextureFixMod.LOG.warn("[NoTextureErrors] Atlas overflow intercepted: "
                + exception.getMessage() + " \u2014 attempting expansion.");
        // Returning normally lets addSprite() continue past the overflow site.
        if (TextureFixConfig.autoExpandAtlas) TextureAtlasExpander.INSTANCE.requestExpansion();
        // Do NOT re-throw
    }

    // -----------------------------------------------------------------------
    // 4. SimpleTexture IOException path
    // -----------------------------------------------------------------------

    /**
     * Called from the catch block inside SimpleTexture.loadTexture().
     * Tracks the failure and binds a fallback for the texture.
     *
     * @param exception       the IOException thrown during texture load
     * @param simpleTexture   the SimpleTexture instance that failed
     */
    public static void handleSimpleTextureLoadFail(IOException exception, SimpleTexture simpleTexture) {
        // Extract resource location via reflection for logging
        String path = "(unknown)";
        // Only fields declared on the runtime class are scanned, not those of its superclasses;
        // the first ResourceLocation found is used.
        try {
            for (Field f : simpleTexture.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object val = f.get(simpleTexture);
                if (val instanceof ResourceLocation) {
                    path = val.toString();
                    break;
                }
            }
        } catch (Exception ignored) { /* best-effort */ }

        // The failure is tracked even when the path could not be found, under the "(unknown)"
        // label.
        MissingTextureTracker.INSTANCE.trackMissing(path);
        TextureFixMod.LOG.debug("[NoTextureErrors] SimpleTexture load failed for '"
                + path + "' \u2014 fallback applied silently.");
        // The fallback is bound after tracking and logging, so the failure is already recorded
        // even if binding throws.
        DynamicTextureManager.INSTANCE.bindFallbackForSimpleTexture(simpleTexture, path);
    }
}
