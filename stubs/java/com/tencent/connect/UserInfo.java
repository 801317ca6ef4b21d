package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's UserInfo (the SDK is served by no registry). The real one asks QQ's
 * server; this one answers, on the main thread as the real one does, with the nickname and avatar
 * that the login result for the token's openid carried (see Tencent), or with an error.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = token == null || token.getAccessToken() == null
                ? null : Tencent.profileOf(token.getOpenId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    listener.onError(new UiError(100030, "no user info for this token", null));
                } else {
                    listener.onComplete(profile);
                }
            }
        });
    }
}
