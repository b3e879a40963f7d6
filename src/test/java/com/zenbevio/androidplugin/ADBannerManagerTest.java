/*
 * Drives ADBannerManager against the stub ad SDK under Robolectric. Each test starts an activity
 * with the SDK initialised and attaches the manager to it. It then checks the banner view placed
 * in the activity's content frame and the messages sent to the game, which the UnityPlayer stub
 * writes to the log under the tag Unity. Loads answer on the main looper, so tests call idle
 * before reading results. The static helpers are shared with the interstitial test and
 * UnityGameExample.
 */
package com.zenbevio.androidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.anythink.banner.api.ATBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ADBannerManagerTest {

    private final ADBannerManager banner = new ADBannerManager();
    private Activity activity;
    private ViewGroup content;

    /**
     * Keeps only the message text of each entry for the tag, in the order logged, so a test can
     * compare a whole sequence of calls at once.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() creates, starts and resumes the activity. initSDK is then run for it so that the
     * stub's loadError sees the SDK started for this application and banner loads can succeed.
     */
    static Activity startedActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADInitManager init = new ADInitManager();
        init.setActivity(activity);
        init.initSDK();
        return activity;
    }

    @Before
    public void setUp() {
        activity = startedActivity();
        content = activity.findViewById(android.R.id.content);
        banner.setActivity(activity);
    }

    /**
     * Fails unless the content frame holds exactly one child, which is taken to be the banner.
     */
    private ATBannerView bannerView() {
        assertEquals(1, content.getChildCount());
        return (ATBannerView) content.getChildAt(0);
    }

    /**
     * Builds the log line for sending the current banner height to MyADManager, for example
     * MyADManager.getBannerHeight(169) at w360dp xxhdpi.
     */
    private String heightMessage() {
        return "MyADManager.getBannerHeight(" + banner.getBannerHeight() + ")";
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void portraitBannerIsFullWidthAt6point4To1() {
        assertEquals(1080, banner.getBannerWidth());
        assertEquals(169, banner.getBannerHeight());
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land-xxhdpi")
    public void landscapeBannerIsA2point5thOfTheWidth() {
        assertEquals(960, banner.getBannerWidth());
        assertEquals(150, banner.getBannerHeight());
    }

    @Test
    public void initBannerAddsOneBannerThatLoadsAndTellsTheGameItsHeight() {
        // _banner_y is set before initBanner, and the test expects it to appear as the top margin
        // once the banner has loaded.
        banner._banner_y = 40;
        banner.initBanner();
        // A second call must not add a second banner, which bannerView checks by counting
        // children.
        banner.initBanner();
        LayoutParams params = (LayoutParams) bannerView().getLayoutParams();
        assertEquals(List.of(banner.getBannerWidth(), banner.getBannerHeight(), Gravity.BOTTOM | Gravity.CENTER),
                List.of(params.width, params.height, params.gravity));
        idle();
        // A loaded banner still stays GONE until the game asks for it to be shown.
        assertEquals(View.GONE, bannerView().getVisibility());
        assertEquals(40, params.topMargin);
        // A single height message proves that the repeated initBanner did not load or report a
        // second time.
        assertEquals(List.of(heightMessage()), logs("Unity"));
    }

    @Test
    public void loadFailingForWantOfANetworkIsRetriedTwoSecondsLater() throws InterruptedException {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        var network = manager.getActiveNetworkInfo();
        var connectivity = shadowOf(manager);
        // With no active network, the stub's loadError returns its no-network error, so the first
        // load fails.
        connectivity.setActiveNetworkInfo(null);
        banner.initBanner();
        idle();
        // The network comes back at once, but the failed load must not be retried on this idle, so
        // nothing reaches the game yet.
        connectivity.setActiveNetworkInfo(network);
        idle();
        assertEquals(List.of(), logs("Unity"));
        // This is a real-time wait of 2500 ms, 500 ms past the expected two-second retry; idle
        // then runs whatever the retry posted to the main looper.
        Thread.sleep(2500);
        idle();
        assertEquals(List.of(heightMessage()), logs("Unity"));
    }

    @Test
    public void isBannerReadyAnswersShowBannerOnlyOnceABannerHasLoaded() {
        // No banner exists yet, so the call sends nothing to the game.
        banner.IsBannerReady();
        assertEquals(List.of(), logs("Unity"));
        banner.initBanner();
        idle();
        banner.IsBannerReady();
        // The height message comes from the load, and ShowBanner comes from the second
        // IsBannerReady.
        assertEquals(List.of(heightMessage(), "MyADManager.ShowBanner()"), logs("Unity"));
    }

    @Test
    public void setVisibleShowsHidesAndMovesTheBanner() {
        // Hiding before any banner exists must not create one.
        banner.setVisible(false);
        assertEquals(0, content.getChildCount());
        // Showing with no banner creates one, and idle lets it load.
        banner.setVisible(true);
        idle();
        assertEquals(View.VISIBLE, bannerView().getVisibility());
        banner.setVisible(false);
        assertEquals(View.GONE, bannerView().getVisibility());
        banner._banner_y = 120;
        // changeBannerY moves the existing banner by copying _banner_y into its top margin.
        banner.changeBannerY();
        assertEquals(120, ((LayoutParams) bannerView().getLayoutParams()).topMargin);
    }

    @Test
    public void closingTheBannerRemovesItAndTellsTheGame() {
        banner.setVisible(true);
        idle();
        ATBannerView closed = bannerView();
        // The close control is the stub banner's first child, and clicking it fires onBannerClose.
        closed.getChildAt(0).performClick();
        assertEquals(0, content.getChildCount());
        assertEquals(List.of(heightMessage(), "MyADManager.CloseBanner()"), logs("Unity"));
        banner.setVisible(true);
        // After a close, a later show must build a new banner view rather than reuse the removed
        // one.
        assertNotSame(closed, bannerView());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void dpAndPxRoundToTheNearest() {
        assertEquals(28, ADBannerManager.dip2px(activity, 10));
        assertEquals(36, ADBannerManager.px2dip(activity, 100));
    }
}
