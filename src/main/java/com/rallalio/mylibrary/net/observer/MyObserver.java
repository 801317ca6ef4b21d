package com.rallalio.mylibrary.net.observer;

import com.rallalio.mylibrary.util.ToastUtils;

/**
 * A BaseObserver that shows each failure message as a toast. Subclasses still implement
 * onSuccess and may override onFail.
 */
public abstract class MyObserver<T> extends BaseObserver<T> {

    @Override
    public void onFail(String msg) {
        ToastUtils.show(msg);
    }
}
