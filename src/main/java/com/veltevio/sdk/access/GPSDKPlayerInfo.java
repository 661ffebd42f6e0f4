/*
 * Plain holder of the player's role that the game passes to createPlayerInfo and uploadPlayerInfo.
 * Every field is public and set by the caller, and toString prints all nine of them.
 */
package com.veltevio.sdk.access;

/**
 * The player's role, as the game reports it.
 */
public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mBalance;
    public String mGameVipLevel;
    public String mPartyName;
    public int mType;

    @Override
    public String toString() {
        return "GPSDKPlayerInfo{mGameLevel=" + mGameLevel + ", mPlayerId=" + mPlayerId + ", mPlayerNickName="
                + mPlayerNickName + ", mServerId=" + mServerId + ", mServerName=" + mServerName + ", mBalance="
                + mBalance + ", mGameVipLevel=" + mGameVipLevel + ", mPartyName=" + mPartyName + ", mType=" + mType + "}";
    }
}
