package com.norvato.automation;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final Aauuto activity;

    DismissClickListener2(Aauuto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button dismisses the activity's alertDialog rather than the dialog passed in.
        activity.alertDialog.dismiss();
    }
}
