package app.dialog;

import a.k.b.p;
import a.k.b.z;

public class DismissRunnable implements Runnable {
    public final InputDialogFragment fragment;

    @Override
    public void run() {
        boolean through;
        z pending = fragment.pending;

        // Dismisses only with a pending object, a dismissible fragment and a non-null b.
        if (pending == null || !fragment.dismissible) {
            through = false;
        } else {
            p dialog = pending == null ? null : (p) pending.b;
            through = dialog != null;
        }

        if (through) {
            fragment.dismissDialog(false, false);
        }
    }

    public DismissRunnable(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
