/*
 * Writes the tapped row's item into the owning field and then closes the field's dropDownPopup,
 * which is the popup InputFieldTest shows in use when touch exploration is on.
 */
package app.ui.inputfield;

import android.view.View;
import android.widget.AdapterView;

/**
 * Puts the picked drop-down item into the field and closes the popup.
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final InputAutoCompleteView view;

    public DropdownItemClickListener(InputAutoCompleteView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        InputAutoCompleteView.setTextFromSelection(view, parent.getItemAtPosition(position));
        view.dropDownPopup.dismiss();
    }
}
