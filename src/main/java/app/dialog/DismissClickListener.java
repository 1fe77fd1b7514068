/*
 * Closes the owning InputDialogFragment's dialog on click, but only when the fragment's params
 * mark it cancelable; otherwise the click does nothing.
 */
package app.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final InputDialogFragment fragment;

    @Override
    public void onClick(View v) {
        if (fragment.params.cancelable) {
            fragment.dismissDialog(false, false);
        }
    }

    public DismissClickListener(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
