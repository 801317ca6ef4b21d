package com.tencent.connect.common;

/**
 * Stand-in for the QQ SDK's Constants (the SDK is served by no registry): the request code of
 * the login activity result.
 */
public class Constants {
    public static final int REQUEST_LOGIN = 11101;
}
