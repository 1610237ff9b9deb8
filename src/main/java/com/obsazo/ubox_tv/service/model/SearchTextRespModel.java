package com.obsazo.ubox_tv.service.model;

/**
 * One live search hit. The id is a string of digits.
 */
public class SearchTextRespModel {
    private String id;
    private String name, name_ar;

    public SearchTextRespModel(String id, String name, String name_ar) {
        this.id = id;
        this.name = name;
        this.name_ar = name_ar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_ar() {
        return name_ar;
    }
}
