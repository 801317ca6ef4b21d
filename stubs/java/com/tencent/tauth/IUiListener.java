package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (the SDK is served by no registry): the callback of a
 * login or API call.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
