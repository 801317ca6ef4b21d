package com.rallalio.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved login (flag, token, uid, VIP) and the first-open flag, kept in one private
 * SharedPreferences file. Writes are applied at once in memory, so the next read sees them.
 */
public class SPUtils {
    private static final String FILE_NAME = "my_library_sp";
    private static final String KEY_HAS_LOGIN = "has_login";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_IS_FIRST_OPEN = "is_first_open";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        return sp(context).getBoolean(KEY_HAS_LOGIN, false);
    }

    public static void setHasLogin(Context context, boolean hasLogin) {
        sp(context).edit().putBoolean(KEY_HAS_LOGIN, hasLogin).apply();
    }

    /**
     * Null until a login has saved one.
     */
    public static String getAccessToken(Context context) {
        return sp(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static void setAccessToken(Context context, String accessToken) {
        sp(context).edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * 0 until a login has saved one.
     */
    public static int getUid(Context context) {
        return sp(context).getInt(KEY_UID, 0);
    }

    public static void setUid(Context context, int uid) {
        sp(context).edit().putInt(KEY_UID, uid).apply();
    }

    public static boolean isVip(Context context) {
        return sp(context).getBoolean(KEY_IS_VIP, false);
    }

    public static void setVip(Context context, boolean vip) {
        sp(context).edit().putBoolean(KEY_IS_VIP, vip).apply();
    }

    /**
     * True until setIsFirstOpen(context, false) is called, so the agreement dialog shows on each
     * launch until the user agrees.
     */
    public static boolean getIsFirstOpen(Context context) {
        return sp(context).getBoolean(KEY_IS_FIRST_OPEN, true);
    }

    public static void setIsFirstOpen(Context context, boolean isFirstOpen) {
        sp(context).edit().putBoolean(KEY_IS_FIRST_OPEN, isFirstOpen).apply();
    }
}
