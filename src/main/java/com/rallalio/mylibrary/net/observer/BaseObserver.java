package com.rallalio.mylibrary.net.observer;

import com.rallalio.mylibrary.net.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps a BaseResponse: code 200 hands data to onSuccess, any other code hands the server's
 * message to onFail, and a transport or parse error hands its message to onFail. onFinish runs
 * after each of these outcomes.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    public static final int SUCCESS_CODE = 200;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.getCode() == SUCCESS_CODE) {
            onSuccess(response.getData());
        } else {
            String msg = response.getMsg();
            onFail(msg == null || msg.isEmpty() ? "请求失败(" + response.getCode() + ")" : msg);
        }
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        // Some exceptions carry no message; the class name still says what went wrong.
        String msg = e.getMessage();
        onFail(msg == null || msg.isEmpty() ? e.getClass().getSimpleName() : msg);
        onFinish();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(String msg);

    public void onFinish() {
    }
}
