/*
 * Handles taps on the main menu and chooses what to open from the action code given at
 * construction. Most actions start another screen, a system settings page or a store page. The
 * text, book and grammar actions go through a gate that either opens the screen through
 * config.launchActivity or starts it directly. The text and book actions also save the chosen view
 * type in the activity's preferences. Action 8 only starts the start button's exit animation and
 * leaves the next step to an AnimationEndAction.
 */
package com.alritor.module_main_englishpro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alritor.module_advertising_a.Code_module_advertising_a;
import com.alritor.module_grammar.Code_module_grammar;
import com.alritor.module_localization_app.Code_module_localization_app_activity_1;
import com.alritor.module_paywall_e.Code_module_paywall_e;

public final class MainMenuClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; any value above 9 falls to the default branch, which opens
     * the same paywall screen as action 7.
     */
    public final int action;
    public final Code_module_main_englishpro_activity_1 activity;

    public MainMenuClickListener(Code_module_main_englishpro_activity_1 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intent intent = new Intent();
                // Opens the system notification settings page; the package extra names this app so
                // that page shows its settings.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivity(intent);
                return;
            case 1:
                activity.startActivity(new Intent(activity, Code_module_advertising_a.class));
                return;
            case 2:
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed, so the tap opens nothing.
                }
                return;
            case 3:
                activity.startActivity(new Intent(activity, Code_module_localization_app_activity_1.class));
                return;
            case 4:
                // The editor is kept on the activity. apply() updates the in-memory preferences at
                // once and writes to disk in the background, so the new value is readable before
                // the next screen starts.
                activity.editor = activity.preferences.edit();
                // "texts" is the same value that the list screen's load step compares viewType
                // with when it chooses the texts tables.
                activity.editor.putString(activity.getResources().getString(R.string.view_type_key), "texts");
                activity.editor.apply();
                Intent textsIntent = new Intent(activity, Code_module_main_englishpro_activity_2.class);
                // When this resource flag is 1, the screen goes through config.launchActivity only if
                // status is 0, state is nonzero and the per-item flag is 1. When it is not 1, status is not
                // checked and a different per-item flag decides. Every other case starts the
                // activity directly.
                if (activity.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
                    if (activity.config.status == 0 && activity.config.getState() != 0 && activity.getResources().getInteger(R.integer.adMenuTexts) == 1) {
                        activity.config.launchActivity(textsIntent, activity, false);
                        return;
                    } else {
                        activity.startActivity(textsIntent);
                        return;
                    }
                } else if (activity.config.getState() != 0 && activity.getResources().getInteger(R.integer.adMenuTextsWithoutStatus) == 1) {
                    activity.config.launchActivity(textsIntent, activity, false);
                    return;
                } else {
                    activity.startActivity(textsIntent);
                    return;
                }
            case 5:
                activity.editor = activity.preferences.edit();
                // Follows the same flow as the texts action but stores "books" and is gated by the
                // adMenuBooks and adMenuBooksWithoutStatus flags.
                activity.editor.putString(activity.getResources().getString(R.string.view_type_key), "books");
                activity.editor.apply();
                Intent booksIntent = new Intent(activity, Code_module_main_englishpro_activity_2.class);
                if (activity.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
                    if (activity.config.status == 0 && activity.config.getState() != 0 && activity.getResources().getInteger(R.integer.adMenuBooks) == 1) {
                        activity.config.launchActivity(booksIntent, activity, false);
                        return;
                    } else {
                        activity.startActivity(booksIntent);
                        return;
                    }
                } else if (activity.config.getState() != 0 && activity.getResources().getInteger(R.integer.adMenuBooksWithoutStatus) == 1) {
                    activity.config.launchActivity(booksIntent, activity, false);
                    return;
                } else {
                    activity.startActivity(booksIntent);
                    return;
                }
            case 6:
                // Grammar stores no view type, and only its gate flags differ from the texts and
                // books actions.
                Intent grammarIntent = new Intent(activity, Code_module_grammar.class);
                if (activity.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
                    if (activity.config.status == 0 && activity.config.getState() != 0 && activity.getResources().getInteger(R.integer.adMenuGrammar) == 1) {
                        activity.config.launchActivity(grammarIntent, activity, false);
                        return;
                    } else {
                        activity.startActivity(grammarIntent);
                        return;
                    }
                } else if (activity.config.getState() != 0 && activity.getResources().getInteger(R.integer.adMenuGrammarWithoutStatus) == 1) {
                    activity.config.launchActivity(grammarIntent, activity, false);
                    return;
                } else {
                    activity.startActivity(grammarIntent);
                    return;
                }
            case 7:
                activity.startActivity(new Intent(activity, Code_module_paywall_e.class));
                return;
            case 8:
                // Sets animationPhase to 1 before the exit animation starts. The listener created
                // with code 3 receives this listener and handles the animation's callbacks.
                activity.animationPhase = 1;
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.start_button_out);
                animation.setAnimationListener(new AnimationEndAction(3, this));
                activity.startButton.startAnimation(animation);
                return;
            case 9:
                // Acts like the system back key on the main activity.
                this.activity.onBackPressed();
                return;
            default:
                activity.startActivity(new Intent(activity, Code_module_paywall_e.class));
                return;
        }
    }
}
