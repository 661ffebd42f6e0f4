package com.veltevio.sdk.access;

/**
 * Events the SDK raises by itself, from its own account screens.
 */
public interface IGPSDKInnerEventObserver {
    /**
     * Set through IGPApi.setSDKInnerEventObserver; raised without any call from the game.
     */
    void onSdkLogout();

    void onSdkSwitchAccount();
}
