/*
 * Stand-in for the grammar module of the larger app: a plain screen made in code with its title.
 */
package com.alritor.module_grammar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Code_module_grammar extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Grammar");
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
