// Host stand-in for the game's atlas sprite; not the real game.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.IIcon;

public class TextureAtlasSprite implements IIcon {
    private final String name;
    final int width;
    final int height;
    private float minU, maxU, minV, maxV;

    public TextureAtlasSprite(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /** Sets the u/v range from the sprite's place in a square atlas of the given size. */
    void place(int x, int y, int atlasSize) {
        minU = (float) x / atlasSize;
        maxU = (float) (x + width) / atlasSize;
        minV = (float) y / atlasSize;
        maxV = (float) (y + height) / atlasSize;
    }

    @Override public int func_94211_a() { return width; }
    @Override public int func_94216_b() { return height; }
    @Override public float func_94209_e() { return minU; }
    @Override public float func_94212_f() { return maxU; }
    @Override public float func_94214_a(double offset) { return (float) (minU + (maxU - minU) * offset / 16.0); }
    @Override public float func_94206_g() { return minV; }
    @Override public float func_94210_h() { return maxV; }
    @Override public float func_94207_b(double offset) { return (float) (minV + (maxV - minV) * offset / 16.0); }
    @Override public String func_94215_i() { return name; }
}
