/*
 * Gathers the settings every screen needs into one object built when the screen is created. It
 * holds a snapshot of the paywall status, the language of the first preferred locale and a new
 * statistics DatabaseManager. Screens read these fields, ask getState whether ads apply, and open
 * other screens through launchActivity so the ad screen is stacked on top.
 */
package com.alritor.module_configurations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alritor.module_advertising_a.Code_module_advertising_a;
import com.alritor.module_paywall_e.Code_module_paywall_e;

import java.security.GeneralSecurityException;

import data.DatabaseManager;

/**
 * The settings that every screen reads, made by each screen with new MegaConfig(this).
 */
public final class MegaConfig {

    /** The purchase state: 1 once bought, 0 while not. */
    public final int status;
    /** The device's language code, which picks the content columns. */
    public final String language;
    /** The statistics database. */
    public final DatabaseManager databaseManager;

    public MegaConfig(Context context) {
        // The int is copied, so this object never sees a later change to the static status; a
        // screen created before a purchase keeps the old value.
        this.status = Code_module_paywall_e.status;
        this.language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        this.databaseManager = new DatabaseManager(context);
    }

    /**
     * Non-zero while ads are on, that is while the app is not bought.
     */
    public final int getState() {
        // Any non-zero status counts as bought: status 0 gives 1, and status 1 or 2 gives 0.
        return this.status == 0 ? 1 : 0;
    }

    /**
     * Starts the screen with the ad over it, and finishes the caller when asked.
     */
    public final void launchActivity(Intent intent, Activity activity, boolean finish) {
        // startActivities puts the last intent on top, so the ad screen shows first and back from
        // it lands on the target screen.
        activity.startActivities(new Intent[]{intent, new Intent(activity, Code_module_advertising_a.class)});
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The stored text is kept as it is: no decoder is part of this app, so this always throws. The
     * callers print what it throws, so it carries no stack trace.
     */
    public final String decrypt(String text) throws GeneralSecurityException {
        GeneralSecurityException exception = new GeneralSecurityException("No decoder for the stored text");
        exception.setStackTrace(new StackTraceElement[0]);
        throw exception;
    }
}
