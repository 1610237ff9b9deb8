/*
 * Holds an update-check response: Meta plus Data with an update_exists flag, a status flag and a
 * VersionModel of version details. No type here has a constructor or setter, so values only get in
 * from outside these classes; a plain new gives false, zero and null.
 */
package com.obsazo.ubox_tv.service.model;

public class UpdateRespModel {
    private Meta meta;
    private Data data;

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    /**
     * Unlike the Data types of the other models, neither this Data nor VersionModel implements
     * Serializable.
     */
    public class Data {
        private boolean update_exists, status;
        private VersionModel version;

        public boolean isUpdate_exists() {
            return update_exists;
        }

        public VersionModel getVersion() {
            return version;
        }

        public boolean isStatus() {
            return status;
        }

        public class VersionModel {
            private int id;
            /**
             * is_enforce and is_maintenance are ints rather than booleans, and this class doesn't
             * check their values.
             */
            private int is_enforce;
            private int is_maintenance;
            private String title, type, url, version_id;

            public int getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getVersion_id() {
                return version_id;
            }

            public String getUrl() {
                return url;
            }

            public int getIs_enforce() {
                return is_enforce;
            }

            public int getIs_maintenance() {
                return is_maintenance;
            }
        }
    }
}
