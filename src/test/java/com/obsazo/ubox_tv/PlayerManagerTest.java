/*
 * Tests PlayerManager's queue bookkeeping, chiefly how the current index stays on the same item
 * when items before it, at it or after it are removed or moved. The manager is created on the
 * details screen's player fragment and the activity, and each test releases it at the end. The
 * second test plays a chosen item and checks that a sample with no subtitle address yields only
 * its video track.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.obsazo.ubox_tv.VideoPlayer.PlayerManager;
import com.obsazo.ubox_tv.VideoPlayer.Sample;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import org.junit.Test;

public class PlayerManagerTest extends AppTestBase {

    /** A manager of its own, beside the player of a movie's details, which hears its events. */
    private static PlayerManager newManager() {
        MainActivity main = openMain();
        openDetails(main, new MoviesDetailsFragment(), 3);
        VideoPlayerV2Fragment fragment = shown(main, R.id.fragment6, VideoPlayerV2Fragment.class);
        return PlayerManager.createPlayerManager(fragment, (from, to) -> { }, new PlayerView(main), main);
    }

    @Test
    public void theCurrentIndexFollowsItsItemWhenTheQueueChanges() {
        PlayerManager manager = newManager();
        // Six samples cycle through three addresses, v1 v2 v3 v1 v2 v3, so equal addresses sit at
        // different positions.
        for (int i = 0; i < 6; i++) {
            manager.addItem(new Sample("http://127.0.0.1/storage/videos/v" + (i % 3 + 1) + ".mp4", MimeTypes.VIDEO_MP4, null));
        }
        manager.deleteSubtitle();
        // Seeking the player to window 3 makes the fourth item current.
        manager.getExoPlayer().seekTo(3, 0);
        assertEquals(3, manager.getCurrentItemIndex());

        // Starting from six items with index 3 current, each step shifts the index by at most one
        // place; the assertion messages name each case, and four items remain after the two
        // removals.
        manager.removeItem(1);
        assertEquals("an earlier item goes", 2, manager.getCurrentItemIndex());
        manager.removeItem(2);
        assertEquals("the current item goes: the next takes its place", 2, manager.getCurrentItemIndex());
        manager.moveItem(0, 3);
        assertEquals("an earlier item moves past it", 1, manager.getCurrentItemIndex());
        manager.moveItem(3, 0);
        assertEquals("a later item moves before it", 2, manager.getCurrentItemIndex());
        manager.moveItem(2, 3);
        assertEquals("the current item moves", 3, manager.getCurrentItemIndex());
        manager.removeItem(3);
        // When the current item is also the last, no item follows it, so the index becomes
        // C.INDEX_UNSET rather than wrapping to 0.
        assertEquals("the current and last item goes", C.INDEX_UNSET, manager.getCurrentItemIndex());
        manager.release();
    }

    @Test
    public void aChosenItemPlaysAtItsQueueIndexAndOneWithoutASubtitleGetsNone() {
        PlayerManager manager = newManager();
        for (int i = 1; i <= 3; i++) {
            manager.addItem(new Sample("http://127.0.0.1/storage/videos/v" + i + ".mp4", MimeTypes.VIDEO_MP4, null));
        }
        // selectQueueItem starts playback at that queue position; waiting for STATE_READY makes
        // the tracks known before they are counted.
        manager.selectQueueItem(2);
        waitUntil("ready", () -> manager.getExoPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(2, manager.getCurrentItemIndex());
        // the video's track alone, and no subtitle track to load from an empty address
        assertEquals(1, manager.getExoPlayer().getCurrentTrackGroups().length);
        manager.release();
    }
}
