/*
 * Builds a playback queue from the fragment's arguments and drives it through PlayerManager. A
 * parallel list of titles keeps the title label in step with the queue position. onViewCreated
 * injects dependencies, binds the views and creates the manager. It then fills the queue through
 * addItem, wires the seek bar and the quality and subtitle buttons, and calls play on the start
 * index. currentItem holds the shown index, and both onQueuePositionChanged and autoPlay move it
 * through play. updateSeekBar reposts itself on a main-thread handler until releasePlayer cancels
 * it and clears the manager.
 */
package com.obsazo.ubox_tv.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;
import com.obsazo.ubox_tv.ApplicationClass;
import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.VideoPlayer.PlayerManager;
import com.obsazo.ubox_tv.VideoPlayer.Sample;
import com.obsazo.ubox_tv.VideoPlayer.models.EpisodesDetails;
import com.obsazo.ubox_tv.VideoPlayer.models.InfoChanal;
import com.obsazo.ubox_tv.VideoPlayer.models.MovieClass;
import com.obsazo.ubox_tv.data.UserSessionManager;
import com.obsazo.ubox_tv.service.repository.Api;

import java.util.ArrayList;

/**
 * Plays a movie ("movieClass"), a season's episodes ("episodesDetails", starting at "id") or a
 * category's channels ("infoChannel", starting at "currentChannel"). Each item plays its stream
 * (HLS) when it has one, else its file.
 */
public class VideoPlayerV2Fragment extends Fragment implements PlayerManager.QueuePositionListener {

    /**
     * Session value that hides subtitles. Any other stored value, including none, shows them, and
     * the toggle then writes "on".
     */
    private static final String SUBTITLE_OFF = "off";

