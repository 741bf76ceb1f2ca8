// Stand-in for the ad SDK (not available here): no network; every load gets one plain labelled
// banner, and an empty position id fails.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private static final String TAG = "AdSDK";
    private final Activity activity;
    private final String posId;
    private IBannerAdListener listener;
    private TextView adView;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        if (adView == null) {
            adView = new TextView(activity);
            adView.setText("广告 " + posId);
            adView.setTextColor(Color.WHITE);
            adView.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa0));
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "banner clicked: " + posId);
                    listener.onAdClick();
                }
            });
        }
        return adView;
    }

    public void loadAd() {
        if (posId == null || posId.isEmpty()) {
            listener.onAdFailed(10000, "empty position id");
            return;
        }
        // Ready and shown are both reported before loadAd returns, while the SDK fetches the
        // banner over the network and calls the listener later.
        listener.onAdReady();
        Log.i(TAG, "banner shown: " + posId);
        listener.onAdShow();
    }

    /** Takes the ad's view off the screen. */
    public void destroyAd() {
        Log.i(TAG, "banner destroyed: " + posId);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
