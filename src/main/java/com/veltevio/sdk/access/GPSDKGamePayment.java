/*
 * Plain holder of one purchase for IGPApi.buy: the item with its price, original price and count,
 * the player and server it is for, and the activity the purchase starts from. Every field is
 * public and set by the caller. toString lists every field except mCurrentActivity, so printing a
 * payment never prints the activity.
 */
package com.veltevio.sdk.access;

import android.app.Activity;

/**
 * What the game buys: prices in yuan.
 */
public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public float mItemOrigPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mRate;

    @Override
    public String toString() {
        return "GPSDKGamePayment{mItemName=" + mItemName + ", mPaymentDes=" + mPaymentDes + ", mItemPrice=" + mItemPrice
                + ", mItemOrigPrice=" + mItemOrigPrice + ", mItemCount=" + mItemCount + ", mSerialNumber=" + mSerialNumber
                + ", mItemId=" + mItemId + ", mReserved=" + mReserved + ", mPlayerId=" + mPlayerId
                + ", mPlayerNickName=" + mPlayerNickName + ", mServerId=" + mServerId + ", mServerName=" + mServerName
                + ", mRate=" + mRate + "}";
    }
}
