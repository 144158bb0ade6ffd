// Host stand-in for Forge's config file; not the real Forge. The file is plain text: each option is
// a "category.name=value" line under a "# comment" line.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds options in memory by category and name, fills missing ones with defaults, clamps ints to
 * their range, and saves all values sorted by key with their comments.
 */
public class Configuration {
    private final File file;
    private final Map<String, String> values = new TreeMap<>();
    private final Map<String, String> comments = new HashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        if (!file.isFile()) return;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                // Forge's own layout, with braced category blocks and typed names, is not parsed
                // here; only flat key=value lines are read.
                if (!line.startsWith("#") && eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read " + file, e);
        }
    }

    /** A value that is no number reads as the default; one outside min..max is clamped into it. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        String value = get(name, category, Integer.toString(defaultValue),
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        int parsed;
        try {
            parsed = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            parsed = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, parsed));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        return Boolean.parseBoolean(get(name, category, Boolean.toString(defaultValue),
                comment + " [default: " + defaultValue + "]"));
    }

    /** A missing key takes its default and marks the config changed. */
    private String get(String name, String category, String defaultValue, String comment) {
        String key = category + "." + name;
        comments.put(key, comment);
        if (!values.containsKey(key)) {
            values.put(key, defaultValue);
            changed = true;
        }
        return values.get(key);
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (comments.containsKey(e.getKey())) text.append("# ").append(comments.get(e.getKey())).append('\n');
            text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + file, e);
        }
        changed = false;
    }
}
