/*
 * Builds the dialog for creating or editing a broadcast activity, with seven edit texts for the
 * intent parts and a spinner for the broadcast type. newInstance packs the keys and update flag
 * into arguments, and onCreateDialog copies them into package-visible fields.
 * BroadcastSaveListener later reads those fields together with the edit texts and the spinner. In
 * onStart the OK button's own click handler becomes BroadcastSaveListener, so a press saves and
 * closes through that listener rather than through the dialog's automatic dismiss.
 */
package com.norvato.automation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * DialogFragment for creation and modification of generic broadcast activities: shows the edit texts for the broadcast values and a spinner for the broadcast type.
 */
@SuppressLint("InflateParams")
public class BroadcastDialogFragment extends DialogFragment {
    EditText actionEdit;
    EditText categoryEdit;
    EditText dataEdit;
    EditText mimeTypeEdit;
    EditText packageEdit;
    EditText classNameEdit;
    EditText extrasEdit;
    private int type;
    private View view;
    private AlertDialog dialog;
    Spinner typeSpinner;
    /**
     * Copied from the arguments in onCreateDialog. BroadcastSaveListener uses them to choose
     * between updating row activityKey and inserting a row under schemeKey.
     */
    int schemeKey;
    int activityNr;
    int activityKey;
    boolean isUpdate;

    public static BroadcastDialogFragment newInstance(int title, int message, String text, int button, final int schemeKey, final int activityNr, Boolean isUpdate, int activityKey) {
        BroadcastDialogFragment frag = new BroadcastDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", button);
        args.putInt("title", title);
        args.putInt("description", message);
        args.putString("input", text);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", activityNr);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // These keys must match newInstance: the "button" parameter is stored under "type", and
        // any missing key reads as 0 or false.
        type = getArguments().getInt("type");
        getArguments().getString("input");
        schemeKey = getArguments().getInt("scheme_key");
        activityNr = getArguments().getInt("activity_nr");
        activityKey = getArguments().getInt("activity_key");
        isUpdate = getArguments().getBoolean("is_update");

        Log.e("TAG", "type:" + String.valueOf(type));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (Build.VERSION.SDK_INT > 14)
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        if (Build.VERSION.SDK_INT > 20)
            builder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Activity);

        // A null parent is acceptable because setView places the layout inside the dialog; the
        // class-level InflateParams suppression covers this call.
        view = getActivity().getLayoutInflater().inflate(R.layout.activity_aauuto_broadcast, null);
        view.setBackgroundColor(getResources().getColor(R.color.blue_logo));

        //region Get Views by ID
        actionEdit = (EditText) view.findViewById(R.id.editText1);
        categoryEdit = (EditText) view.findViewById(R.id.editText2);
        dataEdit = (EditText) view.findViewById(R.id.editText3);
        extrasEdit = (EditText) view.findViewById(R.id.editText4);
        packageEdit = (EditText) view.findViewById(R.id.editText5);
        classNameEdit = (EditText) view.findViewById(R.id.editText6);
        mimeTypeEdit = (EditText) view.findViewById(R.id.editText7);
        //endregion

        //region Spinner with broadcast types
        typeSpinner = (Spinner) view.findViewById(R.id.spinner1);
        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.broadcast_type_array, android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        typeSpinner.setAdapter(dataAdapter);
        // Starts on the first type. The save listener stores the selected position, not the label,
        // under "type".
        typeSpinner.setSelection(0);
        //endregion

        builder.setView(view);
        builder.setTitle(getString(R.string.sp_aauuto_broadcast));

        // The positive button's click handling is replaced in onStart()
        builder.setPositiveButton(android.R.string.ok, new BroadcastOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, new BroadcastCancelListener(this));

        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog, and AlertDialog creates its buttons only then, so
        // getButton must follow this call or it returns null.
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button ok_btn = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the button's own View listener replaces the builder's handler, so the dialog
            // no longer dismisses on OK; BroadcastSaveListener dismisses it after saving.
            ok_btn.setOnClickListener(new BroadcastSaveListener(this));
        }
    }
}
