/*
 * Gives any missing icon the same fixed texture coordinates, U and V both from 0 to 1/16, and
 * reports the configured size for both of its int getters. The name is derived from the requested
 * one, so fallbacks stay distinguishable by name while sharing one texture region.
 */
package com.briterix.texturefix.texture;

import com.briterix.texturefix.TextureFixMod;

import net.minecraft.util.IIcon;

/**
 * A lightweight IIcon implementation that always returns the UV coords
 * of the first 1/16 x 1/16 tile of the atlas.
 */
public class FallbackIcon implements IIcon {

    private static final float U_MIN = 0f;
    private static final float U_MAX = 1f / 16f;
    private static final float V_MIN = 0f;
    private static final float V_MAX = 1f / 16f;

    private final String iconName;
    private final int size;

    public FallbackIcon(String iconName, int size) {
        // The colon is replaced so the result holds only the MODID separator, e.g.
        // "minecraft:stone" becomes MODID + ":fallback/minecraft_stone".
        this.iconName = TextureFixMod.MODID + ":fallback/" + iconName.replace(':', '_');
        this.size = size;
    }

    @Override
    public int func_94211_a() { return size; }

    @Override
    public int func_94216_b() { return size; }

    @Override
    public float func_94209_e() { return U_MIN; }

    @Override
    public float func_94212_f() { return U_MAX; }

    @Override
    public float func_94214_a(double offset) {
        // An offset from 0 to 16 is scaled linearly into the tile, e.g. offset 8 gives 1/32.
        return (float) (U_MIN + (U_MAX - U_MIN) * (offset / 16.0));
    }

    @Override
    public float func_94206_g() { return V_MIN; }

    @Override
    public float func_94210_h() { return V_MAX; }

    @Override
    public float func_94207_b(double offset) {
        return (float) (V_MIN + (V_MAX - V_MIN) * (offset / 16.0));
    }

    @Override
    public String func_94215_i() { return iconName; }
}
