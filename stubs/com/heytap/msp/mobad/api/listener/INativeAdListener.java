// Stand-in for the ad SDK (not available here): what a native ad load tells its listener.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeAdListener {
    void onAdSuccess(List<INativeAdData> list);

    void onAdFailed(NativeAdError adError);

    void onAdError(NativeAdError adError, INativeAdData adData);
}
