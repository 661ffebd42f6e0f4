/*
 * Outcome of initSdk, given to IGPSDKInitObsv.onInitFinish as one code.
 */
package com.veltevio.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
