package com.norvato.automation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the store page for Aauuto.appPackage. Aauuto_askuser is set to false only if startActivity
 * did not throw. The dialog is dismissed in both cases.
 */
class RateAppClickListener implements DialogInterface.OnClickListener
{
	final Aauuto owner;
	RateAppClickListener(final Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + Aauuto.appPackage));
			owner.startActivity(intent);
			owner.prefsEditor.putBoolean("Aauuto_askuser", false);
			owner.prefsEditor.commit();
		}
		catch (Exception e)
		{
			Log.d("Aauuto", "Rate app error: " + e.toString());
		}
		owner.askUserDialog.dismiss();
	}
}
