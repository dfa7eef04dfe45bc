/*
 * Validates and saves a new variable from the fields of a VariableAddDialogFragment when its save
 * button is clicked. onClick reads the name, id, parameter and type from the host, normalises the
 * name and id, and checks the parameter against the chosen type. It then inserts a row through
 * Aauuto.dataManager. On success it notifies observers of the variables table URI and dismisses
 * the dialog. Each failure shows a toast and leaves the dialog open.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

class VariableSaveListener implements View.OnClickListener {
    final VariableAddDialogFragment host;
    VariableSaveListener(VariableAddDialogFragment host) {
        this.host = host;
    }
    @Override
    public void onClick(View view) {
        // Every '#' is removed from the name.
        String vName = host.nameField.getText().toString().replace("#","");
        // The id is rebuilt with one marker pair, so "%_speed_%" and "speed" both become
        // "%_speed_%". Markers inside the id are dropped too, so "a%_b" gives "%_ab_%".
        String vId = "%_"+host.idField.getText().toString().replace("%_","").replace("_%","").trim()+"_%";
        String vParam = host.paramField.getText().toString();
        // The type is the spinner position plus one, so the first entry is type 1.
        int vType = host.typeSpinner.getSelectedItemPosition()+1;
        boolean isValide = true;
        // type 2: integer variable
        if (vType == 2){
            try{
                // Integer.valueOf accepts only a whole number that fits in an int with no
                // surrounding spaces: "42" passes, while "4.2" and " 42" fail.
                Integer.valueOf(vParam);
            } catch (NumberFormatException e) {
                isValide = false;
                Toast.makeText(host.getActivity(), R.string.not_a_valide_integer_number, Toast.LENGTH_SHORT).show();
            }
        }
        // type 3: boolean variable
        if (vType == 3) {
            if (vParam.toUpperCase(Locale.US).trim().equals("TRUE") || vParam.toUpperCase(Locale.US).trim().equals("FALSE")){
                // Stored uppercased and trimmed, so "true " is saved as "TRUE".
                vParam = vParam.toUpperCase(Locale.US).trim();
            } else {
                isValide = false;
                Toast.makeText(host.getActivity(), R.string.only_true_or_false_parameter_allowed_,Toast.LENGTH_SHORT).show();
            }
        }
        // Nothing is saved when isValide is false, and a format toast may already have been shown.
        // The rebuilt id holds its four marker characters, so an empty id counts as missing.
        if (vName.length()<1 || vId.length()<5 || vParam.length()<1){
            Toast.makeText(host.getActivity(), R.string.missing_value,Toast.LENGTH_SHORT).show();
        } else if (!vId.startsWith("%_") || !vId.endsWith("_%")){
            Toast.makeText(host.getActivity(), R.string.variable_id_must_start_with_and_end_with,Toast.LENGTH_SHORT).show();
        } else if (isValide){
            long now = Calendar.getInstance().getTimeInMillis();
            // now is the current time in milliseconds, and the current row count of
            // variables_table is passed as the last argument.
            long result = Aauuto.dataManager.insertVariable(vType, vId, vParam, vName, now, 1, Aauuto.dataManager.countRows("variables_table"));
            if (result > -1) {
                // Notifying the variables URI lets content observers reload before the dialog
                // closes.
                host.getActivity().getContentResolver().notifyChange(Aauuto_DBProvider.variablesTableUri, null);
                host.dismiss();
            } else {
                Toast.makeText(host.getActivity(), host.getString(R.string.error_variable_name_1_s_or_id_2_s_already_exist,vName,vId), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
