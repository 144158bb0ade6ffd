/*
 * Tests how the atlas expander turns expansion requests into a new max size at the next stitch.
 * After initialize reads the GPU limit, each request doubles the size up to that limit. A request
 * at the limit is refused with a log line. Before initialize every request is refused, and
 * onPreStitch writes a size only once per request.
 */
package com.briterix.texturefix.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.Host;

import java.io.File;

import net.minecraft.client.renderer.texture.TextureMap;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class TextureAtlasExpanderTest {

    private final TextureAtlasExpander expander = TextureAtlasExpander.INSTANCE;
    private final TextureMap map = new TextureMap(new File("assets"));

    private int expandAndStitch() {
        expander.requestExpansion();
        expander.onPreStitch(map);
        return map.getMaxTextureSize();
    }

    @Test
    public void expansionDoublesUpToTheGpuMaxThenRefuses() throws Exception {
        // Sets a 6000px GPU limit for initialize to read, then clears the property whether or not
        // initialize throws.
        System.setProperty("gl.maxTextureSize", "6000");
        try {
            expander.initialize();
        } finally {
            System.clearProperty("gl.maxTextureSize");
        }
        assertEquals(4096, expandAndStitch());
        // Doubling 4096 would give 8192, which is above the 6000 limit, so the size is capped at
        // 6000.
        assertEquals(6000, expandAndStitch());
        String out = Host.capture(expander::requestExpansion);
        assertTrue(out, out.contains("Cannot expand atlas further! Already at GPU max (6000px)"));
    }

    @Test
    public void everyRequestIsRefusedBeforeInitialize() {
        // Without initialize the request is refused, so the stitch keeps the default 2048.
        assertEquals(2048, expandAndStitch());
    }

    @Test
    public void preStitchWritesTheSizeOnlyOnceAfterARequest() {
        expander.initialize();
        expander.onPreStitch(map);
        assertEquals(2048, map.getMaxTextureSize());
        assertEquals(4096, expandAndStitch());
        TextureMap next = new TextureMap(new File("assets"));
        expander.onPreStitch(next);
        // The earlier stitch already used the pending request, so a new map keeps its default.
        assertEquals(2048, next.getMaxTextureSize());
    }
}
