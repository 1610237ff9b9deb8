/*
 * Wraps a genre list response: a Meta status block and a list of Data entries, each an id with
 * English and _ar names, stored by constructors and read back unchanged.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.List;

public class GenreRespModel {
    private Meta meta;
    private List<Data> data;

    public GenreRespModel(Meta meta, List<Data> data) {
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
     * Non-static inner class, so each Data built with new needs a GenreRespModel instance.
     */
    public class Data implements Serializable {
        private int id;
        private String name, name_ar;

        public Data(int id, String name, String name_ar) {
            this.id = id;
            this.name = name;
            this.name_ar = name_ar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getName_ar() {
            return name_ar;
        }
    }
}
