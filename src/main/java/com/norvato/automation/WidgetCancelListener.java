package com.norvato.automation;

import android.content.DialogInterface;

class WidgetCancelListener implements DialogInterface.OnCancelListener {
    final Aauuto_Widget_config widgetConfig;

    WidgetCancelListener(Aauuto_Widget_config widgetConfig) {
        this.widgetConfig = widgetConfig;
    }

    @Override
    public void onCancel(DialogInterface dInt) {
        // Cancelling the dialog closes the scheme cursor and leaves with the RESULT_CANCELED set
        // at start.
        if (widgetConfig.schemeCursor != null) {
            widgetConfig.schemeCursor.close();
        }
        widgetConfig.finish();
    }

}
