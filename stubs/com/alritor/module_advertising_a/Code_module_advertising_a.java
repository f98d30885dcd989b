/*
 * Stand-in for the advertising module of the larger app, which shows a real ad: a plain screen
 * made in code that shows "Ad" and closes on a tap.
 */
package com.alritor.module_advertising_a;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Code_module_advertising_a extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> finish());
        setContentView(view);
    }
}
