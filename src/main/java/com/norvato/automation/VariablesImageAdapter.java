/*
 * Chooses drawer icons for the variables screen from a numeric value in each row's data map. It
 * matches EventLogImageAdapter except for which entry is marked selected.
 */
package com.norvato.automation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
class VariablesImageAdapter extends SimpleAdapter {
    final Aauuto_Show_Variables variables;

    VariablesImageAdapter(Aauuto_Show_Variables variables, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.variables = variables;
    }

    @Override
    public void setViewImage(ImageView v, String value) {
        // A value like "2" becomes the list icon. A non-numeric value makes Integer.valueOf throw,
        // and unlisted values get the colour symbol.
        switch (Integer.valueOf(value)) {
            case 0:
                v.setImageDrawable(variables.getResources().getDrawable(R.drawable.aauuto_logo_white));
                break;
            case 1:
                v.setImageDrawable(variables.getResources().getDrawable(R.drawable.ic_event_note_white_48dp));
                break;
            case 2:
                // For code 2 the icon's parent view, not the icon itself, is marked selected, so
                // the whole row can show its selected state; the parent must be a View for the
                // cast to succeed.
                v.setImageDrawable(variables.getResources().getDrawable(R.drawable.ic_list_white_48dp));
                ((View) v.getParent()).setSelected(true);
                break;
            default:
                v.setImageDrawable(variables.getResources().getDrawable(R.drawable.aauuto_symbol_color));
                break;
        }
    }

}
