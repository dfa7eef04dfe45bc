/*
 * Turns the timer dialog's pickers, checkbox and label into one string and saves it as the
 * activity's first parameter, then closes the dialog and its host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.util.Locale;

class TimerConfirmListener implements DialogInterface.OnClickListener{
	final TimerDialogFragment owner; 
	final NumberPicker numberPicker1;
	final NumberPicker numberPicker2;
	final NumberPicker numberPicker3;
	final EditText editText;
	final CheckBox checkbox;
	final Boolean isUpdate;
	final int activityKey;
	TimerConfirmListener(TimerDialogFragment owner, NumberPicker numberPicker1, NumberPicker numberPicker2, NumberPicker numberPicker3,EditText editText, CheckBox checkbox, Boolean isUpdate,int activityKey){
		this.owner=owner;
		this.numberPicker1=numberPicker1;
		this.numberPicker2=numberPicker2;
		this.numberPicker3=numberPicker3;
		this.editText=editText;
		this.checkbox=checkbox;
		this.isUpdate=isUpdate;
		this.activityKey=activityKey;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The pickers allow 0 to 23 and 0 to 59, so each part is exactly two ASCII digits under
		// Locale.US.
		String hours= String.format(Locale.US,"%02d", numberPicker1.getValue());
		String minutes= String.format(Locale.US,"%02d", numberPicker2.getValue());
		String seconds= String.format(Locale.US,"%02d", numberPicker3.getValue());
		String label=editText.getText().toString();
		String timer=hours+minutes+seconds;
		if(checkbox.isChecked()){
			timer="1"+timer;
		}
		else{
			timer="0"+timer;
		}
		// The layout is one flag digit, six time digits, then the label; for example, checked, 1 h
		// 5 min 30 s, and label Tea gives "1010530Tea".
		String para1=timer+label;
		// Update passes null and -1 for the remaining arguments, while insert passes the scheme's
		// current row count from countRowsByKey.
		if(isUpdate){
			Aauuto.dataManager.updateActivity((long) activityKey, owner.activityNr, para1, null, null, -1, -1, -1);
		}
		else{
			Aauuto.dataManager.insertActivity(owner.schemeKey,owner.activityNr,para1,"para2","para3",1,Aauuto.dataManager.countRowsByKey("activity_table", 3, owner.schemeKey),1);
		}
		owner.dialog.dismiss();
		owner.getActivity().finish();
	}
}
