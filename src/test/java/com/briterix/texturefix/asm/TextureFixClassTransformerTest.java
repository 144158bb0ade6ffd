/*
 * Checks the game classes as TextureFixClassTransformer patched them. Host loads each test into a
 * fresh launcher class loader, so TextureMap, SimpleTexture and the mod's singletons here are the
 * patched, newly initialised ones. The tests cover icon name cleaning and fallbacks, skipping and
 * counting the missing-texture complaint, atlas overflow handling, and the shared GL id for
 * missing simple textures. Two tests call transform directly on chosen bytes to check a
 * value-returning match and an unmatched class.
 */
package com.briterix.texturefix.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.ClientProxy;
import com.briterix.texturefix.Host;
import com.briterix.texturefix.texture.FallbackIcon;
import com.briterix.texturefix.texture.MissingTextureTracker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Runs on the game's classes as the transformer patched them. */
@RunWith(Host.class)
public class TextureFixClassTransformerTest {

    private final File assets;

    public TextureFixClassTransformerTest() throws Exception {
        // Each test gets its own empty temporary folder, so any texture that the test does not
        // write is missing.
        assets = Files.createTempDirectory("assets").toFile();
    }

    @Test
    public void registerIconCleansNamesAndNeverReturnsNull() throws Exception {
        Host.png(assets, "minecraft/textures/blocks/stone.png", 16, 16);
        TextureMap map = new TextureMap(assets);
        assertTrue(map.registerIcon("stone") instanceof TextureAtlasSprite);
        // A missing name becomes a FallbackIcon whose name replaces the colon with an underscore
        // under the notexturefix:fallback/ prefix.
        assertEquals("notexturefix:fallback/mymod_gone", ((FallbackIcon) map.registerIcon("mymod:gone")).func_94215_i());
        assertEquals("notexturefix:fallback/missingno", map.registerIcon(null).func_94215_i());
        // Null and whitespace-only names both end on the missingno fallback, so registerIcon hands
        // back an icon rather than null.
        assertEquals("notexturefix:fallback/missingno", map.registerIcon("  ").func_94215_i());
    }

    @Test
    public void complainIsSkippedAndCounted() throws Exception {
        String out = Host.capture(() -> {
            new TextureMap(assets).registerIcon("mymod:gone");
            MissingTextureTracker.INSTANCE.dumpReport();
        });
        // Suppression is on by default, so the complaint's log line never appears, yet the tracker
        // still counts the skipped call.
        assertFalse(out, out.contains("Using missing texture"));
        assertTrue(out, out.contains("Suppressed complaints: 1"));
    }

    /** A map method that the complain match selects by name and descriptor, but that returns a value. */
    public static class IconReturningMap {
        /**
         * This method has the same name and IIcon parameter as the complaint method the
         * transformer matches, but it returns its argument; the test checks that the patched copy
         * still returns it.
         */
        public IIcon func_110578_a(IIcon icon) {
            return icon;
        }
    }

    @Test
    public void complainMatchLeavesValueReturningMethodsWorking() throws Exception {
        // Passes this nested class's own bytes under TextureMap's class name, so the transformer
        // treats them as its target.
        byte[] patched = new TextureFixClassTransformer().transform("bsv", "net.minecraft.client.renderer.texture.TextureMap",
            Files.readAllBytes(Paths.get(getClass().getResource("TextureFixClassTransformerTest$IconReturningMap.class").toURI())));
        // A one-off loader defines the patched bytes. The null name lets defineClass take the name
        // from the bytes, and the parent loader resolves IIcon.
        Class<?> map = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define(byte[] b) {
                return defineClass(null, b, 0, b.length);
            }
        }.define(patched);
        IIcon icon = new TextureAtlasSprite("stone", 16, 16);
        assertSame(icon, map.getMethod("func_110578_a", IIcon.class).invoke(map.newInstance(), icon));
    }

    @Test
    public void overflowIsLoggedAndExpandsTheNextStitch() throws Exception {
        // Runs the client proxy's init first, as the start does, before anything is stitched.
        new ClientProxy().init();
        // A 4096x1 sprite is wider than the 2048px default, so the first stitch overflows.
        Host.png(assets, "minecraft/textures/blocks/wide.png", 4096, 1);
        TextureMap map = new TextureMap(assets);
        map.registerIcon("wide");
        String out = Host.capture(map::loadTextureAtlas);
        assertTrue(out, out.contains("Atlas overflow intercepted: Unable to fit: wide"));
        // The overflow is caught and logged, but this stitch keeps 2048. The expansion takes
        // effect only at the next stitch, which runs at 2048 doubled, 4096.
        assertEquals(2048, map.getMaxTextureSize());
        map.loadTextureAtlas();
        assertEquals(4096, map.getMaxTextureSize());
    }

    @Test
    public void missingSimpleTextureLoadsWithTheFallbackId() throws Exception {
        // Neither file exists in the empty folder, so both loads fail inside the patched
        // loadTexture.
        SimpleTexture first = new SimpleTexture(new ResourceLocation("mymod:textures/gone.png"));
        SimpleTexture second = new SimpleTexture(new ResourceLocation("mymod:textures/lost.png"));
        first.loadTexture(assets);
        second.loadTexture(assets);
        assertNotEquals(-1, first.getGlTextureId());
        // Both missing textures share one fallback GL id instead of keeping -1.
        assertEquals(first.getGlTextureId(), second.getGlTextureId());
        String report = Host.capture(MissingTextureTracker.INSTANCE::dumpReport);
        // Each missing path is listed once in the report, together with its request count.
        assertTrue(report, report.contains("-> mymod:textures/gone.png (requested 1x)"));
    }

    @Test
    public void untargetedClassComesBackUnchanged() {
        // Arbitrary bytes under a name the transformer does not target must come back as the very
        // same array.
        byte[] basicClass = {1, 2, 3};
        assertSame(basicClass, new TextureFixClassTransformer().transform("a.B", "a.B", basicClass));
    }
}
