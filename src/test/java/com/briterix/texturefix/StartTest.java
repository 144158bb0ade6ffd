/*
 * End-to-end tests that run the whole start through Host.launch in a new temporary game folder and
 * check what it prints. The client case registers found, missing, blank and backslashed icons and
 * one missing plain texture. It expects sprites for files that exist, a fallback icon per missing
 * name, one report section per missing domain and two stitches at the default size. The server
 * case passes --server, so no icons are registered and the report finds nothing.
 */
package com.briterix.texturefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest {

    @Test
    public void clientGetsSpritesAndFallbacksAndAReport() throws Exception {
        File game = Files.createTempDirectory("game").toFile();
        Host.png(game, "assets/minecraft/textures/blocks/stone.png", 16, 16);
        // The 16x32 size shows up in the printed line, which proves the backslashed name found
        // this file under the slash path.
        Host.png(game, "assets/minecraft/textures/blocks/ores/copper.png", 16, 32);

        String out = Host.launch(game.getPath(), "stone", "mymod:gone", "othermod:lost", "ores\\copper", "",
                "textures/missing.png");
        // Stone is placed at the atlas origin, so u and v run from 0 to 16/2048 = 0.0078125 in the
        // 2048px atlas.
        assertTrue(out, out.contains("icon 'stone' -> TextureAtlasSprite stone 16x16 u 0.0..0.0078125 v 0.0..0.0078125"));
        assertTrue(out, out.contains("icon 'mymod:gone' -> FallbackIcon notexturefix:fallback/mymod_gone 16x16"));
        assertTrue(out, out.contains("icon 'othermod:lost' -> FallbackIcon notexturefix:fallback/othermod_lost 16x16"));
        assertTrue(out, out.contains("icon 'ores\\copper' -> TextureAtlasSprite ores/copper 16x32"));
        assertTrue(out, out.contains("icon '' -> FallbackIcon notexturefix:fallback/missingno"));
        assertTrue(out, out.matches("(?s).*texture 'textures/missing.png' -> GL id [1-9].*"));
        assertTrue(out, out.contains("[mymod] 1 missing texture(s):"));
        assertTrue(out, out.contains("[othermod] 1 missing texture(s):"));
        // Split yields one more piece than there are matches, so this counts exactly two stitches:
        // the first load and the refresh. Both stay at 2048 because nothing overflowed.
        assertEquals(out, 2, out.split("stitched the atlas at max size 2048px").length - 1);
    }

    @Test
    public void serverLoadsTheModWithoutTextures() throws Exception {
        File game = Files.createTempDirectory("game").toFile();
        String out = Host.launch(game.getPath(), "--server", "mymod:gone");
        assertTrue(out, out.contains("No missing textures detected"));
        assertFalse(out, out.contains("icon"));
    }
}
