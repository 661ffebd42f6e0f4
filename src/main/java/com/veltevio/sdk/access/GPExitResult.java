/*
 * Result handed to IGPExitObsv.onExitFinish, carrying one result code.
 */
package com.veltevio.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
