// Host stand-in for the game's stitcher: places sprites row by row in a square atlas; not the
// real game.
package net.minecraft.client.renderer.texture;

public class Stitcher {
    private final int maxSize;
    private int x, y, rowHeight;

    public Stitcher(int maxSize) {
        this.maxSize = maxSize;
    }

    public void addSprite(TextureAtlasSprite sprite) {
        if (x + sprite.width > maxSize) {
            x = 0;
            y += rowHeight;
            rowHeight = 0;
        }
        if (sprite.width > maxSize || y + sprite.height > maxSize) {
            throw new StitcherException("Unable to fit: " + sprite.func_94215_i() + " - size: "
                    + sprite.width + "x" + sprite.height + " in a " + maxSize + "px atlas");
        }
        sprite.place(x, y, maxSize);
        x += sprite.width;
        rowHeight = Math.max(rowHeight, sprite.height);
    }
}
