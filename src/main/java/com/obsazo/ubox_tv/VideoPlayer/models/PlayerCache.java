package com.obsazo.ubox_tv.VideoPlayer.models;

/**
 * Player state kept by UserSessionManager as JSON.
 */
public class PlayerCache {
}
