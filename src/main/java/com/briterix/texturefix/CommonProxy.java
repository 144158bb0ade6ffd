package com.briterix.texturefix;

/**
 * Base proxy shared by client and server sides.
 * Only initialises logic that is common between both sides.
 */
public class CommonProxy {

    /**
     * Does nothing here; ClientProxy overrides it to set up the texture subsystems.
     */
    public void init() {
        // Common-side initialisation (server and client follow this)
    }
}
