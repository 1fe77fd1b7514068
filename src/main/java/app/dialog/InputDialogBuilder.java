/*
 * Holds every setting of one InputDialogFragment in public fields that the caller fills before
 * calling show(). show() hands the builder itself to a new fragment, which reads the fields when
 * it builds its dialog. The mode field picks the list or the message layout.
 */
package app.dialog;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Settings of one InputDialogFragment. Mode 1 is a yes/no message, mode 3 a list whose first
 * title heads the rows; colours are colour resource ids.
 */
public class InputDialogBuilder {
    public final FragmentActivity activity;
    public int mode;
    public int titleColor;
    public boolean cancelable = true;
    public String title;
    public String message;
    public String positiveText;
    public int positiveColor;
    public Typeface positiveTypeface;
    public InputDialogFragment.OnPositiveClickListener positiveListener;
    public View anchor;
    public String negativeText;
    public int negativeColor;
    public InputDialogFragment.OnNegativeClickListener negativeListener;
    public ArrayList<String> titles;
    public ArrayList<String> items;
    public AdapterView.OnItemClickListener listener;
    /**
     * Not read by InputDialogFragment.
     */
    public Object submitHandler;

    public InputDialogBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The fragment keeps this builder rather than a copy, so fields changed after show() but
     * before the dialog is created still take effect.
     */
    public InputDialogFragment show() {
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.params = this;
        // Later calls overwrite this static, so it always holds the most recently shown fragment,
        // even after that one is dismissed.
        InputDialogFragment.instance = fragment;
        fragment.show(activity.getSupportFragmentManager(), "InputDialogFragment");
        return fragment;
    }
}
