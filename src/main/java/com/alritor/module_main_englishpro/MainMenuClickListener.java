package com.alritor.module_main_englishpro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alritor.module_advertising_a.Code_module_advertising_a;
import com.alritor.module_configurations.MegaConfig;
import com.alritor.module_grammar.Code_module_grammar;
import com.alritor.module_localization_app.Code_module_localization_app_activity_1;
import com.alritor.module_paywall_e.Code_module_paywall_e;

/**
 * One listener class serves several menu views. The action code given at construction picks the
 * behavior in onClick, and any code outside 0 to 9 opens the same paywall screen as code 7.
 */
public final class MainMenuClickListener implements View.OnClickListener {

    public final int action;
    public final Code_module_main_englishpro_activity_1 activity;

    public MainMenuClickListener(Code_module_main_englishpro_activity_1 mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Code_module_main_englishpro_activity_1 mainActivity = this.activity;
                Intent intent = new Intent();
                // Opens the system notification settings for this app. The package extra tells the
                // settings screen which app to show.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName());
                mainActivity.startActivity(intent);
                return;
            case 1:
                Code_module_main_englishpro_activity_1 mainActivity2 = this.activity;
                mainActivity2.startActivity(new Intent(mainActivity2, Code_module_advertising_a.class));
                return;
            case 2:
                Code_module_main_englishpro_activity_1 mainActivity3 = this.activity;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("market://details?id=" + mainActivity3.getPackageName()));
                try {
                    mainActivity3.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    // No app store is installed, so the tap opens nothing.
                }
                return;
            case 3:
                Code_module_main_englishpro_activity_1 mainActivity4 = this.activity;
                mainActivity4.startActivity(new Intent(mainActivity4, Code_module_localization_app_activity_1.class));
                return;
            case 4:
                Code_module_main_englishpro_activity_1 mainActivity5 = this.activity;
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a screen started right after reads the new value. "texts" and
                // "books" are the only two view types the list loader in MainTaskRunnable fills.
                mainActivity5.editor = mainActivity5.preferences.edit();
                mainActivity5.editor.putString(mainActivity5.getResources().getString(R.string.view_type_key), "texts");
                mainActivity5.editor.apply();
                Intent intent3 = new Intent(mainActivity5, Code_module_main_englishpro_activity_2.class);
                // When this resource flag is 1, the screen goes through config.launchActivity only if
                // status is 0, state is nonzero and the per-item flag is 1. When it is not 1, status is not
                // checked and a different per-item flag decides. Every other case starts the
                // activity directly.
                if (mainActivity5.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
                    MegaConfig megaConfig = mainActivity5.config;
                    if (megaConfig.status == 0 && megaConfig.getState() != 0 && mainActivity5.getResources().getInteger(R.integer.adMenuTexts) == 1) {
                        mainActivity5.config.launchActivity(intent3, mainActivity5, false);
                        return;
                    } else {
                        mainActivity5.startActivity(intent3);
                        return;
                    }
                } else if (mainActivity5.config.getState() != 0 && mainActivity5.getResources().getInteger(R.integer.adMenuTextsWithoutStatus) == 1) {
                    mainActivity5.config.launchActivity(intent3, mainActivity5, false);
                    return;
                } else {
                    mainActivity5.startActivity(intent3);
                    return;
                }
            case 5:
                Code_module_main_englishpro_activity_1 mainActivity6 = this.activity;
                mainActivity6.editor = mainActivity6.preferences.edit();
                // Same routing as the texts item, with its own per-item flags.
                mainActivity6.editor.putString(mainActivity6.getResources().getString(R.string.view_type_key), "books");
                mainActivity6.editor.apply();
                Intent intent4 = new Intent(mainActivity6, Code_module_main_englishpro_activity_2.class);
                if (mainActivity6.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
                    MegaConfig megaConfig2 = mainActivity6.config;
                    if (megaConfig2.status == 0 && megaConfig2.getState() != 0 && mainActivity6.getResources().getInteger(R.integer.adMenuBooks) == 1) {
                        mainActivity6.config.launchActivity(intent4, mainActivity6, false);
                        return;
                    } else {
                        mainActivity6.startActivity(intent4);
                        return;
                    }
                } else if (mainActivity6.config.getState() != 0 && mainActivity6.getResources().getInteger(R.integer.adMenuBooksWithoutStatus) == 1) {
                    mainActivity6.config.launchActivity(intent4, mainActivity6, false);
                    return;
                } else {
                    mainActivity6.startActivity(intent4);
                    return;
                }
            case 6:
                Code_module_main_englishpro_activity_1 mainActivity7 = this.activity;
                // Same routing as the texts item, but no view type is stored first.
                Intent intent5 = new Intent(mainActivity7, Code_module_grammar.class);
                if (mainActivity7.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
                    MegaConfig megaConfig3 = mainActivity7.config;
                    if (megaConfig3.status == 0 && megaConfig3.getState() != 0 && mainActivity7.getResources().getInteger(R.integer.adMenuGrammar) == 1) {
                        mainActivity7.config.launchActivity(intent5, mainActivity7, false);
                        return;
                    } else {
                        mainActivity7.startActivity(intent5);
                        return;
                    }
                } else if (mainActivity7.config.getState() != 0 && mainActivity7.getResources().getInteger(R.integer.adMenuGrammarWithoutStatus) == 1) {
                    mainActivity7.config.launchActivity(intent5, mainActivity7, false);
                    return;
                } else {
                    mainActivity7.startActivity(intent5);
                    return;
                }
            case 7:
                Code_module_main_englishpro_activity_1 mainActivity8 = this.activity;
                mainActivity8.startActivity(new Intent(mainActivity8, Code_module_paywall_e.class));
                return;
            case 8:
                Code_module_main_englishpro_activity_1 mainActivity9 = this.activity;
                // The phase is set before the animation starts so it already holds 1 when the end
                // listener runs.
                mainActivity9.animationPhase = 1;
                Animation animation = AnimationUtils.loadAnimation(mainActivity9, R.anim.start_button_out);
                animation.setAnimationListener(new AnimationEndAction(3, this));
                mainActivity9.startButton.startAnimation(animation);
                return;
            case 9:
                // Delegates to the back handling so this view and the system back button behave
                // the same.
                this.activity.onBackPressed();
                return;
            default:
                Code_module_main_englishpro_activity_1 mainActivity10 = this.activity;
                mainActivity10.startActivity(new Intent(mainActivity10, Code_module_paywall_e.class));
                return;
        }
    }
}
