/*
 * Opens the event editor when the add button is pressed, passing the fragment's scheme key and
 * page number as extras so the editor knows which scheme and page the new event belongs to.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;

class AddEventClickListener implements View.OnClickListener {
        final EventListFragment fragment;

        AddEventClickListener(EventListFragment eventListFragment) {
            this.fragment = eventListFragment;
        }

        @Override
        public void onClick(View view) {
            Intent addEventIntent = new Intent(fragment.getActivity(), Aauuto_createEvent.class);
            addEventIntent.putExtra("AAUUTO_SCHEME_KEY", this.fragment.schemeKey);
            addEventIntent.putExtra("AAUUTO_PAGE", this.fragment.pageNumber);
            fragment.startActivity(addEventIntent);
        }
    }
