package com.obsazo.ubox_tv.VideoPlayer.models;

import java.io.Serializable;

/**
 * One episode in the player's queue: file URL, stream URL (null when it has none), subtitle URL.
 */
public class EpisodesDetails implements Serializable {
    private int id;
    private String url, stream_url, srt, title;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
