package com.rallalio.historystory.bean;

import com.rallalio.mylibrary.bean.LoginResponse;

/**
 * The answer of a phone login: the same shape as LoginResponse (access_token, client).
 */
public class PhoneLoginResponse {
    private String access_token;
    private LoginResponse.ClientBean client;

    public String getAccess_token() {
        return access_token;
    }

    public LoginResponse.ClientBean getClient() {
        return client;
    }
}
