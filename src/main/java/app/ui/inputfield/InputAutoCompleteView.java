/*
 * Provides an autocomplete field styled for use inside a TextInputLayout. It keeps its own modal
 * ListPopupWindow in step with the adapter and shows that popup instead of the built-in dropdown
 * while touch exploration is on. When the enclosing layout shows the hint, the field reports the
 * layout's hint. When measured under an AT_MOST width, it widens to fit the widest of up to 15
 * list items plus the popup padding and end icon. Every layout-dependent step searches up the
 * parents for the nearest TextInputLayout.
 */
package app.ui.inputfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.evnorel.newsuperfirelamp.R;

import java.util.Locale;

public class InputAutoCompleteView extends AppCompatAutoCompleteTextView {
    /**
     * Reused scratch rect for the popup background padding, so onMeasure allocates nothing for it
     * on each pass.
     */
    public final Rect paddingRect = new Rect();

    public final AccessibilityManager accessibilityManager;
    /**
     * Modal popup anchored to this view. It shares the field's adapter and is shown only in the
     * touch-exploration case.
     */
    public final ListPopupWindow dropDownPopup;

    public InputAutoCompleteView(Context context, AttributeSet attributeSet) {
        // The theme wrapper from MaterialThemeOverlay.wrap is applied before the superclass sees the context, so
        // getContext() below returns the themed context.
        super(MaterialThemeOverlay.wrap(context, attributeSet, R.attr.autoCompleteTextViewStyle, 0), attributeSet, R.attr.autoCompleteTextViewStyle);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, R.styleable.MaterialAutoCompleteTextView, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // An inputType of none removes the key listener, so the field cannot be typed into and
        // only takes values picked from the list.
        if (attributes.hasValue(R.styleable.MaterialAutoCompleteTextView_android_inputType) && attributes.getInt(R.styleable.MaterialAutoCompleteTextView_android_inputType, 0) == InputType.TYPE_NULL) {
            setKeyListener(null);
        }
        // getSystemService may return null here; showDropDown checks for that before using the
        // manager.
        this.accessibilityManager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        ListPopupWindow popup = new ListPopupWindow(themedContext, null, R.attr.listPopupWindowStyle, 0);
        this.dropDownPopup = popup;
        popup.setModal(true);
        popup.setAnchorView(this);
        popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        // The adapter is copied now and again in setAdapter, so later adapter changes also reach
        // the popup.
        popup.setAdapter(getAdapter());
        popup.setOnItemClickListener(new DropdownItemClickListener(this));
        // The typed array is recycled only after every attribute read above is done.
        attributes.recycle();
    }

    // Puts the chosen item into the field without filtering again.
    public static void setTextFromSelection(InputAutoCompleteView view, Object selectedItem) {
        view.setText(view.convertSelectionToString(selectedItem), false);
    }

    @Override
    public CharSequence getHint() {
        // When the enclosing layout has its hint enabled, the layout's hint is reported instead of the
        // field's own.
        TextInputLayout textInputLayout = findTextInputLayout();
        if (textInputLayout != null && textInputLayout.isHintEnabled()) {
            return textInputLayout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout textInputLayout = findTextInputLayout();
        // Only on devices whose manufacturer string lowercases to "meizu", and only when the
        // layout shows the hint and the field has none of its own, an empty hint is set.
        if (textInputLayout != null && textInputLayout.isHintEnabled() && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width stays 0 when there is no adapter or no enclosing layout, so the max below falls
        // back to the superclass width.
        int width = 0;
        // In modes other than AT_MOST the superclass measurement stands unchanged.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST) {
            int measuredWidth = getMeasuredWidth();
            ListAdapter adapter = getAdapter();
            TextInputLayout layout = findTextInputLayout();
            if (!(adapter == null || layout == null)) {
                View view = null;
                // UNSPECIFIED specs let each item report its natural size rather than one bounded
                // by this field.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
                // Measure at most 15 items around the selection to find the widest one.
                int selectedPosition = Math.max(0, !this.dropDownPopup.isShowing() ? -1 : this.dropDownPopup.getListView().getSelectedItemPosition());
                int viewType = 0;
                // Window example: with 20 items and the popup hidden, the selection counts as 0,
                // so end = 15 and items 0 to 14 are measured. With the selection at 18, end = 20
                // and items 5 to 19 are measured. With 3 items, items 0 to 2 are measured.
                int end = Math.min(adapter.getCount(), selectedPosition + 15);
                for (int position = Math.max(0, end - 15); position < end; position++) {
                    int itemViewType = adapter.getItemViewType(position);
                    // A view is reused as convertView only while the view type stays the same. A
                    // new type resets it to null so the adapter builds a fresh view.
                    if (itemViewType != viewType) {
                        viewType = itemViewType;
                        view = null;
                    }
                    view = adapter.getView(position, view, layout);
                    // Items returned without layout params get wrap-content params before measure
                    // is called.
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    view.measure(widthSpec, heightSpec);
                    width = Math.max(width, view.getMeasuredWidth());
                }
                Drawable background = this.dropDownPopup.getBackground();
                if (background != null) {
                    background.getPadding(this.paddingRect);
                    Rect rect = this.paddingRect;
                    width += rect.left + rect.right;
                }
                width += layout.findViewById(R.id.text_input_end_icon).getMeasuredWidth();
            }
            // The result is at least the superclass width and at most the spec's limit. For
            // example, a measured width of 200 and a widest item of 260, plus 16 padding and a 48
            // end icon, gives 324, which the 300 limit cuts to 300.
            setMeasuredDimension(Math.min(Math.max(measuredWidth, width), View.MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    public final TextInputLayout findTextInputLayout() {
        // Checks every ancestor, not just the direct parent, and returns the nearest
        // TextInputLayout, or null when there is none.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
        }
        return null;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        this.dropDownPopup.setAdapter(getAdapter());
    }

    @Override
    public void showDropDown() {
        AccessibilityManager manager = this.accessibilityManager;
        // Without an accessibility manager, or with touch exploration off, the standard dropdown
        // is used.
        if (manager == null || !manager.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            this.dropDownPopup.show();
        }
    }
}
