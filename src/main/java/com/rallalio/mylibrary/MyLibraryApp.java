package com.rallalio.mylibrary;

import android.app.Application;

/**
 * Holds the host application for the library's helpers (toasts, preferences, request header).
 * The app calls init from Application.onCreate, before any of them is used.
 */
public class MyLibraryApp {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }
}
