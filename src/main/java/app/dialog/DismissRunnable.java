/*
 * Runs as a deferred task that dismisses the owning InputDialogFragment's dialog. It does so only
 * if the fragment still holds a pending object, is flagged dismissible and is attached to an
 * activity.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;

public class DismissRunnable implements Runnable {
    public final InputDialogFragment fragment;

    @Override
    public void run() {
        boolean through;
        Object pending = fragment.pending;

        // Dismisses only with a pending object, a dismissible fragment and an attached activity.
        if (pending == null || !fragment.dismissible) {
            through = false;
        } else {
            // getActivity returns null once the fragment is detached, so a late run leaves the
            // dialog alone.
            FragmentActivity activity = fragment.getActivity();
            through = activity != null;
        }

        if (through) {
            fragment.dismissDialog(false, false);
        }
    }

    public DismissRunnable(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
