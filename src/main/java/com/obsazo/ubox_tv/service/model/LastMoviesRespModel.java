/*
 * Response of the latest-movies request: a meta block plus a list of entries, each carrying an id
 * and the two parts of its image location.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.List;

public class LastMoviesRespModel {
    private Meta meta;
    /**
     * One element per movie, in the order the JSON array lists them.
     */
    private List<Data> data;

    public LastMoviesRespModel(Meta meta, List<Data> data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private int id;
        private String image_path, image_name;

        /**
         * Gson does not call this constructor; it sets the fields by reflection, matching the JSON
         * keys id, image_path and image_name.
         */
        public Data(int id, String image_path, String image_name) {
            this.id = id;
            this.image_path = image_path;
            this.image_name = image_name;
        }

        public int getId() {
            return id;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getImage_name() {
            return image_name;
        }
    }
}
