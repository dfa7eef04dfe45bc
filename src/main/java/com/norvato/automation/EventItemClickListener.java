/*
 * Handles taps on event rows by only logging the fragment's page, scheme key, row position and row
 * id; it starts nothing and changes no data.
 */
package com.norvato.automation;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class EventItemClickListener implements AdapterView.OnItemClickListener {
        final EventListFragment fragment;

        EventItemClickListener(EventListFragment eventListFragment) {
            this.fragment = eventListFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Log.e("TAG", "Event Listview Page:" + this.fragment.pageNumber + "scheme_key: " + this.fragment.schemeKey + " pos: " + position + " event_key (row_id): " + id);
        }
    }
