/*
 * Shows one banner ad at the bottom centre of a Unity activity and reports its state back to
 * Unity. setActivity must run first: it stores the activity and sizes the banner from the screen,
 * and initBanner then builds the view, attaches it with those layout params and starts loading.
 * The listener drives the rest: a load applies the last requested visibility and sends the height
 * to Unity, a failure retries, and a close tears the view down. _is_visible, _banner and isReady
 * carry state between these callbacks and Unity's calls.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class ADBannerManager {

    /**
     * Static, so every instance shares the activity last passed to setActivity.
     */
    private static Activity _activity;
    private boolean _is_visible = false;
    private ATBannerView _banner = null;
    private int _width;
    private int _height;
    public int _banner_y = 0;
    private LayoutParams _layoutParams;

    public void setActivity(Activity activity) {
        _activity = activity;
        Point point = new Point();
        _activity.getWindowManager().getDefaultDisplay().getSize(point);
        double ratio = 1;
        // Landscape screens get a banner 2.5 times narrower than the screen, and portrait uses the
        // full width. Example: 2340x1080 gives width 936 and height round(936/6.4) = 146, while
        // 1080x2340 gives 1080 and 169.
        if (point.x > point.y) {
            ratio = 2.5;
        }
        _width = (int) Math.round(point.x / ratio);
        _height = Math.round(_width / 6.4f);
        _layoutParams = new LayoutParams(_width, _height);
        _layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
    }

    public void initBanner() {
        // Repeated calls while a banner exists return here, so no second view is added.
        if (_banner != null) {
            return;
        }

        _banner = new ATBannerView(_activity);

        _banner.setPlacementId("YOUR_BANNER_PLACEMENT_ID");

        _activity.addContentView(_banner, _layoutParams);

        _banner.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.i("banner_ads", "banner onBannerLoaded");
                // Applies the visibility requested before the load finished; _banner is already
                // set here, so this does not call initBanner again.
                setVisible(_is_visible);
                changeBannerY();
                onBannerSuccess();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // 两秒后加载下一个广告
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        timer.cancel();
                        _banner.loadAd();
                    }
                };
                // Retries the load after 2000 ms on a Timer whose thread ends once it has run.
                timer.schedule(task, 2000);
                Log.i("banner_ads", "banner onBannerFailed--error_code = " + adError.getCode() + "--"
                        + adError.getDesc());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.i("banner_ads", "banner onBannerClicked : " + entity.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.i("banner_ads", "banner onBannerShow : " + entity.toString());
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i("banner_ads", "banner onBannerClose : " + entity.toString());
                ((ViewGroup) _banner.getParent()).removeView(_banner);
                _banner.destroy();
                _banner = null;
                UnityPlayer.UnitySendMessage("MyADManager", "CloseBanner", "");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.i("banner_ads", "banner onBannerAutoRefreshed : " + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i("banner_ads",
                        "banner onBannerAutoRefreshFail : " + adError.getCode() + "--" + adError.getDesc());
            }
        });

        _banner.loadAd();
    }

    public int getBannerHeight() {
        return _height;
    }

    public int getBannerWidth() {
        return _width;
    }

    /**
     * Records the request first so a banner still loading picks it up in onBannerLoaded; with no
     * banner, false only records it and true starts one.
     */
    public void setVisible(boolean visible) {
        _is_visible = visible;
        if (_banner == null) {
            if (visible) {
                initBanner();
            }
            return;
        }
        changeBannerY();
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        _banner.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            Log.i("banner_ads", "1");
        }
    }

    /**
     * Copies the public _banner_y into the top margin of the layout params shared with the
     * attached view.
     */
    public void changeBannerY() {
        Log.i("banner_ads", "change Banner Y" + _banner_y);
        _layoutParams.topMargin = _banner_y;
    }

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dip2px(Activity context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to nearest: at density 3, 50
        // dp gives 150.5, so 150 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从px转成dp
     */
    public static int px2dip(Activity context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding: 100 px at density 3 gives 33.33 + 0.5, so 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Set true by onBannerSuccess and read by IsBannerReady.
     */
    boolean isReady = false;

    public void onBannerSuccess() {
        isReady = true;
        UnityPlayer.UnitySendMessage("MyADManager", "getBannerHeight", String.valueOf(_height));
    }

    /**
     * Answers Unity only once a banner has loaded; otherwise it sends nothing.
     */
    public void IsBannerReady() {
        if (isReady) {
            UnityPlayer.UnitySendMessage("MyADManager", "ShowBanner", "");
        }
    }

}
