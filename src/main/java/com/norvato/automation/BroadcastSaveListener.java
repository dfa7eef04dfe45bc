/*
 * Turns the broadcast dialog's fields into an Android intent when OK is pressed and saves it as a
 * JSON string through Aauuto.dataManager. The intent goes in as an intent-scheme URI under
 * "intent", and the spinner position goes under "type". If building fails, "intent" keeps the
 * placeholder written first and "type" may be missing. After saving, the listener dismisses the
 * fragment and finishes the host activity.
 */
package com.norvato.automation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class BroadcastSaveListener implements View.OnClickListener {
    final BroadcastDialogFragment fragment;

    BroadcastSaveListener(BroadcastDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject broadcastData = new JSONObject();
        // Written before parsing, so a failure in the block below still leaves a value to store.
        try {
            broadcastData.put("intent", "Error");
        } catch (JSONException e) {
        }
        try {
            // Each field is trimmed, and a blank field is left off the intent.
            String action = fragment.actionEdit.getText().toString().trim();
            String category = fragment.categoryEdit.getText().toString().trim();
            String data = fragment.dataEdit.getText().toString().trim();
            String mimeType = fragment.mimeTypeEdit.getText().toString().trim();
            String packageName = fragment.packageEdit.getText().toString().trim();
            String className = fragment.classNameEdit.getText().toString().trim();
            String extras = fragment.extrasEdit.getText().toString().trim();

            //Create broadcast intent
            Intent i = new Intent();
            if (action != null && !"".equals(action))
                i.setAction(action);
            if (category != null && !"".equals(category))
                i.addCategory(category);
            // setData clears any type and setType clears any data, so when both are present they
            // need the combined setDataAndType call.
            if (data != null && !"".equals(data)) {
                if (mimeType != null && !"".equals(mimeType))
                    i.setDataAndType(Uri.parse(data), mimeType);
                else
                    i.setData(Uri.parse(data));
            } else {
                if (mimeType != null && !"".equals(mimeType))
                    i.setType(mimeType);
            }
            // A class name is used only together with a package; setClassName sets the component
            // from both.
            if (packageName != null && !"".equals(packageName)) {
                i.setPackage(packageName);
                if (className != null && !"".equals(className)) {
                    i.setClassName(packageName, className);
                }
            }

            //extras -> key1:para1, key2:para2 ....
            if (extras != null && !"".equals(extras)) {
                // Pairs are separated by commas and split at a colon, e.g. "count:5, on:true".
                // Each pair is trimmed, so the second key here is "on".
                String[] splitTemp = extras.split(",", 0);
                for (int n = 0; splitTemp.length > n; n++) {

                    String[] split = splitTemp[n].trim().split(":", 0);
                    // A pair without a colon, or with nothing after it, such as "flag" or "flag:",
                    // splits to one part and is skipped.
                    if (split.length > 1) {
                        // The value is put several times under the same key, and the last
                        // successful put wins. "5" ends as int 5. "0.5" ends as float 0.5f,
                        // because long and int parsing fail. "9999999999" ends as a long, because
                        // it overflows int. "true" ends as boolean true, because the float parse
                        // fails. "abc" stays a string.
                        i.putExtra(split[0], split[1]);

                        //String (already done)
                        //boolean
                        if ("TRUE".equals(split[1].toUpperCase(Locale.US)))
                            i.putExtra(split[0], true);
                        else if ("FALSE".equals(split[1].toUpperCase(Locale.US)))
                            i.putExtra(split[0], false);
                        else {
                            //Double
                            try {
                                double doubleValue = Double.valueOf(split[1]);
                                i.putExtra(split[0], doubleValue);
                            } catch (Exception f) {
                            }
                        }

                        //Float
                        try {
                            float floatValue = Float.valueOf(split[1]);
                            i.putExtra(split[0], floatValue);
                        } catch (Exception f) {
                        }

                        //Long
                        try {
                            long longValue = Long.valueOf(split[1]);
                            i.putExtra(split[0], longValue);
                        } catch (Exception f) {
                        }

                        //Int
                        try {
                            int intValue = Integer.valueOf(split[1]);
                            i.putExtra(split[0], intValue);
                        } catch (Exception f) {
                        }
                    }
                }
            }

            // URI_INTENT_SCHEME encodes action, data, type, component and extras into one
            // "intent:" string that Intent.parseUri can turn back into an intent.
            broadcastData.put("intent", i.toUri(Intent.URI_INTENT_SCHEME)); // ToURI
            broadcastData.put("type", fragment.typeSpinner.getSelectedItemPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String broadcastDataString = broadcastData.toString();

        // An update rewrites the row keyed by activityKey; an insert adds a row under schemeKey,
        // with the countRowsByKey result among its values.
        if (fragment.isUpdate) {
            Aauuto.dataManager.updateActivity((long) fragment.activityKey, fragment.activityNr, broadcastDataString, null, null, -1, -1, -1);
        } else {
            Aauuto.dataManager.insertActivity(fragment.schemeKey, fragment.activityNr, broadcastDataString, "para2", "para3", 1, Aauuto.dataManager.countRowsByKey("activity_table", 3, fragment.schemeKey), 1);
        }

        // Closed by hand here because the handler installed in onStart bypasses the dialog's
        // automatic dismiss.
        fragment.dismiss();
        fragment.getActivity().finish();
    }
}
