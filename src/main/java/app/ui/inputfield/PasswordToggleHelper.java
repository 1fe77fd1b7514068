/*
 * Drives a TextInputLayout's password end icon. Clicking the icon switches the field between
 * masked and plain text, and the icon's checked state tracks whether the text is visible.
 * setUpEndIcon installs the eye drawable, the click handler and two layout listeners, and masks
 * password-type fields at once. The attach listener hooks a text watcher onto each attached
 * EditText so the icon is re-synced before every edit. When the end icon listener reports the
 * password toggle mode, it masks the text again and removes that watcher.
 */
package app.ui.inputfield;

import androidx.appcompat.content.res.AppCompatResources;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.evnorel.newsuperfirelamp.R;

public class PasswordToggleHelper extends EndIconDelegate {
    /**
     * Re-syncs the icon before each edit, so checked always means the text is shown unmasked.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            PasswordToggleHelper.this.endIconView.setChecked(!isPasswordMasked(PasswordToggleHelper.this));
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    public final TextInputLayout.OnEditTextAttachedListener editTextAttachedListener = new TextInputLayout.OnEditTextAttachedListener() {
        @Override
        public void onEditTextAttached(TextInputLayout textInputLayout) {
            EditText editText = textInputLayout.getEditText();
            textInputLayout.setEndIconVisible(true);
            textInputLayout.setEndIconCheckable(true);
            PasswordToggleHelper.this.endIconView.setChecked(!isPasswordMasked(PasswordToggleHelper.this));
            // Removing before adding means that attaching the same EditText twice still leaves
            // only one watcher registered.
            editText.removeTextChangedListener(PasswordToggleHelper.this.textWatcher);
            editText.addTextChangedListener(PasswordToggleHelper.this.textWatcher);
        }
    };
    public final TextInputLayout.OnEndIconChangedListener endIconChangedListener = new TextInputLayout.OnEndIconChangedListener() {
        @Override
        public void onEndIconChanged(TextInputLayout textInputLayout, int endIconMode) {
            EditText editText = textInputLayout.getEditText();
            // Only the password toggle mode is handled: the text is masked again, and the watcher
            // is removed later on the field's message queue.
            if (editText != null && endIconMode == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.removeTextChangedListener(PasswordToggleHelper.this.textWatcher);
                    }
                });
            }
        }
    };

    /**
     * Reports masked only when an EditText exists and its transformation is a
     * PasswordTransformationMethod. With no EditText it returns false.
     */
    public static boolean isPasswordMasked(PasswordToggleHelper passwordToggleHelper) {
        EditText editText = passwordToggleHelper.textInputLayout.getEditText();
        return editText != null && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    public PasswordToggleHelper(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void setUpEndIcon() {
        this.textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(context, R.drawable.design_password_eye));
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.setEndIconContentDescription(textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        this.textInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editText = PasswordToggleHelper.this.textInputLayout.getEditText();
                if (editText != null) {
                    // The selection end is read before the swap and restored after it, so the
                    // cursor stays in place. A value of -1 means no selection and is skipped.
                    int selectionEnd = editText.getSelectionEnd();
                    // A masked field becomes plain with a null transformation, and a plain one is
                    // masked again.
                    editText.setTransformationMethod(isPasswordMasked(PasswordToggleHelper.this) ? null : PasswordTransformationMethod.getInstance());
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    PasswordToggleHelper.this.textInputLayout.refreshDrawableState();
                }
            }
        });
        // The attach listener covers an EditText that arrives later, while the code below handles
        // one already present.
        this.textInputLayout.addOnEditTextAttachedListener(this.editTextAttachedListener);
        this.textInputLayout.addOnEndIconChangedListener(this.endIconChangedListener);
        EditText editText = this.textInputLayout.getEditText();
        boolean passwordType = false;
        // Mask the text from the start for password input types.
        if (editText != null && (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
            passwordType = true;
        }
        if (passwordType) {
            // Only the four password variations listed start masked. Any other input type is left
            // shown as typed.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
