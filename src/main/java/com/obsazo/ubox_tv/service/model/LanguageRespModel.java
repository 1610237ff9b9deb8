/*
 * Holds one language entry as an id with English and _ar names; unlike most models here, it has no
 * Meta block and no nested types.
 */
package com.obsazo.ubox_tv.service.model;

public class LanguageRespModel {
    private int id;
    private String lang_name, lang_name_ar;

    public LanguageRespModel(int id, String lang_name, String lang_name_ar) {
        this.id = id;
        this.lang_name = lang_name;
        this.lang_name_ar = lang_name_ar;
    }

    public int getId() {
        return id;
    }

    public String getLang_name() {
        return lang_name;
    }

    public String getLang_name_ar() {
        return lang_name_ar;
    }
}
