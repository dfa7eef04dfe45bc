/*
 * Click handler for the condition dialog's save button. It checks that a value was typed, encodes
 * the chosen variable type, the operator position and the value into one parameter string, and
 * then updates an existing condition or inserts a new one through the shared data manager.
 * Afterwards it notifies observers of the event's condition list, dismisses the dialog and
 * finishes the host activity.
 */
package com.norvato.automation;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class SaveConditionClickListener implements View.OnClickListener {

    final VariableConditionDialog fragment;

    SaveConditionClickListener(VariableConditionDialog fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {

        // if no value entered (please input value)
        if (fragment.valueText.getText().toString().isEmpty()) {
            // An empty value only shows a toast; nothing is written, and the dialog and activity
            // stay open.
            Toast.makeText(fragment.getActivity(), R.string.missing_value, Toast.LENGTH_SHORT).show();
        } else {

            // build variable para string
            String variablePara = String.format(Locale.US, "%02d",
                    fragment.valueTypes.get(fragment.variableSpinner.getSelectedItemPosition()));
            // Type code and operator position are each padded to two digits with Locale.US, so the
            // typed value always starts at index 4; e.g. type 3, operator 1 and value 25 give
            // 030125.
            variablePara = variablePara + String.format(Locale.US, "%02d", fragment.operatorSpinner.getSelectedItemPosition());
            variablePara = variablePara + fragment.valueText.getText().toString();

            // update
            if (fragment.isUpdate) {
                // One spinner position indexes valueTypes, variableIds and variableNames, so all
                // three lists must stay in the variable spinner's order.
                Aauuto.dataManager.updateCondition(fragment.conditionKey, fragment.conditionType,
                        (String) fragment.variableIds.get(fragment.variableSpinner.getSelectedItemPosition()), variablePara,
                        (String) fragment.variableNames.get(fragment.variableSpinner.getSelectedItemPosition()), -1, -1);
                // add new
            } else {
                // A new condition passes 1 and, as the last argument, the count of condition_table
                // rows matching this event key in column 2, taken before the new row exists.
                Aauuto.dataManager.insertCondition(fragment.eventKey, fragment.conditionType,
                        (String) fragment.variableIds.get(fragment.variableSpinner.getSelectedItemPosition()), variablePara,
                        (String) fragment.variableNames.get(fragment.variableSpinner.getSelectedItemPosition()), 1,
                        Aauuto.dataManager.countRowsByKey("condition_table", 2, fragment.eventKey));
            }

            // update list
            fragment.getActivity().getContentResolver().notifyChange(Uri.withAppendedPath(Aauuto_DBProvider.conditionByEventUri,
                    String.valueOf(fragment.eventKey)), null);

            // The log reports the fragment's conditionId and conditionName fields, not the
            // variable that was just saved.
            Log.e("Aauuto", "condition_type:" + fragment.conditionType + " para: conditionId: " +
                    fragment.conditionId + " conditionname: " + fragment.conditionName);
            fragment.dialog.dismiss();
            // Saving always ends the host activity as well as the dialog.
            fragment.getActivity().finish();
        }
    }
}
