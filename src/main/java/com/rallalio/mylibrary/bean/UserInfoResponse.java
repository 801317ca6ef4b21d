package com.rallalio.mylibrary.bean;

/**
 * The logged-in user as the backend knows it now, VIP flag included.
 */
public class UserInfoResponse {
    private int id;
    private String username;
    private boolean is_vip;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public boolean getIs_vip() {
        return is_vip;
    }
}
