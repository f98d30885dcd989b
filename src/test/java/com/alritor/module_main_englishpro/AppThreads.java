/*
 * Polls the condition, idling the main looper so that work posted by background threads runs, and
 * sleeping 5 ms so those threads can progress; it fails after 10 s.
 */
package com.alritor.module_main_englishpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's own threads work, until the condition holds. */
final class AppThreads {

    private AppThreads() {
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last idle runs whatever the final step posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
