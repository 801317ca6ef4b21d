/*
 * Read-only bean filled from JSON. After a QQ login, QqUtils stores the token, the client id and
 * is_vip in preferences.
 */
package com.rallalio.mylibrary.bean;

/**
 * The answer of a login: the token for later requests and the logged-in user.
 */
public class LoginResponse {
    private String access_token;
    private ClientBean client;

    public String getAccess_token() {
        return access_token;
    }

    public ClientBean getClient() {
        return client;
    }

    /**
     * The nested client object. Its fields follow the JSON keys, and is_vip stays false when the
     * key is absent.
     */
    public static class ClientBean {
        private int id;
        private String username;
        private String avatar;
        private boolean is_vip;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean getIs_vip() {
            return is_vip;
        }
    }
}
