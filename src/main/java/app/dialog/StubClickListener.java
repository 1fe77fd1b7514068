/*
 * Click handler that requires the owning fragment's params to be non-null and reads the fragment's
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import java.util.Objects;

public class StubClickListener implements View.OnClickListener {
    public final InputDialogFragment fragment;

    @Override
    public void onClick(View v) {
        // Objects.requireNonNull throws a NullPointerException here if params was never set.
        Objects.requireNonNull(fragment.params);
        Dialog dialog = fragment.dialog;
        // always ends in a NullPointerException
        throw null;
    }

    public StubClickListener(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
