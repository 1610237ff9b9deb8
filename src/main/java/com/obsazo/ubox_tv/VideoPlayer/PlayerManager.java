/*
 * Wraps a single ExoPlayer instance as a playlist player for a video fragment, keeping a list of
 * Sample items in step with a ConcatenatingMediaSource so that a queue index is also a player
 * window index. The constructor builds the player, the shared data source factory and, when a
 * license server or AxDRM message was set beforehand, a Widevine DRM session manager;
 * createPlayerManager then runs init so the concatenating source exists before items are added.
 * Queue edits go to both lists and keep currentItemIndex pointing at the same item, and every
 * index change reaches the QueuePositionListener. Player callbacks refresh that index, drive the
 * fragment's progress and seek bar, and re-prepare the player when it falls idle. Subtitles are
 * attached by preparing a copy of the queue in which one item is merged with a SubRip track.
 */
package com.obsazo.ubox_tv.VideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obsazo.ubox_tv.R;
import com.obsazo.ubox_tv.view.ui.VideoPlayerV2Fragment;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

/**
 * Registers itself as the player's event listener in the constructor, so state, position and
 * timeline callbacks all arrive here and keep currentItemIndex current.
 */
public final class PlayerManager implements Player.EventListener {
    /**
     * Receives the old and new queue index each time maybeSetCurrentItemAndNotify changes it;
     * either value may be C.INDEX_UNSET.
     */
    public interface QueuePositionListener {
        void onQueuePositionChanged(int previousIndex, int newIndex);
    }
    /**
     * Static, so every manager's player reports to the same bandwidth meter.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    public static String srtUrl ;
    /**
     * Static and replaced by each constructor call; the static buildMediaSource and buildSubtitle
     * read it, so sources are always built with the factory of the most recently constructed
     * manager.
     */
    private static DefaultDataSourceFactory dataSourceFactory;
    /**
     * Also static and replaced by every constructor call: the DRM session manager that
     * buildMediaSource hands to the media sources, or null when DRM is not configured.
     */
    private static DefaultDrmSessionManager mediaDrmSessionManager;
    /**
     * Read once by the constructor, so setmLicenseServer and setmAxDrmMessage only take effect for
     * managers created after they are called.
     */
    public static String mLicenseServer = "";
    public static String mAxDrmMessage= "";

    private final Context mContext;
    private final Fragment mFragment;

    /**
     * Parallel to dynamicConcatenatingMediaSource: addItem, removeItem and moveItem apply the same
     * edit to both, so index i names the same item in each.
     */
    private final ArrayList<Sample> mediaQueue;
    /**
     * Queue index of the item playing, or C.INDEX_UNSET when nothing plays or the player is idle
     * or ended; changed only through maybeSetCurrentItemAndNotify, except in release.
     */
    private int currentItemIndex;
    /**
     * Null until init, then the ExoPlayer; addItem, removeItem and moveItem only touch the media
     * source while it is the ExoPlayer.
     */
    private Player currentPlayer;
    private final SimpleExoPlayer exoPlayer;
    private final PlayerView localPlayerView;
    private DefaultTrackSelector trackSelector;
    private final QueuePositionListener queuePositionListener;
    /**
     * Created empty by setCurrentPlayer; holds the plain queue with no subtitles and is what the
     * player is prepared with on idle and in deleteSubtitle.
     */
    private ConcatenatingMediaSource dynamicConcatenatingMediaSource;
    private final NewTrackSelectionView mNewTrackSelectionView;
    private boolean isSeries;
    private boolean isPrepared =false;

    public static void setmLicenseServer(String mLicenseServer) {
        PlayerManager.mLicenseServer = mLicenseServer;
    }

    public static void setmAxDrmMessage(String mAxDrmMessage) {
        PlayerManager.mAxDrmMessage = mAxDrmMessage;
    }

