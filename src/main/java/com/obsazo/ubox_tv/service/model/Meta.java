/*
 * Status block used by the response models here: a status flag, two URL strings, a response string
 * and a message. It has no constructor or setters, so new Meta() gives false and nulls.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;

public class Meta implements Serializable {
    private boolean status;
    private String TvUrl, storageUrl;
    private String response;
    private String message;

    public String getTvUrl() {    return TvUrl;}
    public String getStorageUrl() {
        return storageUrl;
    }

    public boolean isStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
