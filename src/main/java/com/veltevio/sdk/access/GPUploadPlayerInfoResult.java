/*
 * Outcome of createPlayerInfo or uploadPlayerInfo, given to
 * IGPUploadPlayerInfoObsv.onUploadFinish.
 */
package com.veltevio.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;
}