    private PlayerManager playerManager;
    private ProgressBar progress;
    private SeekBar seekBar;
    private TextView title;
    private Button btnSubtitle;
    private UserSessionManager session;
    /**
     * Index of the shown item, both in the player's queue and in titles. onQueuePositionChanged
     * compares against it to ignore positions the fragment already selected itself.
     */
    private int currentItem;
    /**
     * One title per addItem call, in queue order, so a queue index is also an index into this
     * list.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the pending update before
     * each new post.
     */
    private final Runnable seekBarUpdater = this::updateSeekBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_player_fragment, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ApplicationClass) requireActivity().getApplication()).getAppComponent().doInjection(this);
        session = new UserSessionManager(getContext());
        progress = view.findViewById(R.id.playerProgress);
        seekBar = view.findViewById(R.id.playerSeekBar);
        title = view.findViewById(R.id.playerTitle);
        btnSubtitle = view.findViewById(R.id.btnSubtitle);
        Button btnQuality = view.findViewById(R.id.btnQuality);

        // The manager must exist before the queue is filled, because addItem and every listener
        // below call into it.
        playerManager = PlayerManager.createPlayerManager(this, this, view.findViewById(R.id.playerView), getContext());

        // Start index for a single movie. The episode and channel branches replace it with the
        // index passed in the arguments.
        int start = 0;
        Bundle args = requireArguments();
        // Only the first key found is used. With none of the three keys, no item is added.
        if (args.containsKey("movieClass")) {
            MovieClass movie = (MovieClass) args.getSerializable("movieClass");
            addItem(movie.getStream_url(), movie.getUrl(), movie.getSrt(), movie.getName());
        } else if (args.containsKey("episodesDetails")) {
            for (EpisodesDetails episode : (ArrayList<EpisodesDetails>) args.getSerializable("episodesDetails")) {
                addItem(episode.getStream_url(), episode.getUrl(), episode.getSrt(), episode.getTitle());
            }
            // The start index is used as given; for example, id 2 with three episodes starts on
            // the third one.
            start = args.getInt("id");
        } else if (args.containsKey("infoChannel")) {
            for (InfoChanal channel : (ArrayList<InfoChanal>) args.getSerializable("infoChannel")) {
                // Channels carry no file or subtitle. The URL is built from the API base, the HLS
                // port path and the stream type, so it is never null and always takes the HLS
                // branch of addItem.
                addItem(Api.BASE_URL + Api.HLSPORT + channel.getStream_type(), null, null, channel.getChannel_name());
            }
            start = args.getInt("currentChannel");
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // Only drags by the user seek. The periodic setProgress in updateSeekBar also
                // fires this callback, and without the check it would seek the player back to
                // where it already is.
                if (fromUser) {
                    // The bar's units are milliseconds, because updateSeekBar sets its max and
                    // progress from the player's duration and position.
                    playerManager.getExoPlayer().seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        btnQuality.setOnClickListener(v -> playerManager.Quality(getActivity(), v));
        btnSubtitle.setOnClickListener(v -> {
            // Flips between "off" and "on". An unset value counts as on, so the first press turns
            // subtitles off.
            session.setKeySubtitle(SUBTITLE_OFF.equals(session.getKeySubtitle()) ? "on" : SUBTITLE_OFF);
            applySubtitleSetting();
        });
        // Applies the stored choice before anything plays, so the setting from an earlier session
        // holds without a press.
        applySubtitleSetting();

        // Runs only after every item is queued, since play indexes titles and selects a queue item
        // by position.
        play(start);
    }

    /**
     * Plays the queue item at index, merged with its subtitle.
     */
    private void play(int index) {
        // Set before selecting, so a queue-position callback for this same index is skipped by
        // onQueuePositionChanged.
        currentItem = index;
        title.setText(titles.get(index));
        playerManager.selectQueueItem(index);
    }

    /**
     * A stream URL is played as HLS; without one the file is played.
     */
    private void addItem(String streamUrl, String url, String srt, String name) {
        // A non-null stream URL wins even when a file URL is also present. The subtitle goes with
        // either branch.
        if (streamUrl != null) {
            playerManager.addItem(new Sample(streamUrl, MimeTypes.APPLICATION_M3U8, srt));
        } else {
            playerManager.addItem(new Sample(url, MimeTypes.VIDEO_MP4, srt));
        }
        // Appended right after the player item so the two lists stay in the same order.
        titles.add(name);
    }

    private void applySubtitleSetting() {
        // The button label names the action a press will take, so hidden subtitles show "subtitles
        // on".
        if (SUBTITLE_OFF.equals(session.getKeySubtitle())) {
            playerManager.hideSubtitle();
            btnSubtitle.setText(R.string.subtitles_on);
        } else {
            playerManager.showSubtitle();
            btnSubtitle.setText(R.string.subtitles_off);
        }
    }

    /**
     * When the player moves on to the next item by itself, that item is played as one chosen, with
     * its title and subtitle.
     */
    @Override
    public void onQueuePositionChanged(int previousIndex, int newIndex) {
        // INDEX_UNSET means the player has no current item, and an index equal to currentItem was
        // already handled by play. Only a real move updates the title; for example, going from 0
        // to 1 calls play(1).
        if (newIndex != C.INDEX_UNSET && newIndex != currentItem) {
            play(newIndex);
        }
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Moves the seek bar to the player's position, and again every second while the player lives.
     */
    public void updateSeekBar() {
        // Cancels any pending run first, so an outside call never starts a second loop alongside
        // the first.
        handler.removeCallbacks(seekBarUpdater);
        // After releasePlayer the manager is null, so the loop ends here without posting again.
        if (playerManager == null) {
            return;
        }
        long duration = playerManager.getExoPlayer().getDuration();
        // Before the media is prepared the duration is not positive, so the max falls to 0. The
        // int cast holds durations up to Integer.MAX_VALUE ms, about 24.8 days.
        seekBar.setMax(duration > 0 ? (int) duration : 0);
        seekBar.setProgress((int) playerManager.getExoPlayer().getCurrentPosition());
        // Posts again one second later, so the bar trails the player by at most a second.
        handler.postDelayed(seekBarUpdater, 1000);
    }

    /**
     * Called when an item has ended: plays the next one, if there is one. The whole queue is
     * prepared again first, so that the player can seek to the next item.
     */
    public void autoPlay() {
        // At the last item nothing happens; for example, with three episodes and currentItem 2, 3
        // is not below 3.
        if (currentItem + 1 < playerManager.getMediaQueueSize()) {
            playerManager.deleteSubtitle();
            play(currentItem + 1);
        }
    }

    /**
     * Releases the player and takes this fragment off the screen.
     */
    public void closeFragment() {
        // Released before removal. The later onDestroyView calls releasePlayer again, which does
        // nothing because the manager is already null.
        releasePlayer();
        // Allowing state loss lets the removal go through even after the activity has saved its
        // state.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Released while the view still exists, so the handler stops touching the seek bar before
        // the view goes.
        releasePlayer();
        super.onDestroyView();
    }

    private void releasePlayer() {
        handler.removeCallbacks(seekBarUpdater);
        if (playerManager != null) {
            playerManager.release();
            // Clearing the field makes a second release harmless and ends the updateSeekBar loop.
            playerManager = null;
        }
    }
}
