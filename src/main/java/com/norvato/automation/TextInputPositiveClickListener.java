package com.norvato.automation;

import android.content.DialogInterface;

/**
 * A placeholder OK listener. TextInputDialogFragment.onStart() installs the real click handler on the
 * button.
 */
class TextInputPositiveClickListener implements DialogInterface.OnClickListener {

    final TextInputDialogFragment fragment;

    TextInputPositiveClickListener(TextInputDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // override it after dialog gets shown, to avoid instantly closing it
    }
}
