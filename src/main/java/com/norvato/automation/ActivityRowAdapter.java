/*
 * Binds each cursor row for an ActivityListFragment by overriding SimpleCursorAdapter's image and
 * text binding, switching on the id of the target view. Most bound columns carry activity_nr, so
 * the icon, the displayed name, the plugin mark and the ROOT label all depend on that number. The
 * right image reads activity_toggle, and the parameter text reads the joined "nr#para" string.
 * Resources, schemeToggle and packageManager are read from the fragment, so its onCreateView must
 * have run first. The right image's tag set here is what the fragment's context menu reads to
 * choose activate or deactivate.
 */
package com.norvato.automation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class ActivityRowAdapter extends SimpleCursorAdapter {
	final ActivityListFragment fragment;

	ActivityRowAdapter(final ActivityListFragment fragment, final Context ctx, final int rowLayout, final Cursor cursor, final String[] uiBindFrom, final int[] uiBindTo, final int flags) {
		super(ctx, rowLayout, cursor, uiBindFrom, uiBindTo, flags);
		this.fragment = fragment;
	}

	@Override
	public void setViewImage(final ImageView v, final String value) {
		// Every image is made visible first, and only the plugin mark can be hidden again below.
		v.setVisibility(View.VISIBLE);

		switch (v.getId()) {
			case R.id.imageView_left:
				// activity_nr indexes activity_order_icons directly, so that array needs an entry
				// for each activity number.
				final int id = Integer.parseInt(value);
				final TypedArray ta = fragment.getResources().obtainTypedArray(R.array.activity_order_icons);
				final Drawable drawable = ta.getDrawable(id);
				v.setImageDrawable(drawable);
				ta.recycle();
				break;

			case R.id.imageView_right:
				final int toggle = Integer.parseInt(value);
				final View parent = (View) v.getParent();
				// A disabled scheme dims the row and sets no tag. Otherwise a toggle of 1 tags the
				// row active at full opacity, and any other value tags it inactive and dims it.
				if (fragment.schemeToggle == 0)
					parent.setAlpha(0.3f);
				else if (toggle == 1) {
					v.setTag(R.drawable.item_active);
					parent.setAlpha(1.0f);
				} else {
					v.setTag(R.drawable.item_not_active);
					parent.setAlpha(0.3f);
				}
				break;

			case R.id.imageView_plugin:
				// some activities are only shown with the plugin mark on newer API levels
				switch (Integer.parseInt(value)) {
					// Apart from 2 and 15, these numbers and API checks match the ROOT cases in
					// formatValue, so the two lists must be changed together.
					case 2:
					case 15:
						v.setVisibility(View.VISIBLE);
						break;
					case 22:
						// SDK_INT > 20 means API 21 or later, and SDK_INT > 16 below means API 17
						// or later.
						if (android.os.Build.VERSION.SDK_INT > 20)
							v.setVisibility(View.VISIBLE);
						else
							v.setVisibility(View.INVISIBLE);
						break;
					case 8:
					case 32:
						if (android.os.Build.VERSION.SDK_INT > 16)
							v.setVisibility(View.VISIBLE);
						else
							v.setVisibility(View.INVISIBLE);
						break;
					case 41:
					case 45:
					case 46:
					case 47:
					case 49:
					case 59:
					case 61:
					case 62:
						v.setVisibility(View.VISIBLE);
						break;
					default:
						v.setVisibility(View.INVISIBLE);
						break;
				}
				break;

			default:
				super.setViewImage(v, value);
				break;
		}
	}

	@Override
	public void setViewText(final TextView tv, final String value) {
		// formatValue rewrites the text for the target view before the default binding sets it.
		super.setViewText(tv, formatValue(tv, value));
	}

	private String formatValue(final TextView tv, final String value) {
		String ret = value;
		switch (tv.getId()) {
			case R.id.activity_id:
				tv.setVisibility(View.VISIBLE);
				try {
					final int id = Integer.parseInt(ret);
					// For example, id 5 needs at least six names. A larger id keeps the raw
					// number, and a non-numeric value is logged and shown unchanged.
					if (id + 1 <= Aauuto.activityOrderNames.length)
						ret = Aauuto.activityOrderNames[id];
				} catch (final NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case R.id.row_root_txt:
				// A value that cannot be parsed leaves rid at -1, which falls to the default case
				// and clears the label.
				int rid = -1;
				try {
					rid = Integer.parseInt(ret);
				} catch (NumberFormatException nfe) {
				}

				// mark activities that need root (some only on newer API levels)
				switch (rid) {
					case 22:
						if (android.os.Build.VERSION.SDK_INT > 20) {
							tv.setVisibility(View.VISIBLE);
							tv.setTextColor(fragment.getResources().getColor(R.color.red_500));
							ret = "ROOT";
						} else {
							tv.setVisibility(View.INVISIBLE);
							ret = "";
						}
						break;
					case 8:
					case 32:
						if (android.os.Build.VERSION.SDK_INT > 16) {
							tv.setVisibility(View.VISIBLE);
							tv.setTextColor(fragment.getResources().getColor(R.color.red_500));
							ret = "ROOT";
						} else {
							tv.setVisibility(View.INVISIBLE);
							ret = "";
						}
						break;
					case 41:
					case 45:
					case 46:
					case 47:
					case 49:
					case 59:
					case 61:
					case 62:
						tv.setVisibility(View.VISIBLE);
						tv.setTextColor(fragment.getResources().getColor(R.color.red_500));
						ret = "ROOT";
						break;
					default:
						tv.setVisibility(View.INVISIBLE);
						ret = "";
						break;
				}
				break;

			case R.id.activity_para:
				tv.setVisibility(View.VISIBLE);
				// value is "<activity_nr>#<activity_para_1>"
				final String[] arr = value.split("#", -1);
				final String activityNr = arr[0];
				// para is everything after the first '#', while arr[1] stops at the next '#'. For
				// example, "36#x/#/label" gives arr[1] "x/" but para "x/#/label".
				String para = value.substring(activityNr.length() + 1);

				// Cases that index a string array with arr[1] require a numeric, in-range index,
				// otherwise they throw. For example, "7#2" shows element 2 of ringerarray.
				switch (Integer.parseInt(activityNr)) {
					// Cases 0, 16 and 35 show no parameter text.
					case 0:
					case 16:
					case 35:
						ret = "";
						break;

					case 1:
					case 2:
						ret = para;
						break;

					case 6:
					case 5:
					case 8:
					case 62:
					case 20:
					case 22:
					case 21:
					case 26:
					case 27:
					case 41:
					case 46:
					case 47:
						final int ii = Integer.parseInt(arr[1]);
						final String[] sa = fragment.getResources().getStringArray(
								R.array.onofftoggle);
						ret = sa[ii];
						break;

					case 7:
						int i = Integer.parseInt(arr[1]);
						final String[] sa7 = fragment.getResources()
								.getStringArray(R.array.ringerarray);
						ret = sa7[i];
						break;

					// The parameter is a package name. The installed app's label is shown, or the
					// name itself when no such package is found.
					case 9:
					case 45:
						para = arr[1];
						try {
							ApplicationInfo app = fragment.packageManager
									.getApplicationInfo(para, PackageManager.GET_META_DATA);
							ret = (String) fragment.packageManager
									.getApplicationLabel(app);
						} catch (PackageManager.NameNotFoundException e) {
							ret = para;
						}
						break;

					case 11:
						// Integer division drops the remainder, so 2500 shows as 2 followed by the
						// seconds string.
						ret = String.valueOf(Integer.parseInt(arr[1]) / 1000)
								+ fragment.getActivity().getString(R.string.seconds);
						break;

					case 12:
						int i12 = Integer.parseInt(arr[1]);
						final String[] sa12 = fragment.getResources()
								.getStringArray(R.array.mediabuttons);
						ret = sa12[i12];
						break;

					case 25:
						para = arr[1];
						// Only -30, -20 and -10 become auto labels, and any other number is shown
						// as stored.
						switch (Integer.parseInt(para)) {
							case -30:
								para = fragment.getString(R.string.sp_auto) + " " + fragment.getString(R.string.sp_toggle);
								break;
							case -20:
								para = fragment.getString(R.string.sp_auto) + " " + fragment.getString(R.string.sp_on);
								break;
							case -10:
								para = fragment.getString(R.string.sp_auto) + " " + fragment.getString(R.string.sp_off);
								break;
							default:
								break;
						}
						ret = para;
						break;

					case 31:
						int i31 = Integer.parseInt(arr[1]);
						final String[] sa31 = fragment.getResources()
								.getStringArray(R.array.display_timeout_array);
						ret = sa31[i31];
						break;

					case 32:
						int i32 = Integer.parseInt(arr[1]);
						final String[] sa32 = fragment.getResources()
								.getStringArray(R.array.stay_on_array);
						ret = sa32[i32];
						break;

					case 33:
						final String b = arr[1];
						try {
							// The first two characters give the length of the digits that follow,
							// then one separator character, and everything after is replaced by
							// asterisks. For example, "05123456xyz" shows "12345  6 ***". A
							// non-numeric prefix shows the raw parameter.
							final int length = Integer.valueOf(b.substring(0, 2));
							final String numString = b.substring(2, length + 2);
							final String sep = b.substring(length + 2, length + 3);
							ret = numString + "  " + sep + " ***";
						} catch (final NumberFormatException nfe) {
							ret = b;
						}
						break;

					case 36:
						try {
							// Splits the whole value, not arr[1]. "36#x/#/label" shows "label".
							// Without "/#/", the index fails and para is shown.
							final String[] url_arr = value.split("/#/", -1);
							para = url_arr[1];
							ret = para;
						} catch (Exception e) {
							ret = para;
						}
						break;

					case 37:
						int i37 = Integer.parseInt(arr[1]);
						final String[] sa37 = fragment.getResources()
								.getStringArray(R.array.bt_discoverability);
						ret = sa37[i37];
						break;

					case 49:
						int i49 = Integer.parseInt(arr[1]);
						final String[] sa49 = fragment.getResources()
								.getStringArray(R.array.location_array);
						ret = sa49[i49];
						break;

					case 51:
						final String timer = arr[1];
						// For example, "X123045rest" shows "12:30:45 rest X": three character
						// pairs joined by colons, then the remainder, then the first character.
						ret = timer.substring(1, 3) + ":" + timer.substring(3, 5)
								+ ":" + timer.substring(5, 7) + " "
								+ timer.substring(7) + " " + timer.substring(0, 1);
						break;

					case 53:
						String vp1 = "";
						String vp2 = "";
						String vp3 = "";
						String vp4 = "";
						String vib_para = arr[1];
						// Each of the first four characters maps 2, 1 and 0 to the long, short and
						// off names. Any other character leaves that slot empty, and the four
						// slots are joined by spaces.
						if (vib_para.substring(0, 1).equals("2")) {
							vp1 = fragment.getString(R.string.long_pattern);
						} else if (vib_para.substring(0, 1).equals("1")) {
							vp1 = fragment.getString(R.string.short_pattern);
						} else if (vib_para.substring(0, 1).equals("0")) {
							vp1 = fragment.getString(R.string.off_pattern);
						}
						if (vib_para.substring(1, 2).equals("2")) {
							vp2 = fragment.getString(R.string.long_pattern);
						} else if (vib_para.substring(1, 2).equals("1")) {
							vp2 = fragment.getString(R.string.short_pattern);
						} else if (vib_para.substring(1, 2).equals("0")) {
							vp2 = fragment.getString(R.string.off_pattern);
						}
						if (vib_para.substring(2, 3).equals("2")) {
							vp3 = fragment.getString(R.string.long_pattern);
						} else if (vib_para.substring(2, 3).equals("1")) {
							vp3 = fragment.getString(R.string.short_pattern);
						} else if (vib_para.substring(2, 3).equals("0")) {
							vp3 = fragment.getString(R.string.off_pattern);
						}
						if (vib_para.substring(3, 4).equals("2")) {
							vp4 = fragment.getString(R.string.long_pattern);
						} else if (vib_para.substring(3, 4).equals("1")) {
							vp4 = fragment.getString(R.string.short_pattern);
						} else if (vib_para.substring(3, 4).equals("0")) {
							vp4 = fragment.getString(R.string.off_pattern);
						}
						ret = vp1 + " " + vp2 + " " + vp3 + " " + vp4;
						break;

					case 54:
						// GET drops the first character of the parameter, and POST below drops the
						// first five.
						final String httpGet = arr[1];
						ret = httpGet.substring(1);
						break;

					case 55:
						final String httpPost = arr[1];
						ret = httpPost.substring(5);
						break;

					case 56:
						// Reads parts 2 to 5 of the whole split value, so it needs at least six
						// '#'-separated parts. When arr[4] is 2 and arr[3] is 1, the values are
						// joined by " + ", otherwise by " = ".
						final int decimal_places = Integer.valueOf(arr[4]);
						if (decimal_places == 2 && Integer.valueOf(arr[3]) == 1)
							ret = arr[2] + " + " + arr[5];
						else
							ret = arr[2] + " = " + arr[5];
						break;

					case 57:
						ret = "";
						break;

					case 59:
						int i59 = Integer.parseInt(arr[1]);
						final String[] sa59 = fragment.getResources()
								.getStringArray(R.array.network_mode_array);
						ret = sa59[i59];
						break;

					case 60:
						para = arr[1];
						try {
							// All three keys are required, and bad JSON or a missing key logs and
							// shows the raw text. The app label, or the package name if it is not
							// found, is followed by the component label unless the two are equal.
							// The blurb goes on a second line.
							final JSONObject internal_rule = new JSONObject(
									para);
							final String info_text = internal_rule
									.getString("Aauuto_BLURB");
							final String package_name = internal_rule
									.getString("Aauuto_package");
							final String component_class = internal_rule
									.getString("Aauuto_compo_label");
							String application_name;
							try {
								final ApplicationInfo app = fragment.packageManager
										.getApplicationInfo(package_name,
												PackageManager.GET_META_DATA);
								application_name = (String) fragment.packageManager
										.getApplicationLabel(app);
							} catch (PackageManager.NameNotFoundException e) {
								application_name = package_name;
							}
							if (application_name.equals(component_class))
								ret = application_name + "\n" + info_text;
							else
								ret = application_name + " "
										+ component_class + "\n" + info_text;
						} catch (JSONException e) {
							e.printStackTrace();
							ret = para;
						}
						break;

					case 61:
						int i61 = Integer.parseInt(arr[1]);
						final String[] sa61 = fragment.getResources()
								.getStringArray(R.array.reboot_array);
						ret = sa61[i61];
						break;

					default:
						// Numbers not listed show everything after the first '#' unchanged.
						ret = para;
						break;
				}
				break;
		}

		return ret;
	}
}
