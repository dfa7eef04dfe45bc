/*
 * Converts the wait picker's seconds into a zero-padded string and stores it as the activity's
 * first parameter by update or insert. It then closes the dialog and its host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.Locale;

class WaitConfirmListener implements DialogInterface.OnClickListener{
    final WaitDialogFragment owner;
    final NumberPicker picker ;
    final Boolean isUpdate;
    final int activityKey;
    WaitConfirmListener(WaitDialogFragment owner, NumberPicker picker,Boolean isUpdate,int activityKey){
        this.owner=owner;
        this.picker =picker;
        this.isUpdate=isUpdate;
        this.activityKey=activityKey;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        // stored as milliseconds
        String wait= String.format(Locale.US,"%05d", picker.getValue()*1000);

        // The picker's 0 to 99 range caps the value at 99000, so wait is always five digits; for
        // example, 3 seconds gives "03000".
        if(isUpdate){
            Aauuto.dataManager.updateActivity((long) activityKey, owner.activityNr,wait, null, null,-1, -1, -1);
        }
        else{
            Aauuto.dataManager.insertActivity(owner.schemeKey,owner.activityNr,wait,"para2","para3",1,Aauuto.dataManager.countRowsByKey("activity_table", 3, owner.schemeKey),1);
        }
        owner.dialog.dismiss();
        owner.getActivity().finish();
    }
}
