/*
 * Stores the running application as a static instance, then initializes the shared library and the
 * floating-window lifecycle helper with it.
 */
package com.rallalio.historystory;

import android.app.Application;

import com.rallalio.historystory.widget.FloatingLifecycle;
import com.rallalio.mylibrary.MyLibraryApp;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MyLibraryApp.init(this);
        FloatingLifecycle.with(this);
    }

    public static App getInstance() {
        return instance;
    }
}
