/*
 * Read-only holder filled from the backend's JSON by field name. It has no setters.
 */
package com.rallalio.mylibrary.bean;

/**
 * Customer service contacts.
 */
public class CustomerServiceResponse {
    private String qq;
    private String wechat;

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }
}
