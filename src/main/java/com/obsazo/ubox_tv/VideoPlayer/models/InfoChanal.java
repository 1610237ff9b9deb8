package com.obsazo.ubox_tv.VideoPlayer.models;

import java.io.Serializable;

/**
 * A live channel in the player's queue. stream_type is the stream's path on the streaming port.
 */
public class InfoChanal implements Serializable {
    private String stream_type, channel_name;

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
