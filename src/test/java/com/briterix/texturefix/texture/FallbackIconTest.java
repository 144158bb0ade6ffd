/*
 * A FallbackIcon of size 16 names itself under notexturefix:fallback/ with the colon made an
 * underscore, and maps offset 8 to 0.03125 on both axes.
 */
package com.briterix.texturefix.texture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FallbackIconTest {

    @Test
    public void nameIsUnderTheModAndOffsetEightIsTheTileMidpoint() {
        FallbackIcon icon = new FallbackIcon("mymod:stone", 16);
        assertEquals("notexturefix:fallback/mymod_stone", icon.func_94215_i());
        assertEquals(0.03125f, icon.func_94214_a(8), 0f);
        assertEquals(0.03125f, icon.func_94207_b(8), 0f);
    }
}
