package com.veltevio.sdk.config;

/**
 * Addresses of the platform server. The server is named by the system property gp.server.url
 * (gp.server.test.url in test mode); both default to this machine.
 */
public class Urls {

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    private static boolean sIsTestMode = false;

    public static void setIsTestMode(boolean isTestMode) {
        sIsTestMode = isTestMode;
    }

    private static String getServer() {
        // Read on each call, so a changed property or test mode applies to the next request.
        return System.getProperty(sIsTestMode ? "gp.server.test.url" : "gp.server.url", DEFAULT_SERVER);
    }

    public static String getLoginSimulationUrl() {
        return getServer() + "/3rd/login";
    }

    public static String getPaySimulationUrl() {
        return getServer() + "/3rd/order";
    }
}
