package com.obsazo.ubox_tv.service.model;

/**
 * Every filter is optional: a null one is left out of the request body.
 */
public class SearchReqModel {
    private String name;
    private String genre_id;
    private String year;
    private String lang_id;

    public SearchReqModel(String name, String genre_id, String year, String lang_id) {
        this.name = name;
        this.genre_id = genre_id;
        this.year = year;
        this.lang_id = lang_id;
    }
}
