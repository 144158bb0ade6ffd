/*
 * Counts how often each missing icon name is requested, how many null icons were seen and how many
 * complaints were recorded, in concurrent maps and atomic counters so any thread can record. The
 * patched total rises on each missing or null record but not on complaints. dumpReport reads these
 * counters and logs them with names grouped by domain.
 */
package com.briterix.texturefix.texture;

import com.briterix.texturefix.TextureFixMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks all missing textures encountered and outputs a grouped report.
 * Helps you identify which mods/loaders are producing garbage resource paths.
 */
public class MissingTextureTracker {

    public static final MissingTextureTracker INSTANCE = new MissingTextureTracker();

    // missing texture name -> number of times requested
    private final ConcurrentHashMap<String, AtomicInteger> missingTextures = new ConcurrentHashMap<>();

    // Stats
    private final AtomicInteger nullCount = new AtomicInteger(0);
    private final AtomicInteger complainCount = new AtomicInteger(0);
    private final AtomicInteger patchedCount = new AtomicInteger(0);

    private MissingTextureTracker() {}

    public void trackMissing(String iconName) {
        // computeIfAbsent keeps one counter per name, so concurrent first requests for the same
        // name add to a single count.
        missingTextures.computeIfAbsent(iconName, k -> new AtomicInteger(0)).incrementAndGet();
        patchedCount.incrementAndGet();
    }

    public void trackNull() {
        nullCount.incrementAndGet();
        patchedCount.incrementAndGet();
    }

    /**
     * The source is ignored; only the count is kept, and it is left out of the patched total.
     */
    public void trackComplain(Object source) {
        complainCount.incrementAndGet();
    }

    public int getPatchedCount() {
        return patchedCount.get();
    }

    /**
     * Called at post-init to print a full table of every missing texture encountered.
     */
    public void dumpReport() {
        // Complaints alone do not produce a report; only missing names or null icons do.
        if (missingTextures.isEmpty() && nullCount.get() == 0) {
            TextureFixMod.LOG.info("[NoTextureErrors] No missing textures detected. Clean!");
            return;
        }

        TextureFixMod.LOG.warn("[NoTextureErrors] ===== MISSING TEXTURE REPORT =====");
        TextureFixMod.LOG.warn("[NoTextureErrors] Total patched: " + patchedCount.get()
            + " | Null icons: " + nullCount.get()
            + " | Suppressed complaints: " + complainCount.get());

        // Group by domain
        Map<String, List<String>> byDomain = new TreeMap<>();
        // TreeMap sorts the domains alphabetically, while names within a domain keep the key set's
        // iteration order.
        for (String name : missingTextures.keySet()) {
            String domain = extractDomain(name);
            byDomain.computeIfAbsent(domain, k -> new ArrayList<>()).add(name);
        }

        for (Map.Entry<String, List<String>> e : byDomain.entrySet()) {
            TextureFixMod.LOG.warn("[NoTextureErrors] [" + e.getKey() + "] "
                + e.getValue().size() + " missing texture(s):");
            for (String tex : e.getValue()) {
                // The lookup cannot return null here, because each name comes from the map's own
                // key set and entries are never removed.
                int hits = missingTextures.get(tex).get();
                TextureFixMod.LOG.warn("  -> " + tex + " (requested " + hits + "x)");
            }
        }

        TextureFixMod.LOG.warn("[NoTextureErrors] ===================================");
        TextureFixMod.LOG.warn("[NoTextureErrors] All missing textures were replaced with fallbacks. No crashes occurred.");
    }

    /**
     * "mymod:foo" gives "mymod"; a name without a colon, or with the colon first as in ":foo",
     * counts as "minecraft".
     */
    private String extractDomain(String iconName) {
        if (iconName == null) return "null";
        int colon = iconName.indexOf(':');
        return (colon > 0) ? iconName.substring(0, colon) : "minecraft";
    }
}
