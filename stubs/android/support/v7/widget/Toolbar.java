/*
 * Stand-in for the support library's Toolbar (appcompat-v7 21.0, which no registry here serves):
 * it hands on to the platform Toolbar, which does the work.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the platform Toolbar, unlike the support class, which extends ViewGroup, so here it
 * counts as an android.widget.Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }
}
