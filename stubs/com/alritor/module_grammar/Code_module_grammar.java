/*
 * Stand-in for the grammar module of the larger app: a plain screen made in code with its title.
 */
package com.alritor.module_grammar;

import android.os.Bundle;

import stand_in.StandInScreen;

public class Code_module_grammar extends StandInScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("Grammar", 32);
    }
}
