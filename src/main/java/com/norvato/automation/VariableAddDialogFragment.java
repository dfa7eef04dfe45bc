package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * A dialog for adding a variable, with name, id, type and parameter fields.
 */
public class VariableAddDialogFragment extends android.support.v4.app.DialogFragment {

    Spinner typeSpinner;
    AlertDialog dialog;
    EditText nameField;
    EditText idField;
    EditText paramField;

    public static VariableAddDialogFragment newInstance() {
        return new VariableAddDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // create alert dialog
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.variables_add_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Holo light is used above ICE_CREAM_SANDWICH. The app style replaces it above
        // KITKAT_WATCH, so the order of these checks matters.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            builder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Event);
        }
        builder.setView(dialogLayout);

        // init view objects
        nameField = (EditText) dialogLayout.findViewById(R.id.var_name_txt);
        idField = (EditText) dialogLayout.findViewById(R.id.var_id_txt);
        typeSpinner = (Spinner) dialogLayout.findViewById(R.id.var_type_spinner);
        paramField = (EditText) dialogLayout.findViewById(R.id.var_para_txt);

        // populate spinner for types
        ArrayAdapter<CharSequence> typesAdapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.var_type_array, android.R.layout.simple_spinner_item);
        typesAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        typeSpinner.setAdapter(typesAdapter);
        typeSpinner.setSelection(0);

        // dialog options
        builder.setTitle(R.string.title_variables);
        builder.setCancelable(true);
        // OK starts with NoOpDialogListener. onStart() later puts VariableSaveListener on the button
        // itself, so pressing OK no longer dismisses the dialog automatically.
        builder.setPositiveButton(android.R.string.ok,  new NoOpDialogListener(this));
        builder.setNegativeButton(android.R.string.cancel, new VariableCancelListener(this));
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getButton returns a button only after the dialog has been shown, so this swap cannot
        // happen in onCreateDialog(), where the dialog is only created.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new VariableSaveListener(this));
        }
    }
}
