/*
 * Handles the empty scheme screen's button: it logs the fragment's page number and scheme key,
 * then asks the host for a new scheme through the listener stored in onAttach.
 */
package com.norvato.automation;

import android.util.Log;
import android.view.View;

class SchemeEmptyClickListener implements View.OnClickListener {
    final SchemeEmptyFragment fragment;

    SchemeEmptyClickListener(SchemeEmptyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.e("Aauuto", "key: " + fragment.pageNumber + " number: " + fragment.schemeKey);
        fragment.listener.onNewSchemeRequested();
    }
}
