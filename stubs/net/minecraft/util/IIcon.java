// Host stand-in for the game's icon interface (size, u/v range and name); not the real game.
package net.minecraft.util;

public interface IIcon {
    /** Width in pixels. */
    int func_94211_a();
    /** Height in pixels. */
    int func_94216_b();
    /** Min u. */
    float func_94209_e();
    /** Max u. */
    float func_94212_f();
    /** u at an offset of 0..16 across the icon. */
    float func_94214_a(double offset);
    /** Min v. */
    float func_94206_g();
    /** Max v. */
    float func_94210_h();
    /** v at an offset of 0..16 down the icon. */
    float func_94207_b(double offset);
    /** Icon name. */
    String func_94215_i();
}
