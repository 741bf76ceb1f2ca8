// Stand-in for the ad SDK (not available here): no network; every load answers later, on the main
// thread, one plain ad whose image and logo are Android's own drawables, and an empty position id
// fails.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private static final String TAG = "AdSDK";
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(new NativeAdError(10000, "empty position id"));
                    return;
                }
                listener.onAdSuccess(Collections.<INativeAdData>singletonList(new AdData(posId)));
            }
        });
    }

    private static INativeAdFile file(final int drawableId) {
        return new INativeAdFile() {
            @Override
            public String getUrl() {
                return "drawable://" + drawableId;
            }
        };
    }

    private static class AdData implements INativeAdData {
        private final String posId;

        AdData(String posId) {
            this.posId = posId;
        }

        @Override
        public boolean isAdValid() {
            // Always true in this stub, so an ad never goes stale; the SDK can return false for an
            // ad that is no longer valid.
            return true;
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(file(android.R.drawable.ic_menu_gallery));
        }

        @Override
        public INativeAdFile getLogoFile() {
            return file(android.R.drawable.star_on);
        }

        @Override
        public String getTitle() {
            return "广告 " + posId;
        }

        @Override
        public String getDesc() {
            return "广告位 " + posId + " 的示例广告";
        }

        @Override
        public String getClickBnText() {
            return "查看详情";
        }

        @Override
        public void onAdShow(View view) {
            // Only logs in this stub; in the SDK this call reports the ad's exposure.
            Log.i(TAG, "native ad shown: " + posId);
        }

        @Override
        public void onAdClick(View view) {
            Log.i(TAG, "native ad clicked: " + posId);
        }
    }
}
