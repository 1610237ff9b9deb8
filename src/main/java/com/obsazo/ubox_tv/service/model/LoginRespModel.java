/*
 * Shape of the login response as Gson reads it: the token sits at data.token_info.access_token,
 * next to a meta block.
 */
package com.obsazo.ubox_tv.service.model;

public class LoginRespModel {
    private Meta meta;
    private Data data;

    public LoginRespModel(Meta meta, Data data) {
        this.meta = meta;
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        private TokenInfo token_info;

        public Data(TokenInfo token_info) {
            this.token_info = token_info;
        }

        public TokenInfo getToken_info() {
            return token_info;
        }

        /**
         * The classes nest three levels deep to mirror the JSON objects, and their field names
         * must match the keys for Gson to fill them.
         */
        public class TokenInfo {
            private String access_token;

            public TokenInfo(String access_token) {
                this.access_token = access_token;
            }

            public String getAccess_token() {
                return access_token;
            }
        }
    }
}
