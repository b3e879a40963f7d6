/*
 * Makes the calls a Unity game would make on the plugin, in a game's order, and prints the
 * banner's state after each step instead of asserting anything. One activity is shared by the
 * init, banner and interstitial managers. initSDK runs first, because the stub SDK fails every
 * load made before it. ShadowLog is echoed to standard output, so SDK and game messages appear
 * between the step lines. The run ends by preparing a media player through MediaPlayerController,
 * whose listener prints once it is prepared.
 */
package com.zenbevio.androidplugin;

import static com.zenbevio.androidplugin.ADBannerManagerTest.idle;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.anythink.banner.api.ATBannerView;
import com.anythink.expressad.foundation.player.MediaPlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The start, not a test: does the Unity game's part and prints what it sees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class UnityGameExample {

    /**
     * The activity's content frame; its first child, if any, is the banner.
     */
    private ViewGroup content;

    /**
     * Runs pending main-looper work and then describes the content frame's first child as width x
     * height, visibility and top margin, or none when the frame is empty; for example, after
     * initBanner the width and height are 1080x169 at this class's qualifiers.
     */
    private void idleAndPrint(String step) {
        idle();
        View view = content.getChildAt(0);
        String banner = "none";
        if (view != null) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            // Any visibility other than VISIBLE, INVISIBLE included, is printed as GONE.
            banner = params.width + "x" + params.height + (view.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE")
                    + ", top margin " + params.topMargin;
        }
        System.out.println("game: " + step + " -> banner " + banner);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every later Log call is also written to standard output, so the SDK and Unity messages
        // show up in the printout.
        ShadowLog.stream = System.out;
        content = activity.findViewById(android.R.id.content);
        ADInitManager init = new ADInitManager();
        ADBannerManager banner = new ADBannerManager();
        ADInterstialManager interstitial = new ADInterstialManager();
        init.setActivity(activity);
        banner.setActivity(activity);
        interstitial.setActivity(activity);
        init.initSDK();

        banner.initBanner();
        idleAndPrint("initBanner");
        banner.IsBannerReady();
        banner.setVisible(false);
        idleAndPrint("setVisible(false)");
        // The new top margin is set before the banner is shown, and the next printout shows which
        // margin the banner then has.
        banner._banner_y = 200;
        banner.setVisible(true);
        idleAndPrint("_banner_y = 200, setVisible(true)");
        ((ATBannerView) content.getChildAt(0)).getChildAt(0).performClick();
        idleAndPrint("tap on the close control");
        // The close removed the banner, so this call builds a new one.
        banner.setVisible(true);
        idleAndPrint("setVisible(true)");

        interstitial.initInterstial();
        idle();
        interstitial.showInterstial();
        idle();

        // These are the same media details as in MediaPlayerControllerTest, so the shadow player
        // can prepare ad.mp4 without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("ad.mp4");
        MediaPlayerController controller = new MediaPlayerController();
        controller.setPreparedListener(mp -> System.out.println("ad SDK: media player prepared"));
        controller.attachAndPrepare(player, "ad.mp4");
        // Idling delivers the prepared callback, which prints its line.
        idle();
    }
}
