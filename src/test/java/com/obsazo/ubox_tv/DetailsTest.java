/*
 * Tests the two details screens against the content server. A movie's details fill their fields,
 * and its player fragment plays the HLS stream with subtitle cues. Going back removes the player,
 * and in Arabic a movie without a stream plays its MP4 file. The series test checks the season
 * buttons and episode grid, the automatic move to the next episode, and that a chosen episode
 * plays with the whole season queued.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.MoviesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.MoviesFragment;
import com.obsazo.ubox_tv.view.ui.SeriesDetailsFragment;
import com.obsazo.ubox_tv.view.ui.SeriesFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import org.junit.Test;

public class DetailsTest extends AppTestBase {

    /**
     * Prefix of every played URI compared below, since playing() returns the full URI string.
     */
    private static final String STORAGE = "http://127.0.0.1/storage/";

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void movieDetailsShowTheMovieAndPlayItWithItsSubtitle() {
        MainActivity main = openMain();
        View view = openDetails(main, new MoviesDetailsFragment(), 1).getView();
        // Waits on the name, which arrives with the server's answer. The other text fields are
        // then asserted without waiting.
        waitUntil("details", () -> "Iron Harbor".equals(text(view, R.id.movieName)));
        assertEquals("Action,Thriller", text(view, R.id.genre));
        assertEquals("A dock worker uncovers a smuggling ring.", text(view, R.id.description));
        assertEquals("1520", text(view, R.id.views));
        assertEquals("6.8", text(view, R.id.imbd));
        assertEquals("+13", text(view, R.id.familyAlert));
        assertEquals("2021", text(view, R.id.year));
        // The poster loads on its own, so it gets its own wait.
        waitUntil("poster", () -> ((ImageView) view.findViewById(R.id.mov_img)).getDrawable() != null);

        // The details screen hosts the player in a second container, fragment6, beside the details
        // in fragment.
        SimpleExoPlayer player = player(shown(main, R.id.fragment6, VideoPlayerV2Fragment.class));
        assertEquals(STORAGE + "hls/m1/playlist.m3u8", playing(player));
        // Cues exist only once playback reaches the first subtitle. waitUntil moves the clock 20
        // ms per step, so playback advances while it waits.
        waitUntil("subtitle", () -> !player.getCurrentCues().isEmpty());
        assertEquals("Hello, and welcome.", player.getCurrentCues().get(0).text.toString());

        // The PlayerView is kept before going back, so the test can then show that the player was
        // detached from it.
        PlayerView playerView = main.findViewById(R.id.playerView);
        view.findViewById(R.id.back).performClick();
        shown(main, R.id.fragment, MoviesFragment.class);
        // A detached player and an empty fragment6 show that going back released and removed the
        // player fragment.
        assertNull(playerView.getPlayer());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment6));

        // in Arabic; a movie without a stream plays its file
        new UserSessionManager(main).setKeyLang("ar");
        View arabic = openDetails(main, new MoviesDetailsFragment(), 3).getView();
        // Waits on the Arabic description, since the language setting changes what the server
        // answer fills in.
        waitUntil("arabic details", () -> "عامل لاسلكي يسمع تحذيرا.".equals(text(arabic, R.id.description)));
        assertEquals("أكشن,إثارة", text(arabic, R.id.genre));
        // Movie 3 has no stream URL, so the player fragment's addItem takes the MP4 branch.
        assertEquals(STORAGE + "videos/v3.mp4", playing(player(shown(main, R.id.fragment6, VideoPlayerV2Fragment.class))));
    }

    @Test
    public void seriesDetailsPlayTheSeasonsEpisodesOneAfterAnother() {
        MainActivity main = openMain();
        View view = openDetails(main, new SeriesDetailsFragment(), 13).getView();
        LinearLayout seasons = view.findViewById(R.id.seasonList);
        GridView episodes = view.findViewById(R.id.episodeList);
        // Three season buttons are expected, with the first season's episodes in the grid at the
        // start.
        waitUntil("seasons", () -> seasons.getChildCount() == 3);
        assertEquals("Season 2", ((TextView) seasons.getChildAt(1)).getText().toString());
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals(1311, episodes.getAdapter().getItemId(0));
        assertEquals("90", text(view, R.id.views));
        // Playback starts on the first episode's file.
        assertEquals(STORAGE + "videos/v1.mp4", playing(player(shown(main, R.id.fragment6, VideoPlayerV2Fragment.class))));

        // the next episode plays when one ends
        waitUntil("the next episode", () -> playing(player(main.getSupportFragmentManager().findFragmentById(R.id.fragment6))).endsWith("v2.mp4"));

        // The season click swaps the grid at once, so its first id is read without waiting.
        seasons.getChildAt(1).performClick();
        assertEquals(1321, episodes.getAdapter().getItemId(0));
        // Position 2 picks the third episode, and the views field updates straight away.
        episodes.performItemClick(null, 2, 1323);
        assertEquals("31", text(view, R.id.views));
        // The player fragment is replaced for the new choice, so it is looked up on every step and
        // may not have a view yet.
        waitUntil("the chosen episode", () -> {
            Fragment playerFragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment6);
            return playerFragment.getView() != null && playing(player(playerFragment)).endsWith("v3.mp4");
        });
        // the player's queue is the season, at the chosen episode
        SimpleExoPlayer player = player(main.getSupportFragmentManager().findFragmentById(R.id.fragment6));
        // Window 2 of 3 shows the queue is the whole season, started at the chosen episode.
        assertEquals(2, player.getCurrentWindowIndex());
        assertEquals(3, player.getCurrentTimeline().getWindowCount());

        // a season without episodes yet shows none
        seasons.getChildAt(2).performClick();
        // The third season has no episodes, and its grid adapter reports zero items.
        assertEquals(0, episodes.getAdapter().getCount());

        view.findViewById(R.id.back).performClick();
        shown(main, R.id.fragment, SeriesFragment.class);
    }
}
