/*
 * Forwards a click on the negative button to the negativeListener held in the fragment's params,
 * along with the clicked view and the fragment's dialog.
 */
package app.dialog;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
    public final InputDialogFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.params.negativeListener.onClick(v, fragment.dialog);
    }

    public NegativeClickListener(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
