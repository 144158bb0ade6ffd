// Host stand-in for Forge's stitch events; not the real Forge.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.texture.TextureMap;

public class TextureStitchEvent {
    public final TextureMap map;

    public TextureStitchEvent(TextureMap map) {
        this.map = map;
    }

    /** Posted before the map stitches its sprites. */
    public static class Pre extends TextureStitchEvent {
        public Pre(TextureMap map) { super(map); }
    }

    /** Posted after the map has stitched its sprites. */
    public static class Post extends TextureStitchEvent {
        public Post(TextureMap map) { super(map); }
    }
}
