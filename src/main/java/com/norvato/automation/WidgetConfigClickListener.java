/*
 * Opens the widget icon chooser of Aauuto_Widget_config when the attached view is clicked.
 */
package com.norvato.automation;

import android.view.View;

class WidgetConfigClickListener implements View.OnClickListener {
    final Aauuto_Widget_config widgetConfig;

    WidgetConfigClickListener(Aauuto_Widget_config widgetConfig) {
        this.widgetConfig = widgetConfig;
    }

    @Override
    public void onClick(View view) {
        widgetConfig.showIconChooser();
    }

}
