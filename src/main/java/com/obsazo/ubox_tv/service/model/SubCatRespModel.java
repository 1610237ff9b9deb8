/*
 * Holds a subcategory list response: Meta plus a list of Data entries, each with its own id, a
 * cat_id, and English and _ar names, all kept as given and returned unchanged.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.List;

public class SubCatRespModel {
    private Meta meta;
    private List<Data> data;

    public SubCatRespModel(Meta meta, List<Data> data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Non-static inner class, so a hand-built Data needs a SubCatRespModel instance; cat_id is a
     * plain int with no check against any category record.
     */
    public class Data implements Serializable {
        private int id, cat_id;
        private String name, name_ar;

        public Data(int id, int cat_id, String name, String name_ar) {
            this.id = id;
            this.cat_id = cat_id;
            this.name = name;
            this.name_ar = name_ar;
        }

        public int getId() {
            return id;
        }

        public int getCat_id() {
            return cat_id;
        }

        public String getName() {
            return name;
        }

        public String getName_ar() {
            return name_ar;
        }
    }
}
