/*
 * Turns an Enter key press or the IME Done action in a text field into a click on the fragment's
 * submit button, but only when params supply a submitHandler.
 */
package app.dialog;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final InputDialogFragment fragment;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for pure IME actions, so Done is matched by actionId and Enter by the
        // key event.
        if (!((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
            || fragment.params.submitHandler == null) {
            // Any other action, or a dialog with no submitHandler, is left unhandled.
            return false;
        } else {
            Log.d("Input", "Submit");
            fragment.submitButton.performClick();
            // Returning false even after the click reports the action as not consumed, so default
            // editor handling still runs.
            return false;
        }
    }

    public SubmitEditorActionListener(InputDialogFragment fragment) {
        this.fragment = fragment;
    }
}
