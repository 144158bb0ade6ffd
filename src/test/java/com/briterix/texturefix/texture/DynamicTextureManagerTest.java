package com.briterix.texturefix.texture;

import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.Host;

import java.nio.file.Files;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.Test;

public class DynamicTextureManagerTest {

    @Test
    public void simpleTextureFailureIsRecordedWithItsPath() throws Exception {
        Configurator.setLevel("notexturefix", Level.DEBUG);
        String out;
        try {
            out = Host.launch(Files.createTempDirectory("game").toString(), "textures/gone.png");
        } finally {
            Configurator.setLevel("notexturefix", Level.INFO);
        }
        assertTrue(out, out.matches("(?s).*SimpleTexture fallback: minecraft:textures/gone.png -> GL id [1-9].*"));
    }
}
