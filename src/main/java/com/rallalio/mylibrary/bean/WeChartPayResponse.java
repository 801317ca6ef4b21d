/*
 * Read-only bean for one WeChat order as the backend returns it. Each field matches one JSON key,
 * and all values stay strings as received, timestamp included.
 */
package com.rallalio.mylibrary.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat order: the fields a PayReq needs. "package" is a Java keyword, hence packageValue.
 */
public class WeChartPayResponse {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * Gson reads and writes this field under the key given in the annotation instead of under its
     * Java name.
     */
    @SerializedName("package")
    private String packageValue;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPackageValue() {
        return packageValue;
    }
}
