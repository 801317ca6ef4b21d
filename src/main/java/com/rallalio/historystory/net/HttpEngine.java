/*
 * Wraps every ApiService call in a static method that builds the request and hands it, together
 * with the caller's observer, to one shared subscribe helper. The service is created once when the
 * class loads and is shared by all calls, so no setup call is needed first. Each request runs on
 * RxJava's io scheduler, and its result or error reaches the observer on the Android main thread,
 * where it may update views. Results never come back as return values, only through the observer's
 * callbacks.
 */
package com.rallalio.historystory.net;

import com.rallalio.historystory.bean.AdvertingResponse;
import com.rallalio.historystory.bean.PhoneLoginResponse;
import com.rallalio.historystory.bean.QiMengBean;
import com.rallalio.historystory.bean.QiMengList;
import com.rallalio.mylibrary.bean.AgreeMentResponse;
import com.rallalio.mylibrary.bean.AliPayResponse;
import com.rallalio.mylibrary.bean.CustomerServiceResponse;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.bean.PayConfigResponse;
import com.rallalio.mylibrary.bean.PayType;
import com.rallalio.mylibrary.bean.UserInfoResponse;
import com.rallalio.mylibrary.bean.WeChartPayResponse;
import com.rallalio.mylibrary.net.BaseResponse;
import com.rallalio.mylibrary.net.RetrofitServiceManager;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.net.observer.MyObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HttpEngine {
    /**
     * Filled by the static block below, before any static method can run.
     */
    private static ApiService apiService;
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    static {
        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
    }

    /**
     * The shared T ties the response payload type to the observer, so a mismatched observer fails
     * to compile. Subscribing here is what sends the request; subscribeOn keeps the network work
     * off the main thread and observeOn moves the callbacks back onto it.
     */
    private static <T> void setSubscribe(Observable<BaseResponse<T>> tObservable, BaseObserver<T> observer) {
        tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getAccessToken(String code, BaseObserver<LoginResponse> observer) {
        setSubscribe(apiService.getAccessToken(code), observer);
    }

    public static void pay(String amount, int vip, BaseObserver<WeChartPayResponse> observer) {
        // The pay type is fixed by the caller's choice of method: pay always sends "wechat" and
        // aliPay always sends "alipay" as pay_type.
        setSubscribe(apiService.pay(amount, "wechat", vip), observer);
    }

    public static void aliPay(String amount, int vip, BaseObserver<AliPayResponse> observer) {
        setSubscribe(apiService.aliPay(amount, "alipay", vip), observer);
    }

    /**
     * MyObserver must be a subtype of BaseObserver for this to compile, since setSubscribe takes a
     * BaseObserver.
     */
    public static void getPayConfig(MyObserver<PayConfigResponse> observer) {
        setSubscribe(apiService.getPayConfig(), observer);
    }

    public static void getPayType(BaseObserver<List<PayType>> observer) {
        setSubscribe(apiService.getPayType(), observer);
    }

    public static void getUserInfo(BaseObserver<UserInfoResponse> observer) {
        setSubscribe(apiService.getUserInfo(), observer);
    }

    public static void getAgreementInfo(BaseObserver<AgreeMentResponse> observer) {
        setSubscribe(apiService.getAgreementInfo(), observer);
    }

    public static void getCustomerService(BaseObserver<CustomerServiceResponse> observer) {
        setSubscribe(apiService.getCustomerService(), observer);
    }

    /**
     * pageIndex is sent as page and id as pid to the album-list endpoint.
     */
    public static void getHomeData(int pageIndex, int id, BaseObserver<QiMengList> observer) {
        setSubscribe(apiService.getHomeComposition(pageIndex, id), observer);
    }

    /**
     * Here id is sent as class_id rather than pid.
     */
    public static void getVideoList(int pageIndex, int id, BaseObserver<QiMengBean> observer) {
        setSubscribe(apiService.getVideoList(pageIndex, id), observer);
    }

    public static void getCode(String phone, MyObserver<List<Object>> observer) {
        setSubscribe(apiService.getCode(phone), observer);
    }

    public static void phoneLogin(String phone, String code, MyObserver<PhoneLoginResponse> observer) {
        setSubscribe(apiService.mobileLogin(phone, code), observer);
    }

    public static void qqLogin(String userName, String avatar, String openid, MyObserver<LoginResponse> observer) {
        setSubscribe(apiService.qqLogin(userName, avatar, openid), observer);
    }

    //获取开屏广告信息
    public static void getAdverting(BaseObserver<AdvertingResponse> observer) {
        setSubscribe(apiService.getAdverting(), observer);
    }

    //广告統計
    public static void statistical(int type, String model, String brand, int sdkInt, String release, BaseObserver<List<Object>> observer) {
        // Arguments are forwarded in the same order to the type, model, brand, sdkInt and release
        // form fields.
        setSubscribe(apiService.statistical(type, model, brand, sdkInt, release), observer);
    }

}
