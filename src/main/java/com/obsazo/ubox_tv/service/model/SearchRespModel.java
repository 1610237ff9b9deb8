/*
 * Holds a search response: Meta plus Data, whose list of MovieSeries groups the results. Each
 * group carries a category id, a subcategory id, English and Arabic names and a list of content
 * items. The items reuse SubCatContentRespModel.Data.Content, so search results and subcategory
 * listings share one item type. Everything is set in constructors and read back through getters
 * unchanged.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.List;

public class SearchRespModel {
    private Meta meta;
    private Data data;

    public SearchRespModel(Meta meta, Data data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        private List<MovieSeries> movies_series;

        public Data(List<MovieSeries> movies_series) {
            this.movies_series = movies_series;
        }

        public List<MovieSeries> getMovies_series() {
            return movies_series;
        }

        public class MovieSeries implements Serializable {
            /**
             * SubCatContentRespModel.Data is static but Content is not, so a hand-built Content
             * needs a SubCatContentRespModel.Data instance.
             */
            private List<SubCatContentRespModel.Data.Content> content;
            private String arabic_name, english_name;
            /**
             * cat_id and sub_cat_id are plain ints with no check against any category or
             * subcategory record.
             */
            private int cat_id, sub_cat_id;

            public MovieSeries(List<SubCatContentRespModel.Data.Content> content, String arabic_name, String english_name, int cat_id, int sub_cat_id) {
                this.content = content;
                this.arabic_name = arabic_name;
                this.english_name = english_name;
                this.cat_id = cat_id;
                this.sub_cat_id = sub_cat_id;
            }

            public String getArabic_name() {
                return arabic_name;
            }

            public String getEnglish_name() {
                return english_name;
            }

            public int getCat_id() {
                return cat_id;
            }

            public int getSub_cat_id() {
                return sub_cat_id;
            }

            /**
             * Returns the stored list itself, so a caller's changes show up in this group.
             */
            public List<SubCatContentRespModel.Data.Content> getContent() {
                return content;
            }
        }
    }
}
