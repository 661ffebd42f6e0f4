/* Stand-in for the Nox (Yeshen) sign-in and billing SDK (outside service, not rebuilt): only the members this app calls. */
package com.bignox.sdk.export.entity;

public class KSConsumeEntity {

    private String mGoodsTitle;
    private String mGoodsDesc;
    private String mGoodsOrderId;
    private long mOrderCoin;
    private String mPrivateInfo;

    public void setGoodsTitle(String goodsTitle) {
        mGoodsTitle = goodsTitle;
    }

    public void setGoodsDesc(String goodsDesc) {
        mGoodsDesc = goodsDesc;
    }

    public void setGoodsOrderId(String goodsOrderId) {
        mGoodsOrderId = goodsOrderId;
    }

    public long getOrderCoin() {
        return mOrderCoin;
    }

    public void setOrderCoin(long orderCoin) {
        mOrderCoin = orderCoin;
    }

    public void setPrivateInfo(String privateInfo) {
        mPrivateInfo = privateInfo;
    }

    @Override
    public String toString() {
        return "KSConsumeEntity{goodsTitle=" + mGoodsTitle + ", goodsDesc=" + mGoodsDesc + ", goodsOrderId="
                + mGoodsOrderId + ", orderCoin=" + mOrderCoin + ", privateInfo=" + mPrivateInfo + "}";
    }
}
