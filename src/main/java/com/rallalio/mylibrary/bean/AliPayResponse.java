package com.rallalio.mylibrary.bean;

/**
 * An Alipay order: the signed order string that PayTask.payV2 takes.
 */
public class AliPayResponse {
    private String order_str;

    public String getOrder_str() {
        return order_str;
    }
}
