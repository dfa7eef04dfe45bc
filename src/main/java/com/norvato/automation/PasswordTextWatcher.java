/*
 * Text watcher on both AddSsidDialog input fields that enables the OK button only when the input
 * is complete.
 */
package com.norvato.automation;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

public class PasswordTextWatcher implements TextWatcher
{
	final AddSsidDialog dialog;

	public PasswordTextWatcher(final AddSsidDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Complete means a non-empty SSID plus, unless security position 0 is chosen, a password
		// of at least 8 characters. For example, SSID "net" with a 7-character password under a
		// secured type keeps OK disabled.
		if ((dialog.securitySpinner.getSelectedItemPosition() == 0 && dialog.ssidInput
				.length() > 0)
				|| (dialog.passwordInput.length() > 7 && dialog.ssidInput
						.length() > 0))
		{
			try
			{
				// Null until AddSsidDialog.onCreateDialog() reaches create(), because the watchers are attached
				// before that point.
				if (dialog.dialog != null)
				{
					dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
							.setEnabled(true);
				}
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
					dialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE)
							.setEnabled(false);
				}
			} catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}

	}
}
