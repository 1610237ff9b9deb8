/*
 * Holds a slider response: Meta plus Data holding an ArrayList of Slider entries, each an image
 * name and an image path kept as separate strings.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SliderRespModel {
    private Meta meta;
    private Data data;

    public SliderRespModel(Meta meta, Data data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    public class Data implements Serializable{
        /**
         * Typed as ArrayList rather than List, so only an ArrayList can be passed in; getSlider
         * returns that same list, not a copy.
         */
        private ArrayList<Slider> slider;

        public Data(ArrayList<Slider> slider) {
            this.slider = slider;
        }

        public ArrayList<Slider> getSlider() {
            return slider;
        }

        public class Slider implements Serializable{
            private String image, image_path;

            public Slider(String image, String image_path) {
                this.image = image;
                this.image_path = image_path;
            }

            public String getImage() {
                return image;
            }

            public String getImage_path() {
                return image_path;
            }
        }
    }
}
