package com.veltevio.sdk.config;

/**
 * The game's id and key on the platform, as initSdk is given them.
 */
public class Config {
    /**
     * Static and mutable, so every part of the SDK reads the values last set.
     */
    public static String CP_APP_ID = "";
    public static String CP_APP_KEY = "";
}
