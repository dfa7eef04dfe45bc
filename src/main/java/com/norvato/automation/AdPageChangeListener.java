package com.norvato.automation;

import android.support.v4.view.ViewPager;

import java.util.Calendar;

/**
 * Switches menu editing on or off according to the pager page, and may show an interstitial on the
 * page after the last scheme.
 */
class AdPageChangeListener implements ViewPager.OnPageChangeListener
{
	final Aauuto owner;
	AdPageChangeListener(final Aauuto owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(final int state)
	{
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(final int position)
	{
		if (position == owner.schemeIds.size() && owner.prefs.getInt("UI_helper", 0) == 0)
		{
			//user has swiped to the page after the schemes and pro is not unlocked
			owner.calendar = Calendar.getInstance();
			long currentTime = owner.calendar.getTimeInMillis();

			// Ad_Timer holds the earliest time in milliseconds for the next ad. The default of 0
			// lets the first visit show one, and after that ads come at most once every 60000 ms.
			if (currentTime > owner.prefs.getLong("Ad_Timer", 0l))
			{
				owner.showInterstitialAd();// ad to be shown after at least 60 seconds
				owner.prefsEditor.putLong("Ad_Timer", (currentTime + 60000));
				owner.prefsEditor.commit();
				// The next ad is loaded right after the current one is shown.
				owner.loadInterstitialAd();
			}
			// Editing is off on this page whether or not an ad was shown.
			owner.canEdit = false;
			owner.invalidateOptionsMenu();
		} else
		{
			owner.canEdit = true;
			owner.invalidateOptionsMenu();
		}
	}
}
