/*
 * Checks sanitizeIconName. Null and empty names become missingno, and each counts as a patched
 * null. A whitespace-only name also becomes missingno but adds no count. Other names are trimmed,
 * with backslashes turned into slashes.
 */
package com.briterix.texturefix.asm.hooks;

import static org.junit.Assert.assertEquals;

import com.briterix.texturefix.Host;
import com.briterix.texturefix.texture.MissingTextureTracker;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class TextureHooksTest {

    @Test
    public void nullOrEmptyNamesCountAsNullsButBlankOnesDoNot() {
        assertEquals("missingno", TextureHooks.sanitizeIconName(null));
        assertEquals("missingno", TextureHooks.sanitizeIconName(""));
        assertEquals(2, MissingTextureTracker.INSTANCE.getPatchedCount());
        assertEquals("missingno", TextureHooks.sanitizeIconName(" \t"));
        assertEquals(2, MissingTextureTracker.INSTANCE.getPatchedCount());
    }

    @Test
    public void namesAreTrimmedWithSlashesForBackslashes() {
        assertEquals("mymod:blocks/ores/copper", TextureHooks.sanitizeIconName(" mymod:blocks\\ores\\copper "));
    }
}
