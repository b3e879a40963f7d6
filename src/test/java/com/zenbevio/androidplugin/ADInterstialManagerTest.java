/*
 * Tests ADInterstialManager with the stub SDK. Loads answer on the main looper, and the game
 * learns of a loaded or closed interstitial through UnityPlayer messages logged under the tag
 * Unity. The first test builds its activity without initSDK to see loads fail; the others use a
 * started activity.
 */
package com.zenbevio.androidplugin;

import static com.zenbevio.androidplugin.ADBannerManagerTest.idle;
import static com.zenbevio.androidplugin.ADBannerManagerTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.anythink.network.toutiao.TTATInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADInterstialManagerTest {

    /**
     * The message the game is expected to receive after each successful load.
     */
    private static final String LOADED = "MyADManager.InterstitialLoaded()";
    private final ADInterstialManager interstitial = new ADInterstialManager();

    @Test
    public void adsFailUntilInitSdkAndAFailedLoadIsRetriedTwoSecondsLater() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        interstitial.setActivity(activity);
        // The SDK is not started yet, so the stub fails this load with its SDK-not-started error
        // and nothing reaches the game.
        interstitial.initInterstial();
        idle();
        // The flag is set to true first, so the assert below shows that initSDK turns direct
        // download off.
        TTATInitManager.getInstance().setIsOpenDirectDownload(true);
        ADInitManager init = new ADInitManager();
        init.setActivity(activity);
        init.initSDK();
        assertFalse(TTATInitManager.getInstance().isOpenDirectDownload());
        // These are initSDK's calls in order; the init line names Application because the stub
        // logs the simple class name of the context it is given.
        assertEquals(List.of("integrationChecking", "init Application YOUR_APP_ID YOUR_APP_KEY",
                "setNetworkLogDebug false"), logs("ATSDK"));
        idle();
        assertEquals(List.of(), logs("Unity"));
        // The retry is expected two seconds after the failed load, in real time; by then the SDK
        // is started, so the retry succeeds.
        Thread.sleep(2500);
        idle();
        assertEquals(List.of(LOADED), logs("Unity"));
    }

    @Test
    public void showingAReadyAdTellsTheGameOfItsCloseThenLoadsTheNext() {
        interstitial.setActivity(ADBannerManagerTest.startedActivity());
        interstitial.initInterstial();
        idle();
        interstitial.showInterstial();
        idle();
        // The stub reports show and close at once; the manager tells the game of the close and
        // then loads the next ad, hence LOADED on both sides.
        assertEquals(List.of(LOADED, "MyADManager.CloseInterstitial()", LOADED), logs("Unity"));
    }

    @Test
    public void showingWithNothingReadyOnlyLoads() {
        interstitial.setActivity(ADBannerManagerTest.startedActivity());
        interstitial.initInterstial();
        // No idle comes before show, so the first load has not answered and no ad is ready; the
        // test expects show to only start another load, giving two LOADED messages.
        interstitial.showInterstial();
        idle();
        assertEquals(List.of(LOADED, LOADED), logs("Unity"));
    }
}
