/*
 * Runs the mod through the loader's three lifecycle stages. Pre-init loads the config from the
 * file the loader suggests. Init hands off to the side-specific proxy. Post-init optionally dumps
 * the missing-texture report, cleans up the dynamic texture manager and logs how many textures
 * were patched. The config flags read at post-init depend on pre-init having run first.
 */
package com.briterix.texturefix;

import com.briterix.texturefix.config.TextureFixConfig;
import com.briterix.texturefix.texture.DynamicTextureManager;
import com.briterix.texturefix.texture.MissingTextureTracker;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main mod class for "No More Texture Errors"
 *
 * Intercepts the Minecraft 1.7.10 texture pipeline at ASM level,
 * replaces broken/missing textures with a dynamic fallback texture,
 * and handles atlas overflow without crashing.
 */
@Mod(
    modid = TextureFixMod.MODID,
    name = "No More Texture Errors",
    version = TextureFixMod.VERSION,
    acceptedMinecraftVersions = "[1.7.10]"
)
public class TextureFixMod {

    public static final String MODID   = "notexturefix";
    public static final String VERSION = "1.0.0";

    public static final Logger LOG = LogManager.getLogger(MODID);

    /**
     * The loader assigns ClientProxy on the client, which registers the stitch handlers and
     * initialises the texture subsystems. On a dedicated server it assigns CommonProxy, whose init
     * does nothing.
     */
    @SidedProxy(
        clientSide = "com.briterix.texturefix.ClientProxy",
        serverSide = "com.briterix.texturefix.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.Instance(MODID)
    public static TextureFixMod instance;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Must run before anything reads TextureFixConfig flags, such as dumpReportToLog below.
        TextureFixConfig.init(event.getSuggestedConfigurationFile());
        LOG.info("[NoTextureErrors] Pre-init complete. Dynamic texture fix active.");
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        if (TextureFixConfig.dumpReportToLog) MissingTextureTracker.INSTANCE.dumpReport();
        // Cleanup runs after the optional report dump. The logged count comes from the tracker,
        // not from the manager being cleaned.
        DynamicTextureManager.INSTANCE.cleanup();
        LOG.info("[NoTextureErrors] Post-init complete. Missing textures patched: "
                + MissingTextureTracker.INSTANCE.getPatchedCount());
    }
}
