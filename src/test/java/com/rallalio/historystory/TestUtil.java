/*
 * Static helpers let a test wait for work that finishes off the main thread and is posted back to
 * it, and feed a WeChat SDK response into an activity through the SDK's own message channel.
 */
package com.rallalio.historystory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Waits for work that the app hands to the backend stand-in and back to the main thread. */
public final class TestUtil {
    private TestUtil() {
    }

    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 10 seconds, because worker threads run in real time rather than
        // on Robolectric's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs the posted main-thread tasks, then sleeps 10 ms so worker threads
            // can progress before the condition is read again.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Delivers a WeChat response to target the way the WeChat client does, through the SDK's channel. */
    public static <A extends Activity> A wxResult(BaseResp resp, Class<A> target) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = target.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send must report success; the intent it started on the application is then taken and
        // built into the target activity.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return Robolectric.buildActivity(target, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }
}
