package com.rallalio.mylibrary.net;

/**
 * The envelope of every backend answer: a code (200 on success), a message and the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
