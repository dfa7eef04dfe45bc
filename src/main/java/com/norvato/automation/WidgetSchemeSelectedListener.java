/*
 * Copies the scheme picked in the attached adapter view into the name and id fields that
 * WidgetSaveClickListener later reads.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class WidgetSchemeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Aauuto_Widget_config widgetConfig;
    final EditText schemeNameField;
    final EditText schemeIdField;
    private String selectedName;
    private int selectedId;

    WidgetSchemeSelectedListener(Aauuto_Widget_config widgetConfig, EditText schemeNameField, EditText schemeIdField) {
        this.widgetConfig = widgetConfig;
        this.schemeNameField = schemeNameField;
        this.schemeIdField = schemeIdField;

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView,
                               View view, int position, long id) {
        // With no cursor or no rows, nothing changes, so the id field keeps its previous text and
        // a save may find it empty.
        if (widgetConfig.schemeCursor != null && widgetConfig.schemeCursor.getCount() > 0) {

            // The cursor is moved to the selected position so scheme_name is read from the same
            // row; the adapter's row id is narrowed to int and written as text.
            widgetConfig.schemeCursor.moveToPosition(position);
            selectedId = (int) id;
            selectedName = widgetConfig.schemeCursor.getString(widgetConfig.schemeCursor.getColumnIndexOrThrow("scheme_name"));
            schemeNameField.setText(selectedName);
            schemeIdField.setText(String.valueOf(selectedId));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

}
