/*
 * Tests the fallback texture manager. A missing SimpleTexture at start logs its path with a
 * nonzero GL id at debug level. The checkerboard built by initialize takes both configured
 * colours. Repeated requests for one icon name return the same FallbackIcon.
 */
package com.briterix.texturefix.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.Host;
import com.briterix.texturefix.config.TextureFixConfig;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import java.nio.file.Files;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class DynamicTextureManagerTest {

    @Test
    public void simpleTextureFailureIsRecordedWithItsPath() throws Exception {
        // The fallback line is logged at debug, so the notexturefix logger is lowered for this
        // launch. It is restored afterwards even if the launch throws.
        Configurator.setLevel("notexturefix", Level.DEBUG);
        String out;
        try {
            out = Host.launch(Files.createTempDirectory("game").toString(), "textures/gone.png");
        } finally {
            Configurator.setLevel("notexturefix", Level.INFO);
        }
        // The bare name textures/gone.png resolves under the minecraft domain.
        assertTrue(out, out.matches("(?s).*SimpleTexture fallback: minecraft:textures/gone.png -> GL id [1-9].*"));
    }

    @Test
    public void checkerboardTakesBothConfiguredColours() throws Exception {
        TextureFixConfig.fallbackColor1 = 0xFF112233;
        TextureFixConfig.fallbackColor2 = 0xFF445566;
        DynamicTextureManager.INSTANCE.initialize();
        Field field = DynamicTextureManager.class.getDeclaredField("fallbackImage");
        field.setAccessible(true);
        BufferedImage image = (BufferedImage) field.get(DynamicTextureManager.INSTANCE);
        assertEquals(0xFF112233, image.getRGB(0, 0));
        // On the 16px checkerboard, (0,0) and (15,15) take the first colour and (15,0) takes the
        // second.
        assertEquals(0xFF445566, image.getRGB(15, 0));
        assertEquals(0xFF112233, image.getRGB(15, 15));
    }

    @Test
    public void oneNameGetsOneFallbackIcon() {
        assertSame(DynamicTextureManager.INSTANCE.getOrCreateFallback("mymod:gone", null),
                DynamicTextureManager.INSTANCE.getOrCreateFallback("mymod:gone", null));
    }
}
