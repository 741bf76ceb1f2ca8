// Stand-in for the ad SDK (not available here): what a rewarded video ad tells its listener.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long playTimeMillis);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onAdClick(long playTimeMillis);

    void onReward(Object... objs);
}
