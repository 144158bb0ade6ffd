package com.briterix.texturefix.texture;

import com.briterix.texturefix.config.TextureFixConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Generates visually distinct fallback textures per domain/mod.
 * Each mod gets its own color-coded checkerboard so you can
 * immediately identify the source of missing textures.
 */
public class FallbackTextureGenerator {

    public static final FallbackTextureGenerator INSTANCE = new FallbackTextureGenerator();

    // Cache of generated images: "domain" -> BufferedImage
    private final Map<String, BufferedImage> domainCache = new HashMap<>();

    // Color palette for different domains (so they're visually distinct)
    private static final int[] DOMAIN_COLORS = {
        0xFFFF00FF, // magenta
        0xFF00FFFF, // cyan
        0xFFFFFF00, // yellow
        0xFFFF8000, // orange
        0xFF8000FF, // violet
        0xFF00FF80, // spring green
        0xFFFF0080, // rose
        0xFF0080FF, // azure
    };

    private int colorIndex = 0;

    private FallbackTextureGenerator() {}

    /**
     * Get or create a fallback texture for a specific icon name.
     * Returns a BufferedImage that looks like a checkerboard
     * colored based on the source domain.
     */
    public BufferedImage getForIcon(String iconName) {
        String domain = extractDomain(iconName);
        // One image per domain. Colors are handed out in order of first request, so a domain's
        // color depends on which domains were asked for before it.
        return domainCache.computeIfAbsent(domain, this::generateForDomain);
    }

    private String extractDomain(String iconName) {
        if (iconName == null) return "unknown";
        int colon = iconName.indexOf(':');
        // A name with no colon, or one starting with a colon, counts as "minecraft". A null name
        // counts as "unknown".
        return (colon > 0) ? iconName.substring(0, colon) : "minecraft";
    }

    private BufferedImage generateForDomain(String domain) {
        int size = TextureFixConfig.fallbackTextureSize;
        // The palette wraps after eight domains: the ninth domain gets magenta again.
        int c1 = DOMAIN_COLORS[colorIndex % DOMAIN_COLORS.length];
        int c2 = 0xFF000000;
        colorIndex++;

        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int half = size / 2;

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // True when x and y fall on the same side of half, coloring the top-left and
                // bottom-right quadrants with c1.
                boolean checker = (x < half) == (y < half);
                img.setRGB(x, y, checker ? c1 : c2);
            }
        }

        // Draw up to two domain letters in center if enabled and large enough
        if (TextureFixConfig.drawDomainLabel && size >= 16) {
            Graphics2D g = img.createGraphics();
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, size / 3));
            g.setColor(Color.WHITE);

            // Uses the first one or two characters, uppercased: "ic2" becomes "IC" and "a" stays
            // "A".
            String label = domain.substring(0, Math.min(2, domain.length())).toUpperCase();
            FontMetrics fm = g.getFontMetrics();
            // Centers the text box: tx is half the leftover width, and ty moves from the box top
            // down to the baseline by adding the ascent.
            int tx = (size - fm.stringWidth(label)) / 2;
            int ty = (size - fm.getHeight()) / 2 + fm.getAscent();
            g.drawString(label, tx, ty);
            g.dispose();
        }

        return img;
    }
}
