/*
 * Runs the app under Robolectric from its launcher to the main screen and saves a PNG snapshot at
 * each stage. The backend is started first, then the splash is built from the launch intent, the
 * main looper is advanced past the splash delay, and the activity the splash asked to start is
 * built by hand, since Robolectric records started intents but does not launch them. After the
 * main screen settles, it and any agreement dialog are drawn to files.
 */
package com.rallalio.historystory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.rallalio.backend.FakeBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: Robolectric is the device. It starts the backend stand-in on loopback,
 * launches the manifest's launcher, lets the splash's 3 s pass and writes a PNG of each screen shown
 * to target/screens. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + FakeBackend.start().baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the manifest's launch intent, so the run follows
        // whichever activity is declared as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        snap(splash.getWindow().getDecorView(), "1-splash");

        // Advancing the paused main looper by 3 seconds fires the splash's delayed start, which
        // then shows up as the next started intent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> mainClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(mainClass, next).setup().visible().get();
        // 200 rounds of idling plus a 10 ms sleep give about 2 s of real time for work on other
        // threads to post results back to the main looper before the snapshot.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        snap(main.getWindow().getDecorView(), "2-main");
        DialogFragment agreement = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        // The agreement fragment may be absent, so both it and its dialog are null-checked before
        // drawing.
        Dialog dialog = agreement == null ? null : agreement.getDialog();
        if (dialog != null) {
            snap(dialog.getWindow().getDecorView(), "3-agreement");
        }
    }

    private static void snap(View root, String name) throws Exception {
        // A view that has not been laid out reports 0, and createBitmap throws on a zero size, so
        // 320 by 470 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 320;
        int h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // The folder is relative to the working directory and is created on first use; PNG ignores
        // the quality value of 100.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen " + name + " -> " + out.getAbsolutePath());
    }
}
