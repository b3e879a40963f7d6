// Stand-in for the ad SDK's interstitial: no ad is fetched. load answers on the main thread as
// ATSDK.loadError allows; a ready ad, once shown, is dismissed at once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * The activity passed to show is ignored here, while the SDK presents the full-screen ad from that
 * activity; there is no ad to present.
 */
public class ATInterstitial {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private volatile ATInterstitialListener listener;
    private volatile boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            AdError error = ATSDK.loadError(context);
            if (error != null) {
                listener.onInterstitialAdLoadFail(error);
                return;
            }
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdClose(info);
    }
}
