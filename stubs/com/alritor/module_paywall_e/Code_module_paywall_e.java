/*
 * Stand-in for the paywall module of the larger app and its billing service: a plain screen made
 * in code that shows the offer and never sells.
 */
package com.alritor.module_paywall_e;

import android.os.Bundle;

import stand_in.StandInScreen;

public class Code_module_paywall_e extends StandInScreen {

    /** The purchase state that MegaConfig reads: 0 unpaid, 1 bought. Nothing here sells, so only a test sets it. */
    public static int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("English Pro Premium\nAll texts and books without ads.\nPurchases are not available here.", 20);
    }
}
