/*
 * Outcome of login or reLogin, given to IGPUserObsv.onFinish as a code.
 */
package com.veltevio.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
