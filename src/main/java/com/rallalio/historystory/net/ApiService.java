/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, where each method becomes one
 * request and returns an RxJava Observable of BaseResponse wrapping the typed payload. POST
 * methods are form-encoded, so every @Field parameter is sent as a key/value pair in the request
 * body, while the GET methods take no parameters at all. Calling a method sends nothing by itself;
 * the request goes out only when the returned Observable is subscribed, which HttpEngine does for
 * every method here.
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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * pay and aliPay post the same three fields to the same /api/v1/pay path and differ only in the
 * type the response body is parsed into, so the pay_type value sent must match the method used.
 * getAgreementInfo and getAdverting use paths without a leading slash, which Retrofit resolves
 * relative to the base URL's path, whereas the slash-prefixed paths resolve from the host root.
 * getCode and statistical parse their data as List<Object>, so callers get the response envelope
 * but no typed payload.
 */
public interface ApiService {

    //微信登录
    @FormUrlEncoded
    @POST("/api/v1/wx-login")
    Observable<BaseResponse<LoginResponse>> getAccessToken(
            @Field("code") String code);

    //微信下单
    @FormUrlEncoded
    @POST("/api/v1/pay")
    Observable<BaseResponse<WeChartPayResponse>> pay(
            @Field("amount") String amount,
            @Field("pay_type") String payType,
            @Field("vip") int vip);

    //支付宝下单
    @FormUrlEncoded
    @POST("/api/v1/pay")
    Observable<BaseResponse<AliPayResponse>> aliPay(
            @Field("amount") String amount,
            @Field("pay_type") String payType,
            @Field("vip") int vip);

    //获取支付配置信息
    @GET("/api/v1/get-pay-config")
    Observable<BaseResponse<PayConfigResponse>> getPayConfig();

    //获取支付方式
    @GET("/api/v1/get-pay-type")
    Observable<BaseResponse<List<PayType>>> getPayType();

    //获取用户信息
    @GET("/api/v1/user-info")
    Observable<BaseResponse<UserInfoResponse>> getUserInfo();

    //获取协议页
    @GET("api/v1/get-agreement")
    Observable<BaseResponse<AgreeMentResponse>> getAgreementInfo();

    //获取联系客服
    @GET("/api/v1/get-customer-service")
    Observable<BaseResponse<CustomerServiceResponse>> getCustomerService();

    //获取启蒙页列表
    @FormUrlEncoded
    @POST("/api/bbt/bbt-album-list")
    Observable<BaseResponse<QiMengList>> getHomeComposition(
            @Field("page") int page,
            @Field("pid") int pid);

    //获取视频列表
    @FormUrlEncoded
    @POST("/api/bbt/bbt-video-list")
    Observable<BaseResponse<QiMengBean>> getVideoList(
            @Field("page") int page,
            @Field("class_id") int id);

    //获取验证码
    @FormUrlEncoded
    @POST("/api/v1/sms")
    Observable<BaseResponse<List<Object>>> getCode(
            @Field("mobile") String mobile);

    //手机号登录
    @FormUrlEncoded
    @POST("/api/v1/mobile-login")
    Observable<BaseResponse<PhoneLoginResponse>> mobileLogin(
            @Field("mobile") String mobile,
            @Field("code") String code);

    //QQ登录
    @FormUrlEncoded
    @POST("/api/v1/qq-login")
    Observable<BaseResponse<LoginResponse>> qqLogin(
            @Field("username") String username,
            @Field("avatar") String avatar,
            @Field("openid") String openid);

    //获取开屏广告信息
    @GET("api/v1/advertising")
    Observable<BaseResponse<AdvertingResponse>> getAdverting();

    //广告統計
    @FormUrlEncoded
    @POST("/api/v1/advertising-statistical")
    Observable<BaseResponse<List<Object>>> statistical(
            @Field("type") int type,
            @Field("model") String model,
            @Field("brand") String brand,
            @Field("sdkInt") int sdkInt,
            @Field("release") String release);
}
