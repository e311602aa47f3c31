/*
 * resetDatabase and cacheFeed set up state before a test builds its activity, and idleUntil is
 * polled after the activity exists. All three are static and keep no state of their own.
 */
package com.velmeza.colorflashscreen;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.velmeza.colorflashscreen.b.VideoDatabaseHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What several tests share: waiting for worker threads, and a fresh start state. */
public final class TestSupport {
    private TestSupport() {}

    /** Runs the main looper until done holds, giving worker threads time to post their results. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 20 ms, about four seconds. The sleep lets other
        // threads run, and idle then runs what they posted. The condition is checked before each
        // round, so one that already holds costs no wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met during the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The app keeps one database helper per process; each test is a new install, so it starts without one. */
    public static void resetDatabase() throws Exception {
        // The field is looked up by the name "instance"; if it is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field instance = VideoDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static field takes null as its target object.
        instance.set(null, null);
    }

    /** A later launch: the first-launch flag is cleared and the feed is cached. */
    public static void cacheFeed(String json) {
        // commit() writes synchronously, so an activity built right after this call already sees
        // both values.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoveSharedFlashUtil", Context.MODE_PRIVATE).edit()
                .putBoolean("velmeza_isFirst", false).putString("velmeza_JsonString", json).commit();
    }
}
