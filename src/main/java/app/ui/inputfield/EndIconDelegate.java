/*
 * Base for an end icon on a TextInputLayout. The constructor captures the layout, its context and
 * the icon button the layout already contains, and setUpEndIcon is left to subclasses. The button
 * is looked up once, so it must already exist in the layout when the delegate is built.
 */
package app.ui.inputfield;

import android.content.Context;

import com.evnorel.newsuperfirelamp.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One kind of end icon of a TextInputLayout; a subclass sets the icon up on its layout.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    public EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
        this.endIconView = textInputLayout.findViewById(R.id.text_input_end_icon);
    }

    public abstract void setUpEndIcon();
}
