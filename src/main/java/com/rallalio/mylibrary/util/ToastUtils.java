package com.rallalio.mylibrary.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.rallalio.mylibrary.MyLibraryApp;

/**
 * Short toasts on the application context, so they outlive the screen that shows them. Call on
 * the main thread.
 */
public class ToastUtils {

    public static void show(String msg) {
        // An empty message would show an empty bubble, so nothing is shown.
        if (TextUtils.isEmpty(msg) || MyLibraryApp.getApplication() == null) {
            return;
        }
        Toast.makeText(MyLibraryApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
