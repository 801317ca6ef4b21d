/*
 * Success runs three asynchronous steps in order: the SDK authorization, the QQ user-info request,
 * then the backend login. The one shared instance keeps the Tencent client and the application
 * context between them. login must come first, since onActivityResult ignores results while no
 * client exists. Most failures in the QQ steps end the chain with a toast.
 */
package com.rallalio.historystory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rallalio.historystory.net.HttpEngine;
import com.rallalio.mylibrary.bean.LoginResponse;
import com.rallalio.mylibrary.net.observer.MyObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ login: login starts the authorization through the QQ SDK; the result comes back through the
 * activity's onActivityResult. With the openid and token it asks QQ for the user's nickname and
 * avatar, logs in to the backend with them and saves the login as WXEntryActivity does.
 */
public class QqUtils {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static QqUtils instance;

    private Tencent tencent;
    private Context context;

    private QqUtils() {
    }

    /**
     * Lazily creates the single instance. It is synchronized so that two concurrent first calls
     * cannot each create one.
     */
    public static synchronized QqUtils getInstance() {
        if (instance == null) {
            instance = new QqUtils();
        }
        return instance;
    }

    public void login(Activity activity) {
        // The application context is kept instead of the activity, so the long-lived singleton
        // does not hold the login screen. UserInfo and SPUtils use it later.
        context = activity.getApplicationContext();
        // Each login creates a new client and replaces the previous one. The listener reads this
        // field, so the token is set on the client of the latest login.
        tencent = Tencent.createInstance(QQ_APP_ID, context);
        tencent.login(activity, "all", loginListener);
    }

    /**
     * Called from every onActivityResult of the login sheets; only the QQ login request is taken.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any login in this process find tencent null and are dropped.
        if (requestCode == Constants.REQUEST_LOGIN && tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    /**
     * This is a field so that one listener serves both the SDK's direct callback and the result
     * routed through onActivityResultData.
     */
    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            final String openId = json.optString("openid");
            String accessToken = json.optString("access_token");
            // optString returns an empty string for a missing key, so a response without openid or
            // access_token ends here instead of sending an empty id on.
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
                ToastUtils.show("QQ登录失败");
                return;
            }
            // The openid and token must be on the client before getQQToken is read, or the
            // user-info request would go out unauthorized.
            tencent.setOpenId(openId);
            tencent.setAccessToken(accessToken, json.optString("expires_in"));
            new UserInfo(context, tencent.getQQToken()).getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject info = (JSONObject) response;
                    // Missing nickname or avatar keys come through as empty strings and are still
                    // sent to the backend.
                    qqLogin(info.optString("nickname"), info.optString("figureurl_qq_2"), openId);
                }

                @Override
                public void onError(UiError uiError) {
                    ToastUtils.show("获取QQ用户信息失败");
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show("QQ登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("已取消QQ登录");
        }
    };

    /**
     * Only onSuccess is overridden, so a failed backend login is left to MyObserver's default
     * handling.
     */
    private void qqLogin(String nickname, String avatar, String openId) {
        HttpEngine.qqLogin(nickname, avatar, openId, new MyObserver<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                ToastUtils.show("登录成功");
                SPUtils.setHasLogin(context, true);
                SPUtils.setAccessToken(context, loginResponse.getAccess_token());
                // The uid and VIP flag come from the client object of the same answer that
                // supplied the token.
                SPUtils.setUid(context, loginResponse.getClient().getId());
                SPUtils.setVip(context, loginResponse.getClient().getIs_vip());
            }
        });
    }
}
