/*
 * Follows one live channel's player from loading to closing: the progress view while buffering,
 * the seek bar following playback, the subtitle toggle and its saved setting, the quality dialog's
 * variants, and release when the screen is left. The SimpleExoPlayer is taken once from the
 * fragment in tvPlayerView and kept, so the last checks can see that same player reach STATE_IDLE
 * after its fragment is gone.
 */
package com.obsazo.ubox_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.view.ui.MainActivity;
import com.obsazo.ubox_tv.view.ui.TvChannelsFragment;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PlayerTest extends AppTestBase {

    @Test
    public void thePlayerShowsItsStateAndObeysItsControls() {
        MainActivity main = openMain();
        main.findViewById(R.id.tvChannals).performClick();
        shown(main, R.id.fragment, TvChannelsFragment.class);
        VideoPlayerV2Fragment fragment = shown(main, R.id.tvPlayerView, VideoPlayerV2Fragment.class);
        View view = fragment.getView();
        SimpleExoPlayer player = player(fragment);
        PlayerView playerView = view.findViewById(R.id.playerView);
        // playerProgress shows while the stream buffers and is gone once the player is ready.
        assertEquals(View.VISIBLE, view.findViewById(R.id.playerProgress).getVisibility());
        waitUntil("ready", () -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, view.findViewById(R.id.playerProgress).getVisibility());

        SeekBar seekBar = view.findViewById(R.id.playerSeekBar);
        // The bar's scale is expected to match the player position in milliseconds: a max of 4000,
        // with progress reaching 1000 as playback moves on.
        waitUntil("the seek bar to follow", () -> seekBar.getMax() == 4000 && seekBar.getProgress() >= 1000);
        // Calling the listener with fromUser true acts as a drag; a change to 3000 must seek to at
        // least 3000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3000, true);
        assertTrue(player.getCurrentPosition() >= 3000);

        Button subtitles = view.findViewById(R.id.btnSubtitle);
        // The label names what a click does: while subtitles show, it reads Subtitles off.
        assertEquals("Subtitles off", subtitles.getText().toString());
        subtitles.performClick();
        assertEquals(View.GONE, playerView.getSubtitleView().getVisibility());
        // Each toggle is stored as off or on through UserSessionManager and read back through a
        // fresh instance.
        assertEquals("off", new UserSessionManager(main).getKeySubtitle());
        subtitles.performClick();
        assertEquals(View.VISIBLE, playerView.getSubtitleView().getVisibility());
        assertEquals("on", new UserSessionManager(main).getKeySubtitle());

        // the quality dialog lists the stream's three variants after its "Auto" entry (this host
        // has no video decoder, so it offers them without letting them be picked)
        view.findViewById(R.id.btnQuality).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tracks = dialog.findViewById(com.google.android.exoplayer2.ui.R.id.exo_track_selection_view);
        // Only visible CheckedTextView rows are collected, joined with bars; the regex drops the
        // text after each row's comma, so the check compares resolutions alone.
        StringBuilder choices = new StringBuilder();
        for (int i = 0; i < tracks.getChildCount(); i++) {
            if (tracks.getChildAt(i) instanceof CheckedTextView && tracks.getChildAt(i).getVisibility() == View.VISIBLE) {
                choices.append(((CheckedTextView) tracks.getChildAt(i)).getText()).append('|');
            }
        }
        assertEquals("Auto|320 × 180|480 × 270|640 × 360|", choices.toString().replaceAll(", [^|]*", ""));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());

        main.findViewById(R.id.home).performClick();
        // Going home removes the player fragment; its player is then detached from the view and
        // back in STATE_IDLE.
        waitUntil("the player to close", () -> main.getSupportFragmentManager().findFragmentById(R.id.tvPlayerView) == null);
        assertNull(playerView.getPlayer());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
