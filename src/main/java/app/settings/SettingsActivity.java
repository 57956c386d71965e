/*
 * Preference screen that places a support-library Toolbar above its list and, on platforms before
 * Lollipop, inflates tinted support versions of common form widgets. After creation it prepends a
 * toolbar titled with the activity title. When a nested PreferenceScreen is clicked, it adds a
 * toolbar to that screen's dialog, and the toolbar's navigation click dismisses the dialog. Both
 * paths go through setupToolbarWithListener, which inserts the toolbar or rebuilds the container
 * depending on the platform version, and which shows a navigation icon only when it is given a
 * listener.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.internal.widget.TintCheckBox;
import android.support.v7.internal.widget.TintCheckedTextView;
import android.support.v7.internal.widget.TintEditText;
import android.support.v7.internal.widget.TintRadioButton;
import android.support.v7.internal.widget.TintSpinner;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.res.AttrIds;
import app.res.LayoutIds;

public class SettingsActivity extends PreferenceActivity {

    @Override
    public View onCreateView(final String name, final Context context, final AttributeSet attrs) {

        final View view = super.onCreateView(name, context, attrs);

        // Views the platform itself creates are returned untouched; substitution is attempted only
        // when the base factory returns null.
        if(view != null) {

            return view;
        }

        final int sdkVersion = Build.VERSION.SDK_INT;

        // From Lollipop on, no widget is replaced. Below it, each listed tag name is swapped for
        // its tinted support counterpart; for example, an EditText tag on API 19 yields a
        // TintEditText built from the same attributes.
        if(sdkVersion < Build.VERSION_CODES.LOLLIPOP) {

            switch(name) {
                case "EditText":

                    // Each class is probed by name first, so when it cannot be loaded the case
                    // breaks out and the method returns null.
                    if(isClassAvailable("android.support.v7.internal.widget.TintEditText")) {

                        return new TintEditText(this, attrs);
                    }
                    break;
                case "Spinner":

                    if(isClassAvailable("android.support.v7.internal.widget.TintSpinner")) {

                        return new TintSpinner(this, attrs);
                    }
                    break;
                case "CheckBox":

                    if(isClassAvailable("android.support.v7.internal.widget.TintCheckBox")) {

                        return new TintCheckBox(this, attrs);
                    }
                    break;
                case "RadioButton":

                    if(isClassAvailable("android.support.v7.internal.widget.TintRadioButton")) {

                        return new TintRadioButton(this, attrs);
                    }
                    break;
                case "CheckedTextView":

                    if(isClassAvailable("android.support.v7.internal.widget.TintCheckedTextView")) {

                        return new TintCheckedTextView(this, attrs);
                    }
            }
        }

        // Null tells the LayoutInflater to create the view by its normal route.
        return null;
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // From API 14 the toolbar goes into the ViewGroup three parents above the list, which
            // relies on that exact nesting; a different depth would place it elsewhere or fail the
            // ViewGroup cast.
            setupToolbar((ViewGroup) findViewById(android.R.id.list).getParent().getParent().getParent(), getTitle());
        }
        else {

            setupToolbar((ViewGroup) findViewById(android.R.id.content), getTitle());
        }
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {

        super.onPreferenceTreeClick(preferenceScreen, preference);

        if(preference instanceof PreferenceScreen) {

            // Only a nested PreferenceScreen is checked for a dialog; if getDialog returns null,
            // no toolbar is added.
            final Dialog dialog = ((PreferenceScreen) preference).getDialog();

            if(dialog != null) {

                final DialogDismissListener dismissListener = new DialogDismissListener(this, dialog);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    // Uses the same three-parent walk as onPostCreate, but inside the dialog's own
                    // view tree. The toolbar gets the preference title and a listener that
                    // dismisses this dialog.
                    setupToolbarWithListener((ViewGroup) dialog.findViewById(android.R.id.list).getParent().getParent().getParent(), preference.getTitle(), dismissListener);
                }
                else {

                    setupToolbarWithListener((ViewGroup) dialog.findViewById(android.R.id.content), preference.getTitle(), dismissListener);
                }
            }
        }

        // The base class result is not passed on; false is returned for every click.
        return false;
    }


    private void setupToolbar(final ViewGroup contentView, final CharSequence title) {

        setupToolbarWithListener(contentView, title, null);
    }

    private void setupToolbarWithListener(final ViewGroup contentView, final CharSequence title,
                                          final View.OnClickListener listener) {

        // A null container ends the method without adding a toolbar or changing any views.
        if(contentView == null) {

            return;
        }

        Toolbar toolbar;

        // From API 14, the toolbar is inflated against the container only for its layout
        // parameters, not attached. It is then inserted as child 0 so it sits above the existing
        // content.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            toolbar = (Toolbar) LayoutInflater.from(this).
                    inflate(LayoutIds.settings_toolbar, contentView, false);
            contentView.addView(toolbar, 0); // Add toolbar to top
        }
        else {

            // Below API 14, the first child is taken as the ListView, all children are removed,
            // and the toolbar and the list are added back in that order. Any other children are
            // dropped, and a first child that is not a ListView fails the cast.
            final ListView lv = (ListView) contentView.getChildAt(0);
            contentView.removeAllViews();
            toolbar = (Toolbar) LayoutInflater.from(this).
                    inflate(LayoutIds.settings_toolbar, contentView, false);
            contentView.addView(toolbar);

            final TypedValue typedValue = new TypedValue();

            // The list is padded by the theme's actionBarSize so its rows start below the toolbar;
            // complexToDimensionPixelSize converts the value for this display, so 56dp at density
            // 2.0 gives 112 pixels.
            if(getTheme().resolveAttribute(AttrIds.actionBarSize, typedValue, true)) {

                final int toolbarSize =
                        TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                lv.setPadding(0, toolbarSize, 0, 0);
            }
            else {

                // Used when the theme lacks the attribute. The just-inflated toolbar has not been
                // measured yet, so getHeight returns 0 here and the list gets no top padding.
                lv.setPadding(0, toolbar.getHeight(), 0, 0);
            }

            contentView.addView(lv); // Adding back ListView
        }

        toolbar.setTitle(title);
        // A null listener clears the navigation icon, so the top-level screen set up through
        // setupToolbar shows none. With a listener, the icon from the inflated layout is kept and
        // tapping it runs the listener.
        toolbar.setNavigationIcon(listener == null ? null : toolbar.getNavigationIcon());
        toolbar.setNavigationOnClickListener(listener);
    }

    private boolean isClassAvailable(final String className) {

        try {

            // Class.forName also initializes the class. Only ClassNotFoundException maps to false;
            // other loading errors propagate to the caller.
            Class.forName(className);
            return true;
        }
        catch(ClassNotFoundException ignored) {

            return false;
        }
    }
}
