/*
 * Loads and shows a full-screen interstitial ad for a Unity activity and tells Unity when one is
 * loaded or closed. setActivity must run before initInterstial, which creates the ad with its
 * listener and starts the first load; showInterstial needs that ad to exist. The listener keeps an
 * ad queued: a failed load retries, and a closed ad triggers the next load.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class ADInterstialManager {

    /**
     * Static, so all instances share the last activity set.
     */
    private static Activity _activity;
    private ATInterstitial _interstitial = null;

    public void setActivity(Activity activity) {
        _activity = activity;
    }

    public void initInterstial() {

        _interstitial = new ATInterstitial(_activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        _interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // Sends InterstitialLoaded to Unity after every successful load, including the
                // retries and the reloads that follow a close.
                onInterstitialSuccess();
                Log.i("interstial_ads", "interstial onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i("interstial_ads", "interstial onInterstitialAdLoadFail--error_code = " + adError.getCode() + "--"
                        + adError.getDesc());
                // 两秒后加载下一个广告
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        timer.cancel();
                        _interstitial.load();
                    }
                };
                // Retries after 2000 ms on a Timer whose thread ends once it has run.
                timer.schedule(task, 2000);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.i("interstial_ads", "interstial onInterstitialAdClicked : " + entity.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.i("interstial_ads", "interstial onInterstitialAdShow : " + entity.toString());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.i("interstial_ads", "interstial onInterstitialAdClose : " + entity.toString());
                // Tells Unity first, then loads the next ad so that a later showInterstial can
                // find one ready.
                onInterstitialCloseComplete();
                _interstitial.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Log.i("interstial_ads", "interstial onInterstitialAdVideoStart : " + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.i("interstial_ads", "interstial onInterstitialAdVideoEnd : " + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i("interstial_ads", "interstial onInterstitialAdVideoError--error_code = " + adError.getCode()
                        + "--" + adError.getDesc());
            }
        });
        _interstitial.load();
    }

    /**
     * If no ad is ready, this only starts a load and shows nothing; the InterstitialLoaded message
     * then reports when one is available.
     */
    public void showInterstial() {
        if (_interstitial.isAdReady()) {
            _interstitial.show(_activity);
        } else {
            _interstitial.load();
        }
    }

    /**
     * UnitySendMessage calls the named method on the Unity GameObject MyADManager and passes an
     * empty string as its argument.
     */
    public void onInterstitialSuccess() {
        UnityPlayer.UnitySendMessage("MyADManager", "InterstitialLoaded", "");
    }

    public void onInterstitialCloseComplete() {
        UnityPlayer.UnitySendMessage("MyADManager", "CloseInterstitial", "");
    }

}
