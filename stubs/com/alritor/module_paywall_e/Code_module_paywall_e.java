/*
 * Stand-in for the paywall module of the larger app and its billing service: a plain screen made
 * in code that shows the offer and never sells.
 */
package com.alritor.module_paywall_e;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Code_module_paywall_e extends Activity {

    /** The purchase state that MegaConfig reads: 0 unpaid, 1 bought. Nothing here sells, so only a test sets it. */
    public static int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("English Pro Premium\nAll texts and books without ads.\nPurchases are not available here.");
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        setContentView(view);
    }
}
