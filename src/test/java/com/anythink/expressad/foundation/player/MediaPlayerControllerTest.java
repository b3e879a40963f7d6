/*
 * Checks MediaPlayerController under Robolectric. After attachAndPrepare and a drained main
 * looper, a player with a data source must leave the controller prepared and be handed once to the
 * listener given to setPreparedListener. A player with no data source must stay unprepared, and
 * the listener is never called. Both tests set the listener before attachAndPrepare and collect
 * what it receives in the prepared list.
 */
package com.anythink.expressad.foundation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerTest {

    private final MediaPlayerController controller = new MediaPlayerController();
    private final List<MediaPlayer> prepared = new ArrayList<>();

    @Test
    public void playerWithADataSourceIsPreparedAndTheListenerCalled() throws Exception {
        // MediaInfo(1000, 0) gives ad.mp4 a 1000 ms duration and no preparation delay, so the
        // shadow player accepts it as a data source and prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("ad.mp4");
        controller.setPreparedListener(prepared::add);
        controller.attachAndPrepare(player, "ad.mp4");
        // The shadow player answers prepareAsync through the main looper, so idling it delivers
        // the prepared callback before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPrepared());
        assertEquals(List.of(player), prepared);
    }

    @Test
    public void prepareAsyncThatThrowsLeavesThePlayerUnprepared() {
        controller.setPreparedListener(prepared::add);
        // A new MediaPlayer without a data source is still idle, so prepareAsync throws
        // IllegalStateException; the test expects the controller to absorb it without calling the
        // listener.
        controller.attachAndPrepare(new MediaPlayer(), "ad.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isPrepared());
        assertEquals(List.of(), prepared);
    }
}
