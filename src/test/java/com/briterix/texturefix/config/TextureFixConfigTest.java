/*
 * Tests the config file round trip and three settings end to end. The first test lets preInit
 * write a new file with every default, edits two values and runs preInit again. It expects the new
 * size and an atlas size clamped to 16384. The other tests write one setting to notexturefix.cfg
 * before Host.launch, then check how the report, atlas expansion and complaint suppression change.
 */
package com.briterix.texturefix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.Host;
import com.briterix.texturefix.TextureFixMod;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class TextureFixConfigTest {

    @Test
    public void preInitWritesEveryDefaultThenReadsEditsBackClamped() throws Exception {
        // The file does not exist yet, so the first preInit writes every default into it.
        File file = new File(Files.createTempDirectory("game").toFile(), "config/notexturefix.cfg");
        new TextureFixMod().preInit(new FMLPreInitializationEvent(file));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        for (String line : new String[] {"textures.fallbackTextureSize=16", "textures.fallbackColor1=-65281",
                "textures.fallbackColor2=-16777216", "textures.drawDomainLabel=true", "atlas.initialAtlasSize=2048",
                "atlas.autoExpandAtlas=true", "logging.suppressMissingTextureLog=true", "logging.dumpReportToLog=true"}) {
            // The trailing newline makes the match exact, so a value such as 16 can't pass by
            // matching the start of 160.
            assertTrue(line, text.contains(line + "\n"));
        }

        // 100000 is above the allowed maximum, so reading it back must clamp it to 16384.
        text = text.replace("fallbackTextureSize=16", "fallbackTextureSize=32")
                .replace("initialAtlasSize=2048", "initialAtlasSize=100000");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // A new mod instance rereads the edited file into the static TextureFixConfig fields.
        new TextureFixMod().preInit(new FMLPreInitializationEvent(file));
        assertEquals(32, TextureFixConfig.fallbackTextureSize);
        assertEquals(16384, TextureFixConfig.initialAtlasSize);
    }

    /** What the start prints with one setting written in the config file first. */
    private static String launchWith(String setting, String name) throws Exception {
        File game = Files.createTempDirectory("game").toFile();
        // When the name wide is loaded, this 4096px-wide image overflows the 2048px atlas.
        Host.png(game, "assets/minecraft/textures/blocks/wide.png", 4096, 1);
        new File(game, "config").mkdirs();
        // The file holds only this one line, so every other setting keeps its default.
        Files.write(new File(game, "config/notexturefix.cfg").toPath(), setting.getBytes(StandardCharsets.UTF_8));
        return Host.launch(game.getPath(), name);
    }

    @Test
    public void reportOffDumpsNoReport() throws Exception {
        String out = launchWith("logging.dumpReportToLog=false", "mymod:gone");
        assertFalse(out, out.contains("MISSING TEXTURE REPORT"));
        // The patched count summary still prints even with the report turned off.
        assertTrue(out, out.contains("Missing textures patched: 1"));
    }

    @Test
    public void autoExpandOffLogsTheOverflowAndKeepsTheSize() throws Exception {
        String out = launchWith("atlas.autoExpandAtlas=false", "wide");
        assertTrue(out, out.contains("Atlas overflow intercepted"));
        assertFalse(out, out.contains("Atlas expansion"));
        // With expansion off, both stitches stay at 2048 after the overflow.
        assertEquals(out, 2, out.split("stitched the atlas at max size 2048px").length - 1);
    }

    @Test
    public void suppressOffLetsComplainRunUncounted() throws Exception {
        String out = launchWith("logging.suppressMissingTextureLog=false", "mymod:gone");
        assertTrue(out, out.contains("Using missing texture, unable to load mymod:gone"));
        // Unsuppressed, the game's own complaint line runs and the tracker does not count it.
        assertTrue(out, out.contains("Suppressed complaints: 0"));
    }
}
