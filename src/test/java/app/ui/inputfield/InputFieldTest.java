/*
 * Robolectric tests for the custom text-field pieces, run inside a TextInputLayout hosted by a
 * real activity. The drop-down tests build an InputAutoCompleteView over an ArrayAdapter. They
 * check which popup appears, with or without touch exploration, and how the field's width follows
 * its widest item. The password tests put an EditText into the layout, attach
 * PasswordToggleHelper, and check that the icon's checked state tracks masking. Here checked means
 * the text is shown and unchecked means it is masked.
 */
package app.ui.inputfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InputFieldTest {
    public Activity host;
    public Context context;
    public TextInputLayout layout;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // TextInputLayout needs a Material Components theme, so every view in these tests is built
        // from this wrapped context rather than the bare activity.
        context = new ContextThemeWrapper(host, com.google.android.material.R.style.Theme_MaterialComponents_Light);
        layout = new TextInputLayout(context);
        host.setContentView(layout);
    }

    public InputAutoCompleteView dropDownField(String... items) {
        layout.setHint("Colour");
        InputAutoCompleteView field = new InputAutoCompleteView(context, null);
        layout.addView(field);
        field.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList(items)));
        // Runs work that adding the field and setting the adapter posted to the main looper, so
        // the layout's hint and adapter are in place before the test reads them.
        ShadowLooper.idleMainLooper();
        return field;
    }

    @Test
    public void dropDownPickFillsTheField() {
        // With touch exploration on, the field shows its own dropDownPopup instead of the
        // AutoCompleteTextView popup; the next test covers the opposite case.
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).setTouchExplorationEnabled(true);
        InputAutoCompleteView field = dropDownField("Red", "Green");
        assertEquals("Colour", field.getHint().toString());
        field.showDropDown();
        assertTrue(field.dropDownPopup.isShowing());
        assertEquals(2, field.dropDownPopup.getListView().getCount());
        // Position 1 of the items "Red" and "Green" is "Green", so that text must land in the
        // field, and the popup must close.
        field.dropDownPopup.getListView().performItemClick(null, 1, 1);
        assertEquals("Green", field.getText().toString());
        assertFalse(field.dropDownPopup.isShowing());
    }

    @Test
    public void withoutTouchExplorationTheFieldsOwnPopupShows() {
        InputAutoCompleteView field = dropDownField("Red", "Green");
        field.showDropDown();
        assertTrue(field.isPopupShowing());
        assertFalse(field.dropDownPopup.isShowing());
    }

    @Test
    public void atMostWidthGrowsToTheWidestItemWithinTheSpec() {
        InputAutoCompleteView field = dropDownField("R", "A much, much longer colour name than the field");
        // AT_MOST lets the field choose its width up to 100000, while EXACTLY forces it.
        int atMost = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        field.measure(View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY), height);
        assertEquals(100000, field.getMeasuredWidth());
        field.measure(atMost, height);
        // With AT_MOST the width grows to fit the long item; the last assertion shows it shrinks
        // once no adapter is set.
        int grown = field.getMeasuredWidth();
        // forceLayout makes the next measure run again instead of reusing the result cached for an
        // earlier spec pair.
        field.forceLayout();
        // Even with the long item, the width stays within a 10-pixel AT_MOST limit.
        field.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST), height);
        assertEquals(10, field.getMeasuredWidth());
        field.setAdapter(null);
        field.forceLayout();
        field.measure(atMost, height);
        assertTrue(grown > field.getMeasuredWidth());
    }

    public EditText passwordField(int inputType) {
        EditText edit = new EditText(context);
        edit.setInputType(inputType);
        edit.setText("secret");
        // Puts the cursor inside "secret", so the toggle test can check the cursor stays at 3
        // after masking changes.
        edit.setSelection(3);
        return edit;
    }

    /** Adds the field to the layout and sets the toggle up on it. */
    public PasswordToggleHelper toggleOn(EditText edit) {
        layout.addView(edit);
        PasswordToggleHelper helper = new PasswordToggleHelper(layout);
        helper.setUpEndIcon();
        return helper;
    }

    @Test
    public void passwordToggleMasksAndUnmasks() {
        EditText edit = passwordField(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        PasswordToggleHelper helper = toggleOn(edit);
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(layout.isEndIconVisible());
        assertTrue(layout.isEndIconCheckable());
        assertFalse(helper.endIconView.isChecked());

        // Unchecked means masked. A click removes the transformation, keeps the cursor where it
        // was, and leaves the icon checked after the text changes.
        edit.setSelection(3);
        helper.endIconView.performClick();
        assertNull(edit.getTransformationMethod());
        assertEquals(3, edit.getSelectionEnd());
        edit.append("!");
        assertTrue(helper.endIconView.isChecked());
        helper.endIconView.performClick();
        assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        edit.append("?");
        assertFalse(helper.endIconView.isChecked());
    }

    @Test
    public void plainInputStartsUnmasked() {
        // Plain text has no password transformation, so the icon starts checked.
        EditText edit = passwordField(InputType.TYPE_CLASS_TEXT);
        PasswordToggleHelper helper = toggleOn(edit);
        assertFalse(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(helper.endIconView.isChecked());
    }

    @Test
    public void fieldAddedLaterGetsTheIcon() {
        // With no EditText in the layout yet, isPasswordMasked reports false.
        PasswordToggleHelper helper = new PasswordToggleHelper(layout);
        assertFalse(PasswordToggleHelper.isPasswordMasked(helper));
        helper.setUpEndIcon();
        EditText edit = passwordField(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The helper was set up before this field existed; the field gets a visible, unchecked
        // icon once added because it is already masked.
        layout.addView(edit);
        assertTrue(layout.isEndIconVisible());
        assertFalse(helper.endIconView.isChecked());
    }
}
