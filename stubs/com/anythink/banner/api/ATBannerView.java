// Stand-in for the ad SDK's banner view: no ad is fetched. loadAd, from any thread, answers on the
// main thread as ATSDK.loadError allows. A tap gives clicked; the close control, a child, gives close.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/**
 * Unlike the SDK's banner view, whose destroy releases the loaded ad, destroy here only drops the
 * listener; the view itself and its taps stay in place.
 */
public class ATBannerView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String placementId;
    private volatile ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> listener.onBannerClose(new ATAdInfo(placementId)));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> listener.onBannerClicked(new ATAdInfo(placementId)));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            AdError error = ATSDK.loadError(getContext());
            if (listener == null) {
                return;
            } else if (error != null) {
                listener.onBannerFailed(error);
            } else {
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo(placementId));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
