package com.evnevex.guide.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The stars of a comment's score, shown only (not rated by touch).
 */
public class RatingBar extends AppCompatRatingBar {

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setIsIndicator(true);
        setNumStars(5);
        setStepSize(1);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
