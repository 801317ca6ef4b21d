/*
 * Checks that the splash screen starts MainActivity and finishes itself exactly three seconds
 * after launch, and that App and MyLibraryApp expose the same application object.
 */
package com.rallalio.historystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rallalio.backend.FakeBackend;
import com.rallalio.mylibrary.MyLibraryApp;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        // FakeBackend is started before each test, before any activity is built.
        FakeBackend.start();
    }

    @Test
    public void splashOpensMainAfterThreeSeconds() {
        assertSame(App.getInstance(), MyLibraryApp.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stopping at 2900 ms and then adding 100 pins the boundary: nothing is started at 2.9 s,
        // and MainActivity is started at 3.0 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
