package com.veltevio.sdk.access;

import com.veltevio.sdk.bridge.GPApiWrapper;

/**
 * Entry point of the SDK: the one IGPApi of the process.
 */
public class GPApiFactory {
    public static IGPApi getGPApi() {
        // Hands out GPApiWrapper's instance as the public interface.
        return GPApiWrapper.getInstance();
    }
}
