/*
 * Holds a TV channel list: Meta plus an ArrayList of Data channels. Each channel has a channel
 * name, a stream name and a stream type as strings, ints for an app and a category, and a nested
 * Application record with its own id and name. Values are set once in the constructors and only
 * read afterwards through getters.
 */
package com.obsazo.ubox_tv.service.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TvChannelsRespModel {
    private Meta meta;
    /**
     * ArrayList rather than List, and getData returns this same list, so a caller's changes to it
     * are shared.
     */
    private ArrayList<Data> data;

    public TvChannelsRespModel(Meta meta, ArrayList<Data> data) {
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
        private String channel_name, stream_name, stream_type;
        /**
         * Stored next to application, which has its own id; nothing here checks that the two
         * agree, so code that reads both may see different values.
         */
        private int app_id;
        /**
         * A plain int with no check against any category list.
         */
        private int cat_id;
        private Application application;

        public Data(int id, String channel_name, String stream_name, String stream_type, int app_id, int cat_id, Application application) {
            this.id = id;
            this.channel_name = channel_name;
            this.stream_name = stream_name;
            this.stream_type = stream_type;
            this.app_id = app_id;
            this.cat_id = cat_id;
            this.application = application;
        }

        public int getId() {
            return id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getStream_name() {
            return stream_name;
        }

        public String getStream_type() {
            return stream_type;
        }

        public int getApp_id() {
            return app_id;
        }

        public int getCat_id() {
            return cat_id;
        }

        public Application getApplication() {
            return application;
        }

        /**
         * Inner to Data, which is itself inner to TvChannelsRespModel, so a hand-built Application
         * needs a Data instance, and that Data needs a model instance.
         */
        public class Application implements Serializable {
            private int id;
            private String app_name;

            public Application(int id, String app_name) {
                this.id = id;
                this.app_name = app_name;
            }

            public int getId() {
                return id;
            }

            public String getApp_name() {
                return app_name;
            }
        }
    }
}
