/*
 * Dialog fragment that asks for one line of text: a scheme name, or the parameter of one activity.
 * newInstance packs the input kind and context into the arguments, and onCreateDialog copies them
 * into fields and sets the title, message, keyboard class and hint from the input kind and, for
 * activities, the activity number. The OK button first gets a listener with an empty body; onStart
 * then sets TextInputSaveClickListener on the button itself, and that listener reads inputField,
 * inputKind, schemeKey, activityNr, activityKey and isUpdate from here to validate, save and
 * decide whether the dialog closes.
 */
package com.norvato.automation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The layout is inflated with a null root because the dialog view has no parent yet; this
 * annotation silences lint's warning about that call.
 */
@SuppressLint("InflateParams")
public class TextInputDialogFragment extends android.support.v4.app.DialogFragment {

    private AlertDialog dialog;
    private View dialogView;
    private TextView messageView;

    /**
     * Package visible because TextInputSaveClickListener reads the typed text from it.
     */
    EditText inputField;

    /**
     * 0 adds a scheme, 1 renames one, 2 sets an activity parameter; any other value gets no title
     * or input type here, and the save listener ignores it when the input is not empty.
     */
    int inputKind;
    /**
     * Scheme being renamed for kind 1, or the scheme a new activity is inserted into.
     */
    int schemeKey;
    /**
     * Index into Aauuto.activityOrderNames for the title, and the activity number stored with the
     * saved activity.
     */
    int activityNr;
    /**
     * Row key of the activity to update; read only when isUpdate is true.
     */
    int activityKey;
    boolean isUpdate;

    /**
     * Arguments are kept by the fragment across recreation, so onCreateDialog reads them back
     * under these keys. A null isUpdate throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static TextInputDialogFragment newInstance(int title, int description, String input, int type,
                                                      int schemeKey, int activityNr, Boolean isUpdate,
                                                      int activityKey) {
        TextInputDialogFragment f = new TextInputDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("title", title);
        args.putInt("description", description);
        args.putString("input", input);
        args.putInt("scheme_key", schemeKey);
        args.putInt("activity_nr", activityNr);
        args.putBoolean("is_update", isUpdate);
        args.putInt("activity_key", activityKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        // The fields are reloaded from the arguments each time the dialog is built, so the save
        // listener always sees the values given to newInstance.
        inputKind = getArguments().getInt("type");
        int title = getArguments().getInt("title");
        String input = getArguments().getString("input");
        schemeKey = getArguments().getInt("scheme_key");
        activityNr = getArguments().getInt("activity_nr");
        activityKey = getArguments().getInt("activity_key");
        isUpdate= getArguments().getBoolean("is_update");

        Log.e("TAG", "type:" + String.valueOf(inputKind));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Each matching check replaces the builder, so the last one wins: Holo Light above API 14,
        // and the app's dialog style above API 20.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            builder = new AlertDialog.Builder(getActivity(), R.style.Aauuto_NormalDialog_Activity);
        }
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_txt_input, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.blue_logo));
        inputField = (EditText) dialogView.findViewById(R.id.input_txt);
        messageView = (TextView) dialogView.findViewById(R.id.mymsg_txt);
        // A null input leaves the field empty, because TextView treats null text as empty.
        inputField.setText(input);
        builder.setView(dialogView);

        switch (inputKind) {
            case 0: // add scheme
            case 1: // update scheme
                // Both scheme kinds use the title argument and plain text, and hide the message
                // line with INVISIBLE, which keeps its space in the layout.
                builder.setTitle(title);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                // hide msg textView
                messageView.setVisibility(View.INVISIBLE);
                break;
            case 2: // activity msg
                // Activity input ignores the title argument; activityNr must be a valid index into
                // activityOrderNames, or this throws ArrayIndexOutOfBoundsException.
                builder.setTitle(Aauuto.activityOrderNames[activityNr]);
                // Numbers 1 and 2 share the phone setup, and 10 and 11 the millisecond setup. An
                // unlisted number reaches default, which sets plain text and keeps the layout's
                // message and hint.
                switch (activityNr) {
                    case 4: // address
                        messageView.setText(R.string.txt_input_hl_address);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_1600_amphitheatre_parkway_mountain_view);
                        break;
                    case 1: // phone number
                        messageView.setText(R.string.txt_input_hl_phone_number);
                        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputField.setHint(R.string.txt_input_e_g_555_555_1234);
                        break;
                    case 2: // phone number
                        messageView.setText(R.string.txt_input_hl_phone_number);
                        inputField.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputField.setHint(R.string.txt_input_e_g_555_555_1234);
                        break;
                    case 3: // url
                        messageView.setText(R.string.txt_input_hl_url);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_www_google_com);
                        break;
                    case 10: // time (ms)
                    case 11: // time (ms)
                        messageView.setText(R.string.txt_input_hl_time_in_milliseconds);
                        // The number class takes digits only, with no sign or decimal point.
                        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        inputField.setHint(R.string.txt_input_e_g_2000_2_seconds_);
                        break;
                    case 13: // pop-up text
                        messageView.setText(R.string.txt_input_hl_pop_up_text);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_hello_world_);
                        break;
                    case 14: // calendar entry title
                        messageView.setText(R.string.txt_input_hl_title_text);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_aauuto_calendar_entry);
                        break;
                    case 54: // HttpGet (parameter)
                        messageView.setText(R.string.txt_input_hl_httpget_parameter);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_http_www_url_co_ok_arg1_foo_amp_arg2_bar);
                        break;
                    case 55: // HttpPost (parameter)
                        messageView.setText(R.string.txt_input_hl_httppost_parameter);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_http_www_url_co_ok);
                        break;
                    case 30: // secret dialer code
                        messageView.setText(R.string.txt_input_hl_secret_dialer_code);
                        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        inputField.setHint(R.string.txt_input_e_g_4636);
                        break;
                    case 24: // alarm in x min
                        messageView.setText(R.string.txt_input_hl_alarm_in_x_minutes);
                        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                        inputField.setHint(R.string.txt_input_e_g_5);
                        break;
                    case 15: // timestamp title
                        messageView.setText(R.string.txt_input_hl_title_text);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_aauuto_timestamp);
                        break;
                    case 19: // speak text
                        messageView.setText(R.string.txt_input_hl_speak_text);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_hello_world_);
                        break;
                    case 48: // URI parameter
                        messageView.setText(R.string.txt_input_hl_uri_parameter);
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputField.setHint(R.string.txt_input_e_g_file_or_mailto_);
                        break;
                    // No message or hint is set here, so the view shows whatever the layout holds.
                    default:
                        inputField.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
                break;
            default:
                break;
        }

        // This OK listener does nothing. onStart() puts the real handler on the button itself, so
        // rejected input keeps the dialog open.
        builder.setPositiveButton(android.R.string.ok, new TextInputPositiveClickListener(this));
        // Cancel's listener has an empty body; AlertDialog itself closes the dialog once the
        // listener returns.
        builder.setNegativeButton(android.R.string.cancel, new TextInputNegativeClickListener(this));

		/* Alertdialog erstellen */
        dialog = builder.create();

        return dialog;
    }

    /**
     * The button is available only after the dialog has been shown. A listener set on the button
     * itself skips AlertDialog's close on click, so the dialog closes only when the save listener
     * calls dismiss().
     */
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, and then no
        // listener is set.
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new TextInputSaveClickListener(this));
        }
    }

}
