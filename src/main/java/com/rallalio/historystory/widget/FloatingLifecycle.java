package com.rallalio.historystory.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands each activity that comes to the front to PlayManager while audio plays, so the floating
 * player's VIP redirects start from the activity the user sees.
 */
public class FloatingLifecycle implements Application.ActivityLifecycleCallbacks {

    public static void with(Application application) {
        application.registerActivityLifecycleCallbacks(new FloatingLifecycle());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PlayManager.getInstance().getAudioPlayer().isPlaying()) {
            PlayManager.getInstance().showPlayDialog(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
