/*
 * Stand-in for the advertising module of the larger app, which shows a real ad: a plain screen
 * made in code that shows "Ad" and closes on a tap.
 */
package com.alritor.module_advertising_a;

import android.os.Bundle;

import stand_in.StandInScreen;

public class Code_module_advertising_a extends StandInScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("Ad", 32).setOnClickListener(v -> finish());
    }
}
