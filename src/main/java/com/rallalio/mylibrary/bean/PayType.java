package com.rallalio.mylibrary.bean;

/**
 * A payment channel the backend offers: type is "wechat" or "alipay", the pay_type values that
 * HttpEngine sends; name is the label to show.
 */
public class PayType {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
