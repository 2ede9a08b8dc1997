// Stand-in for the U8 channel layer's RewardVideoAdListener: the steps of a rewarded video ad.
package com.u8.sdk.ad;

public interface RewardVideoAdListener {
    void onRequestADSuccess();

    void onRequestADFail(int code);

    void onRewardVideoAdComplete();

    void onRewardVideoAdCancel();

    void onRewardVideoAdClose(Boolean isNeedServerNotice);

    void onRewardVideoAdSkipped();
}
