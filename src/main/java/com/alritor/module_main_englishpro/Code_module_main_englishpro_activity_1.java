/*
 * Runs the launcher screen. onCreate builds the settings and preferences, wires ten menu views to
 * MainMenuClickListener codes 0 to 9, and starts MainTaskRunnable 1 on a background thread.
 * animationPhase is shared with AnimationEndAction, which swaps in the menu items only while the
 * phase is 1, and with onBackPressed, which resets it.
 */
package com.alritor.module_main_englishpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.alritor.module_configurations.MegaConfig;

/**
 * The main menu and the app's launcher. The intro views show on start-up; the start button gives
 * way to the menu items, and back brings it back.
 */
public class Code_module_main_englishpro_activity_1 extends Activity {

    /** The one preferences file of all three screens. */
    public static final String PREFERENCES = "englishpro";

    public MegaConfig config;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public View introContainer;
    public View firstIntroView;
    public View secondIntroView;
    public View thirdIntroView;
    public View startButton;
    public View menuItems;
    /** 1 while the menu items show, 0 while the start button does. */
    public int animationPhase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_module_main_englishpro_activity_1);
        this.config = new MegaConfig(this);
        this.preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        this.introContainer = findViewById(R.id.intro_container);
        this.firstIntroView = findViewById(R.id.first_intro);
        this.secondIntroView = findViewById(R.id.second_intro);
        this.thirdIntroView = findViewById(R.id.third_intro);
        this.startButton = findViewById(R.id.start_button);
        this.menuItems = findViewById(R.id.menu_items);
        // Index i is the view of MainMenuClickListener code i
        int[] items = {R.id.menu_notifications, R.id.menu_advertising, R.id.menu_rate, R.id.menu_language,
                R.id.menu_texts, R.id.menu_books, R.id.menu_grammar, R.id.menu_premium, R.id.start_button, R.id.menu_back};
        for (int i = 0; i < items.length; i++) {
            // Each view gets its own listener carrying its index, for example start_button is code
            // 8 and menu_back code 9; reordering items renumbers the codes.
            findViewById(items[i]).setOnClickListener(new MainMenuClickListener(this, i));
        }
        // run happens on a new thread, so onCreate returns before that task does anything.
        new Thread(new MainTaskRunnable(1, this)).start();
    }

    @Override
    public void onBackPressed() {
        if (this.animationPhase == 1) {
            // Setting the phase to 0 keeps a start-button animation that is still running from
            // showing the menu when it ends; a second back, with phase 0, leaves the screen.
            this.animationPhase = 0;
            this.menuItems.setVisibility(View.GONE);
            this.startButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
