/*
 * Tests the per-domain fallback images. Every icon in one domain shares one cached image. The
 * first domain requested gets 0xFFFF00FF and the next gets 0xFF00FFFF. That colour fills the
 * top-left and bottom-right quadrants of a 16px image, with black elsewhere. A white domain label
 * appears only when drawDomainLabel is on and the size is not 8px.
 */
package com.briterix.texturefix.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.Host;
import com.briterix.texturefix.config.TextureFixConfig;

import java.awt.image.BufferedImage;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class FallbackTextureGeneratorTest {

    private final FallbackTextureGenerator generator = FallbackTextureGenerator.INSTANCE;

    /**
     * Any pure white pixel is taken as the sign that the label was drawn.
     */
    private static boolean hasLabel(BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == 0xFFFFFFFF) return true;
            }
        }
        return false;
    }

    @Test
    public void domainsGetOneCachedImageInPaletteOrder() {
        BufferedImage mymod = generator.getForIcon("mymod:gone");
        assertSame(mymod, generator.getForIcon("mymod:lost"));
        BufferedImage plain = generator.getForIcon("plain");
        assertEquals(0xFFFF00FF, mymod.getRGB(0, 0));
        // plain has no colon, so it counts as a separate domain from mymod and takes the next
        // palette colour.
        assertEquals(0xFF00FFFF, plain.getRGB(0, 0));
    }

    @Test
    public void topLeftAndBottomRightQuadrantsAreTheColour() {
        // The label is turned off so that its white text can't cover the sampled pixels.
        TextureFixConfig.drawDomainLabel = false;
        BufferedImage image = generator.getForIcon("mymod:gone");
        assertEquals(0xFFFF00FF, image.getRGB(7, 7));
        assertEquals(0xFFFF00FF, image.getRGB(8, 15));
        assertEquals(0xFF000000, image.getRGB(8, 7));
        // (8,7) and (7,8) lie just across the quadrant borders, so both are black.
        assertEquals(0xFF000000, image.getRGB(7, 8));
    }

    @Test
    public void labelNeedsTheSettingAndSixteenPixels() {
        // Each call uses a new domain so that an image cached under an earlier setting is not
        // reused.
        assertTrue(hasLabel(generator.getForIcon("a:x")));
        TextureFixConfig.drawDomainLabel = false;
        assertFalse(hasLabel(generator.getForIcon("b:x")));
        TextureFixConfig.drawDomainLabel = true;
        TextureFixConfig.fallbackTextureSize = 8;
        assertFalse(hasLabel(generator.getForIcon("c:x")));
    }
}
