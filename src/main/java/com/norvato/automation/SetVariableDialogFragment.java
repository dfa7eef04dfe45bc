/*
 * Builds a dialog where the user picks a variable and sets a value for an automation activity; the
 * listener classes, which are given this fragment, handle the input. newInstance packs the scheme
 * key, activity number, update flag and activity key into the fragment arguments. onCreateDialog
 * reads them back, loads variables with a type above 0 into four parallel lists and a spinner, and
 * wires the radios and buttons. onStart then swaps the positive button's click handler, and
 * onDestroy releases the spinner's cursor. Listeners read the package-private fields, so they
 * depend on onCreateDialog having run first.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class SetVariableDialogFragment extends DialogFragment  {

    /**
     * Stores each parameter under a fixed key; triggerNr is stored as "activity_nr", which
     * onCreateDialog reads back into activityNr.
     */
    public static SetVariableDialogFragment newInstance(int num, int schemeKey, int triggerNr, Boolean isUpdate, int activityKey) {
        SetVariableDialogFragment f = new SetVariableDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("page_number", num);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", triggerNr);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        f.setArguments(args);

        return f;
    }

    Spinner variableSpinner;
    RadioButton radioOption0;
    RadioButton radioOption1;
    RadioButton radioOption2;
    TextView infoLabel;
    EditText valueEdit;
    /**
     * The four lists are filled together from each cursor row, so index i in all of them describes
     * the same variable; as raw lists they hold boxed Integer or String values.
     */
    ArrayList variableTypes;
    ArrayList variableNames;
    private ArrayList variableIds;
    ArrayList variableRowIds;
    int activityNr;
    int schemeKey;
    int selectedPosition;
    AlertDialog dialog;
    private SimpleCursorAdapter variableAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle=this.getArguments();
        schemeKey = bundle.getInt("scheme_key");
        activityNr = bundle.getInt("activity_nr");
        View layout = this.getActivity().getLayoutInflater().inflate(R.layout.activity_set_variable_dialog, null);
        layout.setBackgroundColor(getResources().getColor(R.color.blue_logo));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // API 14 or lower keeps the default builder and 15 to 20 get Holo light. On 21 or higher
        // the second check runs too and replaces that with the app dialog style.
        if (android.os.Build.VERSION.SDK_INT > 14) {
            builder = new AlertDialog.Builder(this.getActivity(),AlertDialog.THEME_HOLO_LIGHT);
        }
        if (android.os.Build.VERSION.SDK_INT > 20) {
            builder = new AlertDialog.Builder(this.getActivity(),R.style.Aauuto_NormalDialog_Activity);
        }
        builder.setView(layout);
        variableSpinner = (Spinner) layout.findViewById(R.id.spinner1);
        radioOption0 = (RadioButton) layout.findViewById(R.id.radio0);
        radioOption1 = (RadioButton) layout.findViewById(R.id.radio1);
        radioOption2 = (RadioButton) layout.findViewById(R.id.radio2);
        infoLabel=(TextView) layout.findViewById(R.id.textView1);
        valueEdit=(EditText) layout.findViewById(R.id.value_txt);
        variableTypes=new ArrayList();
        variableNames=new ArrayList();
        variableIds=new ArrayList();
        variableRowIds=new ArrayList();
        selectedPosition=0;

        radioOption0.setOnCheckedChangeListener(new FalseCheckedListener(this));
        radioOption1.setOnCheckedChangeListener(new TrueCheckedListener(this));
        radioOption2.setOnCheckedChangeListener(new FalseTrueCheckedListener(this));
        //get variables
        Uri uri = Aauuto_DBProvider.variablesTableUri;
        final String[] VARIABLE_SUMMARY_PROJECTION = new String[] {
                "variable_name",
                "_id",
                "variable_type",
                "variable_id"};
        // The same filter governs both the lists and the spinner, so variables with a type of 0 or
        // below never appear.
        String selection="variable_type> 0";
        CursorLoader cursorLoader = new CursorLoader(getActivity(), uri, VARIABLE_SUMMARY_PROJECTION, selection, null, null);
        Cursor c = cursorLoader.loadInBackground();
        // A null or empty cursor leaves all four lists empty, and the adapter below still receives
        // it, null included. getColumnIndexOrThrow throws IllegalArgumentException if a projected
        // column is missing.
        if(c!=null&&c.getCount()>0){
            for(int i=0;i<c.getCount();i++){
                c.moveToPosition(i);
                variableTypes.add(c.getInt(c.getColumnIndexOrThrow("variable_type")));
                variableNames.add(c.getString(c.getColumnIndexOrThrow("variable_name")));
                variableIds.add(c.getString(c.getColumnIndexOrThrow("variable_id")));
                variableRowIds.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            }
        }
        String[] dataColumns = {"variable_name" };
        int[] viewIDs = {android.R.id.text1};
        // The spinner is backed by the same cursor, so its positions match the list indices.
        variableAdapter = new VariableCursorAdapter (this,this.getActivity(), android.R.layout.simple_spinner_item, c, dataColumns, viewIDs, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        variableSpinner.setOnItemSelectedListener(new SetVariableSpinnerListener(this));
        variableAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        variableSpinner.setAdapter(variableAdapter);
        // activityNr must be a valid index into activityOrderNames, or building the dialog throws.
        builder.setTitle(Aauuto.activityOrderNames[activityNr]);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok,new SetVariableOkNoOpListener(this));
        builder.setNegativeButton(android.R.string.cancel,new SetVariableCancelListener(this));

        dialog = builder.create();
        return dialog;

    }

    @Override
    public void onStart() {
        // DialogFragment.onStart shows the dialog, and AlertDialog buttons exist only after that,
        // so getButton has to follow this call.
        super.onStart();

        Bundle bundle=this.getArguments();
        final int activityKey = bundle.getInt("activity_key");
        final Boolean isUpdate = bundle.getBoolean("is_update");
        AlertDialog d = (AlertDialog)getDialog();
        if (d != null) {
            // replace the positive button's handler so the dialog is not closed automatically
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new AddVariableClickListener(this,isUpdate, activityKey));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the spinner's cursor and drops its content observer.
        if (variableAdapter != null) variableAdapter.changeCursor(null);
    }



}
