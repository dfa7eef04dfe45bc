/*
 * Feeds a ViewPager one SchemePageFragment per scheme row of a cursor, plus a trailing END page.
 * getCount decides how many pages exist, and getItem builds each page from the cursor row at its
 * position. swapCursor replaces the data and forces every page to be recreated. With no cursor
 * there is a single END page, which is also stored on the activity as schemeFragment.
 */
package com.norvato.automation;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class SchemePagerAdapter extends FragmentStatePagerAdapter {
private Cursor cursor;
private Class fragmentClass;
final Aauuto activity;

  public SchemePagerAdapter(Aauuto aauuto, FragmentManager fm, Class fc, String[] from, Cursor c) {
    super(fm);
    activity  = aauuto;
    fragmentClass = fc;
    cursor = c;

  }

  @Override
  public Fragment getItem(int position) {

	// The END page is picked when position equals the activity's schemeIds size, not the cursor
	// count, and it is kept in activity.schemeFragment.
	if(cursor == null || position == activity.schemeIds.size()){
	  activity.schemeFragment = SchemePageFragment.newInstance(-1,-1,"END",-1);
  
	  return activity.schemeFragment;
	} else {
	  
	  // The cursor is shared across calls, so it must be moved before the column reads below.
	  cursor.moveToPosition(position);
	 SchemePageFragment fragment;
	try {
	  fragment = (SchemePageFragment) fragmentClass.newInstance();
	} catch (Exception e) {
	  throw new RuntimeException(e);
	}

	Bundle args = new Bundle();
	args.putInt("page_number",position);
	  args.putInt("scheme_key", cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
	  args.putInt("scheme_toggle", cursor.getInt(cursor.getColumnIndexOrThrow("scheme_toggle")));
	  args.putString("scheme_name", cursor.getString(cursor.getColumnIndexOrThrow("scheme_name")));
	fragment.setArguments(args);
	
	return fragment;
		}
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    	  // With no cursor this returns null, and super.instantiateItem is never called.
    	  if(cursor == null){
        	  return null;
          } else { 
      Object fragment = super.instantiateItem(container, position);
              try {
                  // Read the fragment's saved state bundle via reflection
                  Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
                  field.setAccessible(true);
                  Bundle state = (Bundle) field.get(fragment);
                  if (state != null) {
                      state.setClassLoader(Fragment.class.getClassLoader());
                  }
              } catch (Exception e1) {
                  Log.w("CstmFrgStatePagerA", "Could not get mSavedFragmentState field: " + e1);
              }
              return fragment;}

  }

  @Override
  public int getItemPosition(Object object) {
    // Pages are rebuilt from the new cursor after each change of the scheme table.
    return POSITION_NONE;
  }

  public void swapCursor(Cursor c) {
    // Passing the same cursor again returns early, so notifyDataSetChanged() is not called.
    if (cursor == c)
      return;
    cursor = c;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
// Reloads prefs on each call and stores them on the activity. Without UI_helper the page count is
// capped: 3 rows give 4 pages and 4 rows give 5, but 5 or 8 rows give 6. With UI_helper set to 1,
// 8 rows give 9.
activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
int count = 1;

if(cursor != null){
	int hlpCount = cursor.getCount();
 	if(activity.prefs.getInt("UI_helper", 0) == 1){
 		hlpCount++;
	} else {
		if(hlpCount < 5){
			hlpCount++;
		} else {
			hlpCount = 6;
		}
	}
	count = hlpCount;
}
	return count;
  }
  
  
}
