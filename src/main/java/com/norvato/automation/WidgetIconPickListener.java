/*
 * Handles a tap in the icon chooser: it records the chosen drawable in selectedIcon, shows it in
 * the preview, sets the overlay's visibility and closes the chooser.
 */
package com.norvato.automation;

import android.view.View;
import android.widget.AdapterView;

class WidgetIconPickListener implements AdapterView.OnItemClickListener {
    final Aauuto_Widget_config widgetConfig;

    WidgetIconPickListener(Aauuto_Widget_config widgetConfig) {
        this.widgetConfig = widgetConfig;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        widgetConfig.selectedIcon = widgetConfig.iconIds[position];
        widgetConfig.iconPreview.setImageResource(widgetConfig.selectedIcon);
        // The three built-in symbol drawables hide the overlay, and every other icon shows it;
        // WidgetSaveClickListener applies the same rule to the home screen widget.
        if (widgetConfig.selectedIcon == R.drawable.aauuto_icon || widgetConfig.selectedIcon == R.drawable.aauuto_symbol || widgetConfig.selectedIcon == R.drawable.aauuto_symbol_color) {
            widgetConfig.iconOverlay.setVisibility(View.GONE);
        } else {
            widgetConfig.iconOverlay.setVisibility(View.VISIBLE);
        }
        widgetConfig.iconDialog.dismiss();

    }
}
