/*
 * Opens the activity editor for a new entry in the fragment's scheme and page, passing no activity
 * key or update flag, unlike the edit menu item.
 */
package com.norvato.automation;

import android.content.Intent;
import android.view.View;

class FabClickListener implements View.OnClickListener {
	final ActivityListFragment fragment;

	FabClickListener(final ActivityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		final Intent create_activity_intent = new Intent(fragment.getActivity(), Aauuto_createActivity.class);

		create_activity_intent.putExtra("AAUUTO_SCHEME_KEY", fragment.schemeKey);
		create_activity_intent.putExtra("AAUUTO_PAGE", fragment.pageNumber);

		fragment.startActivity(create_activity_intent);
	}
}