    /**
     * @param playerView A {@link PlayerView} to render the media.
     */
    public static PlayerManager createPlayerManager(
            Fragment fragment, QueuePositionListener queuePositionListener, PlayerView playerView, Context context) {
        // The constructor alone leaves currentPlayer null and the concatenating source unset, so
        // addItem would then fill only the Sample list; init must run before any item is added.
        PlayerManager playerManager =
                new PlayerManager(fragment, queuePositionListener, playerView, context);
        playerManager.init();
        return playerManager;
    }

    public PlayerManager(
            Fragment fragment,
            QueuePositionListener queuePositionListener,
            PlayerView localPlayerView,
            Context context) {
        this.mContext = context;
        this.mFragment = fragment;
        this.queuePositionListener = queuePositionListener;
        this.localPlayerView = localPlayerView;
        mediaQueue = new ArrayList<>();
        currentItemIndex = C.INDEX_UNSET;

        // Buffers at least 15 s and at most 50 s of media, starts playback once 2.5 s are buffered
        // and resumes after a rebuffer once 5 s are buffered.
        LoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(15000, 50000, 2500, 5000)
                .createDefaultLoadControl();
        // Network loads carry a user agent built from the app name and may follow redirects
        // between http and https.
        DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, context.getString(R.string.app_name)),
                null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true /* allowCrossProtocolRedirects */
        );
        // Wraps the HTTP factory so non-network URIs such as local files are also loaded, while
        // http and https URIs go through the factory above.
        dataSourceFactory =
                new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
        mNewTrackSelectionView = new NewTrackSelectionView();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
       DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Stays null if the device has no Widevine support; the exception is printed and playback
        // goes on without DRM.
        DefaultDrmSessionManager drmSessionManager = null;
        try {
            drmSessionManager =
                    buildDrmSessionManager(context, getLicenseServer(), getAxDrmMessage());
        } catch (UnsupportedDrmException e) {
            e.printStackTrace();
        }
        // The DRM session manager is handed to the media sources only when at least one of the two
        // values is non-empty.
        if(getAxDrmMessage().equals("") && getLicenseServer().equals("")){
            mediaDrmSessionManager = null;
        }else{
            mediaDrmSessionManager = drmSessionManager;
        }
        // Uses the adaptive track selector built above, which the Quality dialog later reads,
        // together with the custom load control and shared meter.
        exoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
                .setBandwidthMeter(BANDWIDTH_METER).build();
        exoPlayer.addListener(this);
        // Binds the player to the view, so its controls and key events act on this player.
        localPlayerView.setPlayer(exoPlayer);
    }
    public String getLicenseServer() {
        return mLicenseServer;
    }
    public String getAxDrmMessage() {
        return mAxDrmMessage;
    }
    /**
     * Returns a new HttpDataSource factory.
     *
     * @param context A {@link Context}.
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(Context context) {
        // Separate from the constructor's HTTP factory: used only for license requests, with the
        // class name as user agent.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, PlayerManager.class.getName()), null);
    }

    /**
     * Returns a new Widevine DrmSessionManager.
     *
     * @param context A {@link Context}.
     * @param licenseServer license server URL for widevine
     * @param axDrmMessage value sent as the X-AxDRM-Message key request header, if not null
     * @return The new DrmSessionManager.
     * @throws UnsupportedDrmException
     */
    private DefaultDrmSessionManager buildDrmSessionManager(Context context, String licenseServer, String axDrmMessage)
            throws UnsupportedDrmException {
        // Key requests are posted to licenseServer through the factory above.
        HttpMediaDrmCallback httpMediaDrmCallback = new HttpMediaDrmCallback(licenseServer, buildHttpDataSourceFactory(context));
        // Any non-null message, the empty string included, is sent as the request header.
        if (axDrmMessage != null) {
            httpMediaDrmCallback.setKeyRequestProperty("X-AxDRM-Message", axDrmMessage);
        }
        // Builds a Widevine session manager with the framework MediaDrm and no extra key request
        // parameters.
        return new DefaultDrmSessionManager(C.WIDEVINE_UUID, FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID), httpMediaDrmCallback, null);
    }

    public void Quality(Activity parent, View controllView){
        // The mapped track info is null until the player has prepared media and selected tracks,
        // so the dialog only opens once there is something to choose from.
        if(trackSelector.getCurrentMappedTrackInfo() != null) {
            NewTrackSelectionView.getDialog(parent, mFragment, controllView, trackSelector, 0);
        }
    }

    /**
     * Picks the source type from the Sample's MIME type: Smooth Streaming, DASH, HLS or
     * progressive MP4, each given the shared data source factory and the DRM manager, which may be
     * null.
     */
    public static MediaSource buildMediaSource(Sample sample) {
        // String.valueOf lets the uri field be any object; its string form is parsed.
        Uri uri =  Uri.parse(String.valueOf(sample.uri));

        switch (sample.mimeType)
        {
            case MimeTypes.APPLICATION_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                        .setDrmSessionManager(mediaDrmSessionManager).createMediaSource(uri);
            case MimeTypes.APPLICATION_MPD:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                        .setDrmSessionManager(mediaDrmSessionManager).createMediaSource(uri);

            case MimeTypes.APPLICATION_M3U8:
                return new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(mediaDrmSessionManager).createMediaSource(uri);
            case MimeTypes.VIDEO_MP4:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).setDrmSessionManager(mediaDrmSessionManager).createMediaSource(uri);
            default: {
                // Any other MIME type fails here; a null MIME type already fails in the switch
                // with a NullPointerException.
                throw new IllegalStateException("Unsupported type: " + sample.mimeType);
            }
        }
    }
    // Queue manipulation methods.
    public Player getCurrentPlayer() {
        return currentPlayer;
    }
    private void setCurrentPlayer(Player currentPlayer) {
        // Choosing the player already in use does nothing, so the queue source is not rebuilt.
        if (this.currentPlayer == currentPlayer) {
            return;
        }
        if (currentPlayer == exoPlayer) {
            localPlayerView.setVisibility(View.VISIBLE);
        } else{
            localPlayerView.setVisibility(View.GONE);
            if(exoPlayer != null){
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.release();
            }
        }
        // Media queue management.
        int playbackState = Player.STATE_IDLE;
        boolean playWhenReady = false;
        int playbackPositionMs = C.INDEX_UNSET;
        // On the first call from init there is no previous player, so the index stays
        // C.INDEX_UNSET and no item is selected.
        if (this.currentPlayer != null) {
            playbackState = this.currentPlayer.getPlaybackState();
            if (playbackState != Player.STATE_ENDED) {
                playbackPositionMs = (int) this.currentPlayer.getCurrentPosition();
                playWhenReady = this.currentPlayer.getPlayWhenReady();
                playbackPositionMs = this.currentPlayer.getCurrentWindowIndex();
                if (playbackPositionMs != currentItemIndex) {
                    playbackPositionMs = currentItemIndex;
                }
            } else {
                playbackPositionMs = C.INDEX_UNSET;
            }
        }

        this.currentPlayer = currentPlayer;

        // Media queue management.
        if(currentPlayer == exoPlayer) {
            // A fresh empty source: items added from here on go to both the Sample list and this
            // source.
            dynamicConcatenatingMediaSource = new ConcatenatingMediaSource();
        }

        // Replays the carried-over item from its start, with the previous playWhenReady.
        if (playbackPositionMs != C.INDEX_UNSET) {
            setCurrentItem(playbackPositionMs, 0, playWhenReady);
        }
    }

    public ConcatenatingMediaSource getDynamicConcatenatingMediaSource() {
        return dynamicConcatenatingMediaSource;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public ConcatenatingMediaSource getDynamicConcatenating() {
        return dynamicConcatenatingMediaSource;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public void SetIsPrepared(boolean isPrepared){
        this.isPrepared = isPrepared;
    }

    /**
     * Assumes newIndex is valid for both lists; it is called from setCurrentItem with the index
     * just sought.
     */
    public void buildSubtitle(int newIndex,String srt){
        // A SubRip track tagged "en" is merged with the item at newIndex, and the whole queue is
        // prepared again around it, so that a window index stays a queue index and the position
        // that setCurrentItem sought is kept. An item with a null srt plays without a subtitle.
        Format textFormat = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_SUBRIP)
                .setSelectionFlags(Format.NO_VALUE).setLanguage("en")
                .setSubsampleOffsetUs(Format.OFFSET_SAMPLE_RELATIVE).build();
        Uri srtUri ;
        if(srt != null){
            srtUri =Uri.parse(srt);
        }else {
            srtUri =Uri.parse("");
        }
        System.out.println("---srt---- "+ srt);
        SingleSampleMediaSource srtMediaSource = new SingleSampleMediaSource.Factory(
                dataSourceFactory).createMediaSource(srtUri, textFormat, C.TIME_UNSET);
        MergingMediaSource mergedSource =
                new MergingMediaSource( dynamicConcatenatingMediaSource.getMediaSource(newIndex),srtMediaSource);
        ConcatenatingMediaSource queueSource = new ConcatenatingMediaSource();
        for (int i = 0; i < dynamicConcatenatingMediaSource.getSize(); i++) {
            // Example: with three items and newIndex 1, the new source holds item 0, item 1 merged
            // with its subtitle, then item 2, so window indexes still match the Sample list.
            queueSource.addMediaSource(i == newIndex && srt != null ? mergedSource : dynamicConcatenatingMediaSource.getMediaSource(i));
        }
        // Passing false for resetPosition and resetState keeps the current window and position
        // across the swap.
        exoPlayer.prepare(queueSource, false, false);
    }
    public void deleteSubtitle(){
        // The plain queue holds no merged subtitle tracks, so preparing it again drops the
        // subtitle while keeping position.
        exoPlayer.prepare(dynamicConcatenatingMediaSource, false, false);
    }
    public void changeSubtitleTextFont(int font){
        // The size is in pixels, fixed, not scaled with the view.
        localPlayerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PX, font);
    }
    public void showSubtitle(){
        localPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
    }
    public void hideSubtitle(){
        localPlayerView.getSubtitleView().setVisibility(View.GONE);
    }
    public void selectQueueItem(int itemIndex) {
        // C.TIME_UNSET makes the seek start the item at its default position and playback begins
        // at once.
        setCurrentItem(itemIndex, C.TIME_UNSET, true);
    }
    public int getCurrentItemIndex() {
    return currentItemIndex;
    }

    public void addItem(Sample sample) {
        // Appended at the end, so the new item's index is the old queue size.
        mediaQueue.add(sample);
        if(currentPlayer == exoPlayer){
            dynamicConcatenatingMediaSource.addMediaSource(buildMediaSource(sample));
        }
    }

    public int getMediaQueueSize() {
        return mediaQueue.size();
    }

    public Sample getItem(int position) {
        return mediaQueue.get(position);
    }

    public boolean removeItem(int index) {
        if (currentPlayer == exoPlayer) {
            // Removed from the player's source first, so the timeline change it triggers updates
            // the index as well.
            dynamicConcatenatingMediaSource.removeMediaSource(index);
        }
        mediaQueue.remove(index);
        // Example: three items, current index 2, remove 2: the list shrinks to 2 and the index
        // becomes unset. Removing 0 instead turns 2 into 1; removing the current item from the
        // middle leaves the index unchanged, now pointing at the next item.
        if (index == currentItemIndex && index == mediaQueue.size()) {
            maybeSetCurrentItemAndNotify(C.INDEX_UNSET);
        } else if (index < currentItemIndex) {
            maybeSetCurrentItemAndNotify(currentItemIndex - 1);
        }
        return true;
    }

    public boolean moveItem(int from, int to) {
        if (currentPlayer == exoPlayer) {
            dynamicConcatenatingMediaSource.moveMediaSource(from, to);
        }
        // The item is taken out first, so to is an index in the list after removal.
        mediaQueue.add(to, mediaQueue.remove(from));
        if (from == currentItemIndex) {
            maybeSetCurrentItemAndNotify(to);
        } else if (from < currentItemIndex && to >= currentItemIndex) {
            maybeSetCurrentItemAndNotify(currentItemIndex - 1);
        } else if (from > currentItemIndex && to <= currentItemIndex) {
            maybeSetCurrentItemAndNotify(currentItemIndex + 1);
        }
        return true;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns whether the view handled the key, so a caller can fall back to its own handling.
        return localPlayerView.dispatchKeyEvent(event);
    }

    public void release() {
        System.out.println("-----release---");
        // Set directly, so the listener is not told that the index became unset.
        currentItemIndex = C.INDEX_UNSET;
        mediaQueue.clear();
        localPlayerView.setPlayer(null);
        // The player field is final, so once released this manager cannot play again and a new one
        // must be created.
        exoPlayer.release();
        trackSelector = null;
    }

    // Player.EventListener implementation.
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Runs before the switch so the fragment and listener see the index for the new state.
        updateCurrentItemIndex();
        ((VideoPlayerV2Fragment) mFragment).updateSeekBar();
        System.out.println("-----onPlayerStateChanged---" + playbackState);
        switch (playbackState){
            case Player.STATE_IDLE: {
                // Whenever the player falls idle it is prepared again with the plain queue and set
                // to play, which also drops any merged subtitle.
                exoPlayer.prepare(dynamicConcatenatingMediaSource, false, false);
                exoPlayer.setPlayWhenReady(true);
                ((VideoPlayerV2Fragment) mFragment).showProgress();
                break;
            }
            case Player.STATE_BUFFERING: {
                ((VideoPlayerV2Fragment) mFragment).showProgress();
                break;
            }
            case Player.STATE_READY: {
                ((VideoPlayerV2Fragment) mFragment).hideProgress();
                break;
            }
            case Player.STATE_ENDED: {
                ((VideoPlayerV2Fragment) mFragment).autoPlay();
                // The fragment is told first; then the current item is rewound to its start.
                exoPlayer.seekTo(0);
                break;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Catches automatic moves to the next item and seeks across items.
        updateCurrentItemIndex();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Catches queue edits, after which the playing item's window index may have moved.
        updateCurrentItemIndex();
    }

    // Internal methods.

    private void init() {
        // Sets up the ExoPlayer as current, which creates the empty concatenating source that
        // queue methods need.
        setCurrentPlayer(exoPlayer);
    }
    private void updateCurrentItemIndex() {
        try {
            if (currentPlayer != null) {
                int playbackState = currentPlayer.getPlaybackState();
                // Idle and ended count as no current item; otherwise the window index is used as
                // the queue index, which holds because both lists are kept in the same order.
                maybeSetCurrentItemAndNotify(playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED
                        ? currentPlayer.getCurrentWindowIndex() : C.INDEX_UNSET);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setCurrentItem(int itemIndex, long positionMs, boolean playWhenReady) {
        maybeSetCurrentItemAndNotify(itemIndex);
        System.out.println("------------- itemIndex---- "+ itemIndex);
        System.out.println("------------- positionMs---- "+ positionMs);
        System.out.println("------------- timeline---- "+ currentPlayer.getCurrentTimeline().getWindowCount());
        System.out.println("------------- timeline boolean---- "+ currentPlayer.getCurrentTimeline().isEmpty());
        // positionMs is C.TIME_UNSET from selectQueueItem, meaning the item's default position, or
        // 0 from setCurrentPlayer.
        currentPlayer.seekTo(itemIndex, positionMs);
        currentPlayer.setPlayWhenReady(playWhenReady);
        // Runs after the seek and re-prepares the player with the queue, this item with its subtitle.
        buildSubtitle(itemIndex,mediaQueue.get(itemIndex).srt);
    }

    private void maybeSetCurrentItemAndNotify(int currentItemIndex) {
        // Setting the same value again leaves the listener unnotified, so repeated callbacks do
        // not fire duplicate events.
        if (this.currentItemIndex != currentItemIndex) {
            int oldIndex = this.currentItemIndex;
            this.currentItemIndex = currentItemIndex;
            queuePositionListener.onQueuePositionChanged(oldIndex, currentItemIndex);
        }
    }
}
