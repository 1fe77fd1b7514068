/*
 * Builds its dialog entirely in code from the InputDialogBuilder stored in params. A full-screen
 * frame catches taps outside a centred box. In mode 3 the box holds a list whose rows and click
 * listener come from params; in every other mode it holds a title, a message and a button row. The
 * builder must set params before the fragment manager calls onCreateDialog, and show() guarantees
 * that order. The dialog is also kept in a public field so callers can reach its window and
 * dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own dialog: a message with yes/no buttons, or a list. A tap outside the box runs
 * DismissClickListener.
 */
public class InputDialogFragment extends DialogFragment {
    /**
     * Written only by InputDialogBuilder.show(), never cleared here.
     */
    public static InputDialogFragment instance;
    public InputDialogBuilder params;
    /**
     * The same object onCreateDialog returns, kept so outside code can reach its window or check
     * isShowing().
     */
    public Dialog dialog;
    public List<String> inputTags = new ArrayList<>();
    public List<String> inputValues = new ArrayList<>();
    public View submitButton;
    public Object pending;
    public boolean dismissible;

    public interface OnPositiveClickListener {
        void onClick(View view, Dialog dialog);
    }

    public interface OnNegativeClickListener {
        void onClick(View view, Dialog dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(requireContext());
        // Run on every creation, so cancelable always comes from the current params.
        setCancelable(params.cancelable);
        FrameLayout outside = new FrameLayout(requireContext());
        outside.setOnClickListener(new DismissClickListener(this));
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.DKGRAY);
        // Makes the box take its own taps, so a tap inside it never reaches the outer frame's
        // dismiss listener.
        box.setClickable(true);
        if (params.mode == 3) {
            ListView list = new ListView(requireContext());
            // The first title becomes a header above the rows and every later one a footer below
            // them. Neither can be selected. Because a header sits at position 0, with one header
            // the first item is at list position 1.
            for (int index = 0; index < params.titles.size(); index++) {
                TextView titleView = textView(params.titles.get(index), 0);
                if (index == 0) list.addHeaderView(titleView, null, false);
                else list.addFooterView(titleView, null, false);
            }
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, params.items));
            list.setOnItemClickListener(params.listener);
            box.addView(list);
        } else {
            // Only titleColor is applied here; the message is passed 0 and so is always white.
            box.addView(textView(params.title, params.titleColor));
            box.addView(textView(params.message, 0));
            LinearLayout buttons = new LinearLayout(requireContext());
            buttons.setGravity(Gravity.END);
            // Without negativeText there is just one button; the positive button is always added,
            // last, so it sits at the far end.
            if (params.negativeText != null) {
                buttons.addView(button(params.negativeText, params.negativeColor, new NegativeClickListener(this)));
            }
            Button positive = button(params.positiveText, params.positiveColor, new PositiveClickListener(this));
            positive.setTypeface(params.positiveTypeface);
            buttons.addView(positive);
            box.addView(buttons);
        }
        outside.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(outside, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * A colorResId of 0 means white. Any other value is looked up as a colour resource.
     */
    public final TextView textView(String text, int colorResId) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setPadding(30, 20, 30, 20);
        view.setTextColor(colorResId == 0 ? Color.WHITE : requireContext().getColor(colorResId));
        return view;
    }

    /**
     * Unlike textView, 0 is not mapped to a default, so colorResId must name an existing colour
     * resource.
     */
    public final Button button(String text, int colorResId, View.OnClickListener listener) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setTextColor(requireContext().getColor(colorResId));
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The second flag does not change what happens; the first picks between a state-loss-tolerant
     * dismiss and a plain one.
     */
    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) dismissAllowingStateLoss();
        else dismiss();
    }
}
