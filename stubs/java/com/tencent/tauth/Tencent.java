package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ SDK's Tencent (the SDK is served by no registry and belongs to a sign-in
 * service). It holds only the members the app calls and no identity of its own: there is no QQ
 * client here, so login starts nothing, and what a login reports comes from the result Intent
 * handed to onActivityResultData, as the QQ client's result would bring it. Its extras: "openid",
 * "access_token", "expires_in", and the user's "nickname" and "figureurl_qq_2", which UserInfo
 * later answers with.
 */
public class Tencent {
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The real SDK starts the QQ client (or its web page) for REQUEST_LOGIN. No client here:
     * nothing starts, and a result arrives only if one is handed to onActivityResultData.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        String openId = data.getStringExtra("openid");
        String accessToken = data.getStringExtra("access_token");
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken)) {
            listener.onError(new UiError(-1, "login result without openid or access_token", null));
            return true;
        }
        try {
            PROFILES.put(openId, new JSONObject()
                    .put("ret", 0)
                    .put("nickname", data.getStringExtra("nickname"))
                    .put("figureurl_qq_2", data.getStringExtra("figureurl_qq_2")));
            listener.onComplete(new JSONObject()
                    .put("ret", 0)
                    .put("openid", openId)
                    .put("access_token", accessToken)
                    .put("expires_in", data.getStringExtra("expires_in")));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return true;
    }

    /** Stand-in plumbing, not SDK API: the profile a login result brought for openId, or null. */
    public static JSONObject profileOf(String openId) {
        return openId == null ? null : PROFILES.get(openId);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
