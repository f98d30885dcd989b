/*
 * Stand-in for the language module of the larger app: a plain screen made in code with its title.
 */
package com.alritor.module_localization_app;

import android.os.Bundle;

import stand_in.StandInScreen;

public class Code_module_localization_app_activity_1 extends StandInScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("Language", 32);
    }
}
