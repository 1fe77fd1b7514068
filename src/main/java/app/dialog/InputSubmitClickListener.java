/*
 * On a submit click, reads the text of each tagged EditText inside the given view into the
 * fragment's inputValues, following inputTags order, then requires the fragment's params to be
 * set.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.Objects;

public class InputSubmitClickListener implements View.OnClickListener {
    public final InputDialogFragment fragment;
    public final View view;

    @Override
    public void onClick(View v) {
        for (String tag : fragment.inputTags) {
            // findViewWithTag returns null when no child carries the tag, and the found view must
            // be an EditText for this cast to hold.
            EditText input = (EditText) view.findViewWithTag(tag);
            // Values are appended, so the list keeps whatever it held before this click.
            fragment.inputValues.add(input.getText().toString());
        }

        Objects.requireNonNull(fragment.params);
        Dialog dialog = fragment.dialog;
        // always ends in a NullPointerException
        throw null;
    }

    public InputSubmitClickListener(InputDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
