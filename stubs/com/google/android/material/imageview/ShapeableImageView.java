/*
 * Stand-in for Material's ShapeableImageView, which is served only as an AAR that this build can't use:
 * a plain ImageView.
 */
package com.google.android.material.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shape attributes are ignored here: Material clips to shapeAppearance, while this view draws a
 * plain rectangle.
 */
public class ShapeableImageView extends ImageView {

    public ShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
