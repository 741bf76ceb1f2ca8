// Stand-in for the ad SDK (not available here): no network and no video; a load succeeds unless
// the position id is empty, and showAd reports a whole play at once.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private static final String TAG = "AdSDK";
    private final String posId;
    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(10000, "empty position id");
            return;
        }
        listener.onAdSuccess();
    }

    public void showAd() {
        Log.i(TAG, "reward video shown: " + posId);
        long start = System.currentTimeMillis();
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(System.currentTimeMillis() - start);
    }
}
