package com.altelix;

/**
 * Constants holder for the altelix mod id and version.
 */
public class Tags {
    public static final String VERSION = "1.0.0";
    public static final String MODID = "altelix";

    /**
     * Private constructor so the class is never instantiated.
     */
    private Tags() {}
}
