/*
 * Stand-in for the language module of the larger app: a plain screen made in code with its title.
 */
package com.alritor.module_localization_app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Code_module_localization_app_activity_1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Language");
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
