/*
 * Drives the live TV screen from the main menu and checks that choosing a category fills the
 * channel list and choosing a channel switches the stream being played. Each expected address is
 * STREAMS plus a channel path and playlist name, such as STREAMS + "news2/playlist.m3u8". Player
 * checks go through playingNow, which looks up the fragment in tvPlayerView again on every call,
 * so a fragment put there after a click is the one asked. The test is one ordered path: first
 * channel, second channel, another category, a channel there, then leaving and reopening the
 * screen.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.TvChannelsFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import org.junit.Test;

public class LiveTvTest extends AppTestBase {

    /**
     * Base of every expected stream address, on the loopback host.
     */
    private static final String STREAMS = "http://127.0.0.1:1935/live/";

    /**
     * Returns the current player fragment's address, or an empty string while the container is
     * empty or the fragment has no view. This lets waitUntil conditions call it repeatedly with no
     * null check; they stay false until a stream plays.
     */
    private static String playingNow(MainActivity main) {
        Fragment playerFragment = main.getSupportFragmentManager().findFragmentById(R.id.tvPlayerView);
        return playerFragment == null || playerFragment.getView() == null ? "" : playing(player(playerFragment));
    }

    @Test
    public void aCategoryListsItsChannelsAndTheChosenChannelPlays() {
        MainActivity main = openMain();
        main.findViewById(R.id.tvChannals).performClick();
        View screen = shown(main, R.id.fragment, TvChannelsFragment.class).getView();
        LinearLayout categories = screen.findViewById(R.id.tvCats);
        // The channel buttons sit in the ScrollView's first child, not in the ScrollView itself.
        LinearLayout channels = (LinearLayout) ((ScrollView) screen.findViewById(R.id.tvChannels)).getChildAt(0);
        // Channels load after the screen is shown, and the first category is expected to list two
        // of them. Only after that wait are the other counts asserted.
        waitUntil("channels", () -> channels.getChildCount() == 2);
        assertEquals(3, categories.getChildCount());
        assertEquals("News Two", ((Button) channels.getChildAt(1)).getText().toString());
        VideoPlayerV2Fragment first = shown(main, R.id.tvPlayerView, VideoPlayerV2Fragment.class);
        assertEquals(STREAMS + "news1/playlist.m3u8", playing(player(first)));
        // The first stream must be ready before the click below, so the switch starts from a
        // playing channel.
        waitUntil("first channel ready", () -> player(first).getPlaybackState() == Player.STATE_READY);

        channels.getChildAt(1).performClick();
        waitUntil("second channel", () -> playingNow(main).equals(STREAMS + "news2/playlist.m3u8"));

        // Switching category replaces the channel buttons but leaves the stream alone. news2 keeps
        // playing until a channel of the new category is clicked.
        categories.getChildAt(1).performClick();
        assertEquals("Sport One", ((Button) channels.getChildAt(0)).getText().toString());
        assertEquals(STREAMS + "news2/playlist.m3u8", playingNow(main));
        channels.getChildAt(1).performClick();
        waitUntil("a sports channel", () -> playingNow(main).equals(STREAMS + "sport2/playlist.m3u8"));
        // The player is fetched again rather than reusing first, since the container may now hold
        // a different fragment.
        VideoPlayerV2Fragment sport = shown(main, R.id.tvPlayerView, VideoPlayerV2Fragment.class);
        waitUntil("sports channel ready", () -> player(sport).getPlaybackState() == Player.STATE_READY);
        assertEquals(STREAMS + "sport2/playlist.m3u8", playing(player(sport)));

        // opened again, the screen holds only its own category buttons
        main.findViewById(R.id.home).performClick();
        main.findViewById(R.id.tvChannals).performClick();
        TvChannelsFragment again = shown(main, R.id.fragment, TvChannelsFragment.class);
        waitUntil("categories again", () -> ((LinearLayout) again.getView().findViewById(R.id.tvCats)).getChildCount() == 3);
        // catButtons must match the three buttons on screen; buttons kept from the first visit
        // would make the count grow with every reopen.
        assertEquals(3, again.catButtons.size());
    }
}
