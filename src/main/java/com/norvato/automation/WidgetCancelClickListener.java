/*
 * Cancel button of the widget configuration dialog. It reports RESULT_CANCELED with the given
 * intent, closes the dialog and the scheme cursor, and finishes Aauuto_Widget_config.
 */
package com.norvato.automation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class WidgetCancelClickListener implements DialogInterface.OnClickListener {
    final Aauuto_Widget_config widgetConfig;
    final Intent resultIntent;

    WidgetCancelClickListener(Aauuto_Widget_config widgetConfig, Intent resultIntent) {
        this.widgetConfig = widgetConfig;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onClick(DialogInterface dInt, int i) {
        // The result is set before finish so the widget host receives the cancellation.
        widgetConfig.setResult(Activity.RESULT_CANCELED, resultIntent);
        widgetConfig.configDialog.dismiss();
        if (widgetConfig.schemeCursor != null) {
            widgetConfig.schemeCursor.close();
        }
        widgetConfig.finish();

    }

}
