package com.briterix.texturefix;

import com.briterix.texturefix.texture.DynamicTextureManager;
import com.briterix.texturefix.texture.TextureAtlasExpander;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Client-side proxy: hooks into the texture stitch lifecycle.
 *
 * Lifecycle events used:
 *   TextureStitchEvent.Pre  – fired just before the atlas stitches its icons;
 *                             forwarded to the atlas expander.
 *   TextureStitchEvent.Post – fired after the atlas is baked;
 *                             forwarded to the atlas expander and the
 *                             dynamic texture manager.
 */
public class ClientProxy extends CommonProxy {

    /**
     * Registering this instance on the Forge bus is what lets the two stitch handlers below
     * receive events; the server-side proxy does none of this.
     */
    @Override
    public void init() {
        // Register client-only FML events
        MinecraftForge.EVENT_BUS.register(this);

        // Initialise our texture subsystems
        DynamicTextureManager.INSTANCE.initialize();
        TextureAtlasExpander.INSTANCE.initialize();

        TextureFixMod.LOG.info("[NoTextureErrors] Client proxy initialized.");
    }

    @SubscribeEvent
    public void onTextureStitchPre(TextureStitchEvent.Pre event) {
        TextureAtlasExpander.INSTANCE.onPreStitch(event.map);
    }

    @SubscribeEvent
    public void onTextureStitchPost(TextureStitchEvent.Post event) {
        // Both subsystems get the same baked map, the expander first and then the dynamic texture
        // manager.
        TextureAtlasExpander.INSTANCE.onPostStitch(event.map);
        DynamicTextureManager.INSTANCE.onAtlasReady(event.map);
    }
}
