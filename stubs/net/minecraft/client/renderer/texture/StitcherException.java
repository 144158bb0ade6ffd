// Host stand-in for the game's stitcher overflow exception; not the real game.
package net.minecraft.client.renderer.texture;

public class StitcherException extends RuntimeException {
    public StitcherException(String message) {
        super(message);
    }
}
