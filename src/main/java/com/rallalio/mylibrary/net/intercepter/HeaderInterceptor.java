/*
 * Adds an "authentication" header to every outgoing OkHttp request, built from the build's app id
 * and the install channel, with the saved uid and access token added while the stored login state
 * reports a login.
 */
package com.rallalio.mylibrary.net.intercepter;

import android.text.TextUtils;

import com.rallalio.mylibrary.BuildConfig;
import com.rallalio.mylibrary.MyLibraryApp;
import com.rallalio.mylibrary.channel.WalleChannelReader;
import com.rallalio.mylibrary.util.Base64Utils;
import com.rallalio.mylibrary.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private SPUtils spUtils;

    @Override
    public Response intercept(Chain chain) throws IOException {
        String channel_read = WalleChannelReader.getChannel(MyLibraryApp.getApplication());
        // TextUtils.isEmpty covers both null and "", so the header always has a channel segment.
        if (TextUtils.isEmpty(channel_read)) {
            channel_read = "vivo";
        }
        // The header carries base64 of app id, channel and app tag, plus uid and token when logged in
        Request request;
        if (SPUtils.isLogin(MyLibraryApp.getApplication())) {
            String access_token = SPUtils.getAccessToken(MyLibraryApp.getApplication());
            int uid = SPUtils.getUid(MyLibraryApp.getApplication());
            // With APP_ID 165, channel "vivo", uid 7 and token "abc", the encoded text is
            // "165-vivo-lishi-7-abc", and trim applies only to the encoded result.
            request = chain.request().newBuilder().addHeader("authentication", "user " + Base64Utils.encodeToString(BuildConfig.APP_ID + "-" + channel_read + "-lishi-" + uid + "-" + access_token).trim()).build();
        } else {
            request = chain.request().newBuilder().addHeader("authentication", "user " + Base64Utils.encodeToString(BuildConfig.APP_ID + "-" + channel_read + "-lishi").trim()).build();
        }
        // addHeader appends without removing any existing "authentication" header.
        return chain.proceed(request);
    }
}
