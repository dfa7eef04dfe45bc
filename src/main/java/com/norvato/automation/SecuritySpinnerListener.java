/*
 * Reacts to the security choice in AddSsidDialog. Position 0 disables and clears the password
 * field, and any other position enables it. The OK button is then re-evaluated with the same rule
 * PasswordTextWatcher applies.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SecuritySpinnerListener implements AdapterView.OnItemSelectedListener
{
	final AddSsidDialog dialog;

	SecuritySpinnerListener(final AddSsidDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		try
		{
			if (parent.getItemAtPosition(position) != null)
			{
				if (position == 0)
				{
					dialog.passwordInput.setEnabled(false);
					// Clearing the text also fires PasswordTextWatcher, which re-checks the OK
					// button.
					dialog.passwordInput.setText("");
					dialog.passwordInput.setHint(R.string.pw_hint_none);
				} else
				{
					dialog.passwordInput.setEnabled(true);
					dialog.passwordInput.setHint(R.string.pw_hint);
				}
			}
		} catch (Exception e)
		{
			Log.v("Error spinner add_ssid", e.getMessage(), e);
		}

		// Re-checked here because switching to a secured type changes the rule without any text
		// edit; a non-empty SSID alone then no longer enables OK.
		if ((this.dialog.securitySpinner.getSelectedItemPosition() == 0 && this.dialog.ssidInput
				.length() > 0)
				|| (this.dialog.passwordInput.length() > 7 && this.dialog.ssidInput
						.length() > 0))
		{
			try
			{
				this.dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
						.setEnabled(true);
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		} else
		{
			try
			{

				if (dialog.dialog != null)
				{
					this.dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
							.setEnabled(false);
				}
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
