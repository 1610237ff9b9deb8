package com.obsazo.ubox_tv.VideoPlayer.models;

import java.io.Serializable;

/**
 * A movie handed to the player: its file URL, its stream URL (null when it has none) and its
 * subtitle URL.
 */
public class MovieClass implements Serializable {
    private int id;
    private String url, stream_url, name, srt;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrt() {
        return srt;
    }

    public void setSrt(String srt) {
        this.srt = srt;
    }
}
