/*
 * Runnable that tells the ContentResolver that the event list for the scheme on the current
 * ViewPager page has changed, so observers of that URI can reload.
 */
package com.norvato.automation;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

class NotifyChangeRunnable implements Runnable
{
	final Aauuto aauuto;

	NotifyChangeRunnable(final Aauuto activity)
	{
		this.aauuto = activity;
	}

	@Override
	public void run()
	{

		try
		{
			final ContentResolver cr = aauuto.getContentResolver();
			// The current page index selects the scheme id. Any failure, such as an index outside
			// schemeIds, is logged and swallowed.
			final Uri schemeEventsUri = Uri.withAppendedPath(
					Aauuto_DBProvider.eventBySchemeUri, String.valueOf(
							aauuto.schemeIds.get(aauuto.viewPager.getCurrentItem())));
			cr.notifyChange(schemeEventsUri, null);
		} catch (Exception e)
		{
			Log.e("Aauuto", "Error 589");
		}
	}
}
