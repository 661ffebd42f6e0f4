/* Stand-in for the TalkingData analytics SDK (outside code; ChuKongSDK.initCountSDK has no caller): only the members this app calls. */
package com.tendcloud.tenddata;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS
    }

    private final String mAccountId;
    private AccountType mAccountType;

    private TDGAAccount(String accountId) {
        mAccountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType accountType) {
        mAccountType = accountType;
    }
}
