/*
 * Confirm handler for the SSID dialog. It packs the SSID, the security choice and the password
 * into one parameter string, inserts or updates the activity row through Aauuto.dataManager, and
 * then closes both the dialog and its host activity.
 */
package com.norvato.automation;

import android.content.DialogInterface;

/** Listener for the dialog confirm button */
class AddSsidOkListener implements DialogInterface.OnClickListener
{
	final AddSsidDialog dialog;
	final Boolean isUpdate;
	final int activityKey;

	AddSsidOkListener(final AddSsidDialog dialog, Boolean isUpdate,
			int activityKey)
	{
		this.dialog = dialog;
		this.isUpdate = isUpdate;
		this.activityKey = activityKey;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Security is stored as the spinner position, not the label text.
		String security = String
				.valueOf(this.dialog.securitySpinner
						.getSelectedItemPosition());
		String ssid = this.dialog.ssidInput.getText().toString().trim();
		// Lengths below 10 are zero-padded, so SSID "home" gives "04" and the stored string starts
		// with "04home".
		String ssidLength = ssid.length() < 10 ? "0" + String.valueOf(ssid.length())
				: String.valueOf(ssid.length());

		// Two-digit SSID length, SSID, security type, password
		String para1 = ssidLength + ssid + security
				+ this.dialog.passwordInput.getText().toString().trim();

		if (isUpdate)
		{
			Aauuto.dataManager.updateActivity((long) activityKey,
					this.dialog.activityNr, para1, null,
					null, -1, -1, -1);
		} else
		{
			Aauuto.dataManager.insertActivity(this.dialog.schemeKey,
					this.dialog.activityNr, para1, "para2", "para3",
					1,
					Aauuto.dataManager.countRowsByKey("activity_table", 3,
							this.dialog.schemeKey), 1);
		}
		this.dialog.dialog.dismiss();
		this.dialog.getActivity().finish();
	}

}
