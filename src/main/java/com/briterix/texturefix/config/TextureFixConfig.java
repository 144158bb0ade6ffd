package com.briterix.texturefix.config;

import com.briterix.texturefix.TextureFixMod;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Config loader. Handles dynamic fallback texture sizing
 * and configurable logging behavior.
 */
public class TextureFixConfig {

    // ─── Fallback Texture ─────────────────────────────────────────────────────
    /** Width/height of the dynamically generated fallback texture (pixels). */
    public static int fallbackTextureSize = 16;

    /** Primary color of the fallback checker pattern (ARGB). */
    public static int fallbackColor1 = 0xFFFF00FF; // Magenta

    /** Secondary color of the fallback checker pattern (ARGB). */
    public static int fallbackColor2 = 0xFF000000; // Black

    /** Whether to draw the domain abbreviation on the fallback texture. */
    public static boolean drawDomainLabel = true;

    // ─── Atlas Expansion ──────────────────────────────────────────────────────
    /** Starting atlas size. Will double on overflow if autoExpand=true. */
    public static int initialAtlasSize = 2048;

    /** Automatically attempt to expand the atlas when it overflows. */
    public static boolean autoExpandAtlas = true;

    // ─── Logging ──────────────────────────────────────────────────────────────
    /** Suppress the vanilla "Using missing texture." log spam. */
    public static boolean suppressMissingTextureLog = true;

    /** Write a full report of all missing textures to the log at post-init. */
    public static boolean dumpReportToLog = true;

    /**
     * Reads every option from the file into the static fields. Until this runs, readers of those
     * fields see the declared defaults.
     */
    public static void init(File configFile) {
        Configuration config = new Configuration(configFile);
        config.load();

        // Forge clamps values outside 8..64 into range. The size is not forced to a power of two,
        // so odd sizes give unequal checker quadrants.
        fallbackTextureSize = config.getInt(
            "fallbackTextureSize", "textures", 16, 8, 64,
            "Size in pixels of the generated fallback texture (power of 2 recommended)"
        );

        // The full int range is allowed because ARGB colors with the alpha bit set, such as
        // 0xFFFF00FF, are negative as Java ints.
        fallbackColor1 = config.getInt(
            "fallbackColor1", "textures", 0xFFFF00FF, Integer.MIN_VALUE, Integer.MAX_VALUE,
            "Primary color of fallback checkerboard (ARGB hex)"
        );

        fallbackColor2 = config.getInt(
            "fallbackColor2", "textures", 0xFF000000, Integer.MIN_VALUE, Integer.MAX_VALUE,
            "Secondary color of fallback checkerboard (ARGB hex)"
        );

        drawDomainLabel = config.getBoolean(
            "drawDomainLabel", "textures", true,
            "Draw the mod domain abbreviation on fallback textures for easy identification"
        );

        // 256..16384 is also the range TextureAtlasExpander uses to recognize the atlas size
        // field.
        initialAtlasSize = config.getInt(
            "initialAtlasSize", "atlas", 2048, 256, 16384,
            "Starting max atlas size in pixels. Will auto-expand on overflow if enabled."
        );

        autoExpandAtlas = config.getBoolean(
            "autoExpandAtlas", "atlas", true,
            "Automatically double atlas size when overflow is detected (up to GPU max)"
        );

        suppressMissingTextureLog = config.getBoolean(
            "suppressMissingTextureLog", "logging", true,
            "Suppress vanilla 'Using missing texture' log spam"
        );

        dumpReportToLog = config.getBoolean(
            "dumpReportToLog", "logging", true,
            "Dump a grouped missing-texture report to the log at post-init"
        );

        // Saves only when the file was missing keys or values, so a first run writes every default
        // out.
        if (config.hasChanged()) config.save();
        TextureFixMod.LOG.info("[NoTextureErrors] Config loaded from: " + configFile.getName());
    }
}
