package com.rallalio.mylibrary.bean;

/**
 * EventBus event posted when WeChat reports a successful payment.
 */
public class WxPaySuccess {
}
