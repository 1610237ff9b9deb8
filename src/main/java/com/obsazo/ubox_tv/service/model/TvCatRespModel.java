/*
 * Holds a TV category list: Meta plus an ArrayList of Data entries, each an id with English and
 * _ar category names, stored as given and read back unchanged.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TvCatRespModel {
    private Meta meta;
    /**
     * Typed as ArrayList, not List, so the constructor accepts only an ArrayList, and getData
     * returns that same list.
     */
    private ArrayList<Data> data;

    public TvCatRespModel(Meta meta, ArrayList<Data> data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private int id;
        private String cat_name, cat_name_ar;

        public Data(int id, String cat_name, String cat_name_ar) {
            this.id = id;
            this.cat_name = cat_name;
            this.cat_name_ar = cat_name_ar;
        }

        public int getId() {
            return id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_name_ar() {
            return cat_name_ar;
        }
    }
}
