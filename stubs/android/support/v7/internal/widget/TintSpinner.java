/*
 * Stand-in for the support library's TintSpinner (appcompat-v7 21.0, which no registry here serves):
 * it hands on to the platform Spinner, which does the work.
 */
package android.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class TintSpinner extends Spinner {

    /**
     * Only this constructor is offered and nothing is tinted, unlike the support class, which also
     * has other constructors and tints its background.
     */
    public TintSpinner(final Context context, final AttributeSet attrs) {

        super(context, attrs);
    }
}
