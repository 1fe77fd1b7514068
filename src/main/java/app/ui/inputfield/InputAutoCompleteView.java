package app.ui.inputfield;

import a.b.h.d_2;
import a.b.h.l0;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import b.b.a.a.a0.a.a_2;
import b.b.a.a.b_2;
import b.b.a.a.r.k;

import com.google.android.material.textfield.TextInputLayout;
import com.evnorel.newsuperfirelamp.R;

import java.util.Locale;

public class InputAutoCompleteView extends d_2 {
    public final Rect paddingRect = new Rect();

    public final AccessibilityManager accessibilityManager;
    public final l0 dropDownPopup;

    public InputAutoCompleteView(Context context, AttributeSet attributeSet) {
        // The theme wrapper from a_2.a is applied before the superclass sees the context, so
        // getContext() below returns the themed context.
        super(a_2.a(context, attributeSet, R.attr.autoCompleteTextViewStyle, 0), attributeSet, R.attr.autoCompleteTextViewStyle);
        Context themedContext = getContext();
        TypedArray attributes = k.d(themedContext, attributeSet, b_2.k, R.attr.autoCompleteTextViewStyle, R.style.Widget_AppCompat_AutoCompleteTextView);
        // Attribute 0 set to 0 removes the key listener, so the field cannot be typed into and
        // only takes values picked from the list.
        if (attributes.hasValue(0) && attributes.getInt(0, 0) == 0) {
            setKeyListener(null);
        }
        // This may be null; showDropDown falls back to the superclass popup in that case.
        this.accessibilityManager = (AccessibilityManager) themedContext.getSystemService("accessibility");
        l0 popup = new l0(themedContext, null, R.attr.listPopupWindowStyle, 0);
        this.dropDownPopup = popup;
        popup.s(true);
        popup.t = this;
        popup.D.setInputMethodMode(2);
        // The popup gets the current adapter here, and setAdapter keeps it in step later.
        popup.o(getAdapter());
        popup.u = new DropdownItemClickListener(this);
        attributes.recycle();
    }

    // Puts the chosen item into the field without filtering again.
    public static void setTextFromSelection(InputAutoCompleteView view, Object selectedItem) {
        view.setText(view.convertSelectionToString(selectedItem), false);
    }

    @Override
    public CharSequence getHint() {
        // When the enclosing layout has B set, the layout's hint is reported instead of the
        // field's own.
        TextInputLayout textInputLayout = findTextInputLayout();
        if (textInputLayout != null && textInputLayout.B) {
            return textInputLayout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout textInputLayout = findTextInputLayout();
        // Only on devices whose manufacturer lower-cases to "meizu", and only when the field has
        // no hint of its own, is an empty hint set.
        if (textInputLayout != null && textInputLayout.B && super.getHint() == null && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST; in other modes the superclass measurement
        // stands unchanged.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE) {
            int measuredWidth = getMeasuredWidth();
            ListAdapter adapter = getAdapter();
            TextInputLayout layout = findTextInputLayout();
            if (!(adapter == null || layout == null)) {
                View view = null;
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), 0);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), 0);
                // Measure at most 15 items around the selection to find the widest one.
                int selectedPosition = Math.max(0, !this.dropDownPopup.a() ? -1 : this.dropDownPopup.g.getSelectedItemPosition());
                int viewType = 0;
                int end = Math.min(adapter.getCount(), selectedPosition + 15);
                for (int position = Math.max(0, end - 15); position < end; position++) {
                    int itemViewType = adapter.getItemViewType(position);
                    // A recycled view is reused only for the same view type; a type change forces
                    // a fresh view.
                    if (itemViewType != viewType) {
                        viewType = itemViewType;
                        view = null;
                    }
                    view = adapter.getView(position, view, layout);
                    if (view.getLayoutParams() == null) {
                        // Items without layout params get WRAP_CONTENT in both directions so they
                        // can be measured.
                        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    }
                    view.measure(widthSpec, heightSpec);
                    width = Math.max(width, view.getMeasuredWidth());
                }
                Drawable background = this.dropDownPopup.n();
                if (background != null) {
                    background.getPadding(this.paddingRect);
                    Rect rect = this.paddingRect;
                    width += rect.left + rect.right;
                }
                width += layout.getEndIconView().getMeasuredWidth();
            }
            // The width grows to fit the widest item plus popup padding and end icon, but never
            // beyond the size allowed by the spec.
            setMeasuredDimension(Math.min(Math.max(measuredWidth, width), View.MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    /**
     * Walks up from the direct parent and returns the nearest TextInputLayout, or null if no
     * ancestor is one.
     */
    public final TextInputLayout findTextInputLayout() {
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
        this.dropDownPopup.o(getAdapter());
    }

    @Override
    public void showDropDown() {
        AccessibilityManager manager = this.accessibilityManager;
        // With touch exploration on, this class's own popup is shown instead of the superclass
        // dropdown.
        if (manager == null || !manager.isTouchExplorationEnabled()) {
            super.showDropDown();
        } else {
            this.dropDownPopup.i();
        }
    }
}
