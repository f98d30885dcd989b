/*
 * Stand-in for Material's MaterialTextView, which is served only as an AAR that this build can't use:
 * a plain TextView.
 */
package com.google.android.material.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Material's line height from the text appearance is not applied; this view behaves as a plain
 * TextView.
 */
public class MaterialTextView extends TextView {

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
