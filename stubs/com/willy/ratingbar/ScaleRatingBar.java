/*
 * Declares a ScaleRatingBar that only inherits BaseRatingBar behaviour.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the rating bar library's scaling bar; it does not animate.
 */
public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
