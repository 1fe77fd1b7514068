/*
 * Relays a positive-button click to params.positiveListener, handing over both the clicked view
 * and the fragment's dialog.
 */
package app.dialog;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
    public final InputDialogFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.params.positiveListener.onClick(v, fragment.dialog);
    }

    public PositiveClickListener(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
