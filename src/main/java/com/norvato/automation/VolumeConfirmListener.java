/*
 * Saves the seek bar's progress as the activity's first parameter, either updating the row for
 * activityKey or inserting a new one, then closes the dialog and its host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;
import android.widget.SeekBar;

class VolumeConfirmListener implements DialogInterface.OnClickListener{
	final VolumeDialogFragment owner; 
	final Boolean isUpdate;
	final int activityKey;
	final SeekBar seekBar;
	VolumeConfirmListener(VolumeDialogFragment owner,Boolean isUpdate,int activityKey, SeekBar seekBar){
		this.owner=owner;
		this.isUpdate=isUpdate;
		this.activityKey=activityKey;
		this.seekBar=seekBar;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		if(isUpdate){
			// Progress is written unpadded, so 0 to 100 gives one to three characters; for
			// example, 75 is stored as "75".
			Aauuto.dataManager.updateActivity((long) activityKey, owner.activityNr,String.valueOf(seekBar.getProgress()), null, null,-1, -1, -1);
		}
		else{
			Aauuto.dataManager.insertActivity(owner.schemeKey,owner.activityNr,String.valueOf(seekBar.getProgress()),"para2","para3",1,Aauuto.dataManager.countRowsByKey("activity_table", 3, owner.schemeKey),1);
		}
		owner.dialog.dismiss();
		owner.getActivity().finish();
	}
}
