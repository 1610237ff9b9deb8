/*
 * Holds a subcategory content page: Meta plus Data with a list of Content items, each an id, a
 * name, an image name and path, and a series flag. copy merges another model into this one by
 * appending that model's items, so calling it once per further model builds up one list in call
 * order. The other model's Meta is not taken over.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.List;

public class SubCatContentRespModel {
    private Meta meta;
    private Data data;

    public SubCatContentRespModel(Meta meta, Data data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    /**
     * Needs non-null data on this model, a non-null model and non-null data on it; otherwise it
     * throws NullPointerException. Example: with 20 items here and 20 in model, this ends with 40,
     * the new ones after the old.
     */
    public void copy(SubCatContentRespModel model) {
        data.copyData(model.getData());
    }

    /**
     * Static, unlike the Data types of the other models, so a Data can be built without a
     * SubCatContentRespModel instance.
     */
    public static class Data implements Serializable {
        private List<Content> content;

        /**
         * Appends references, not copies, so afterwards both models hold the same Content objects;
         * an unmodifiable list here makes addAll throw UnsupportedOperationException.
         */
        public void copyData(Data data) {
            content.addAll(data.getContent());
        }

        public Data(List<Content> content) {
            this.content = content;
        }

        public List<Content> getContent() {
            return content;
        }

        public class Content implements Serializable {
            private int id;
            private String video_name, image_name, image_path;
            /**
             * An int rather than a boolean, and the constructor doesn't set it, so items built
             * with new read 0.
             */
            private int is_series;

            public Content(int id, String video_name, String image_name, String image_path) {
                this.id = id;
                this.video_name = video_name;
                this.image_name = image_name;
                this.image_path = image_path;
            }

            public int getIs_series() {
                return is_series;
            }

            public int getId() {
                return id;
            }

            public String getVideo_name() {
                return video_name;
            }

            public String getImage_name() {
                return image_name;
            }

            public String getImage_path() {
                return image_path;
            }
        }
    }
}
