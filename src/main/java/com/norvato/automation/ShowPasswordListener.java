/*
 * Click handler on AddSsidDialog's show-password checkbox that switches the password field's input
 * type to match the checkbox state.
 */
package com.norvato.automation;

import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;

/** Toggles the password field between visible and hidden input */
class ShowPasswordListener implements View.OnClickListener
{
	final AddSsidDialog dialog;
	final CheckBox checkBox;

	ShowPasswordListener(final AddSsidDialog dialog,
			final CheckBox checkBox)
	{
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view)
	{
		// The checkbox has already toggled when onClick runs, so isChecked gives the new state:
		// checked shows the text, and unchecked masks it.
		if (checkBox.isChecked())
		{
			dialog.passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else
		{
			dialog.passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
