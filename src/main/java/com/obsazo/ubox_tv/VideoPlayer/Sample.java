package com.obsazo.ubox_tv.VideoPlayer;

/**
 * One item of the player's queue: where to play it from, its MIME type, and its subtitle URL
 * (null when it has none).
 */
public class Sample {
    public final String uri;
    public final String mimeType;
    public final String srt;

    public Sample(String uri, String mimeType, String srt) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.srt = srt;
    }
}
