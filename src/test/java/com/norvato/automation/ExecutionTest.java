/*
 * Follows a trigger from a receiver's onReceive, through the Aauuto_event_handler activity the
 * receiver starts, to the AauutoRun start that carries the matched scheme keys. scheme() stores
 * one enabled scheme with one event, fire() hands a broadcast straight to a receiver instance, and
 * handle() takes the started intents off the shadow application in order: first the handler, then
 * the run. A null result means the handler started nothing, while an empty list means AauutoRun
 * was started but no scheme passed its conditions.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.AlarmManager;
import android.app.Application;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Broadcasts through the receivers and the event handler to the AauutoRun start. */
@RunWith(RobolectricTestRunner.class)
public class ExecutionTest {
	private Application app;
	private DbAdapter db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DbAdapter(app).open();
	}

	/**
	 * The scheme's name carries its type, and its key is returned as a string to compare with
	 * SCHEME_KEY_LIST entries.
	 */
	private String scheme(int type, String id, String para) {
		int s = (int) db.insertScheme("S" + type, 1, 0);
		db.insertEvent(s, type, id, para, 1, 0, "E");
		return String.valueOf(s);
	}

	/** Runs the handler on the intent the receiver started; the scheme keys it passes to AauutoRun. */
	private List<String> handle() {
		// getNextStartedActivity consumes started intents in order, so the first one must be the
		// handler's.
		Intent toHandler = shadowOf(app).getNextStartedActivity();
		assertEquals(Aauuto_event_handler.class.getName(), toHandler.getComponent().getClassName());
		// create() alone is enough for the handler to match events and start AauutoRun.
		Robolectric.buildActivity(Aauuto_event_handler.class, toHandler).create();
		Intent run = shadowOf(app).getNextStartedActivity();
		// The handler starts no run when no scheme matches, as with the power-disconnected
		// broadcast below.
		if (run == null) return null;
		assertEquals(AauutoRun.class.getName(), run.getComponent().getClassName());
		assertEquals(10, run.getIntExtra("AAUUTORUN_MODE", 0));
		return run.getStringArrayListExtra("SCHEME_KEY_LIST");
	}

	private List<String> fire(BroadcastReceiver r, Intent broadcast) {
		r.onReceive(app, broadcast);
		return handle();
	}

	@Test
	public void systemBroadcastsFireTheirSchemes() {
		String power = scheme(3, "POWER", "1");
		String battery = scheme(4, "BATTERY", "0");
		String boot = scheme(5, "BOOT COMPLETED", "1");
		String dock = scheme(6, "DOCKMODE", "2");
		assertEquals(List.of(power), fire(new Aauuto_receiver_power(), new Intent(Intent.ACTION_POWER_CONNECTED)));
		assertEquals(List.of(battery), fire(new Aauuto_receiver_battery(), new Intent(Intent.ACTION_BATTERY_LOW)));
		assertEquals(List.of(boot), fire(new Aauuto_receiver_boot(), new Intent(Intent.ACTION_BOOT_COMPLETED)));
		assertEquals(List.of(dock), fire(new Aauuto_receiver_dock(), new Intent(UiModeManager.ACTION_ENTER_DESK_MODE)));
		// Only a para-1 power event exists, so the disconnect matches nothing and handle returns
		// null.
		assertNull(fire(new Aauuto_receiver_power(), new Intent(Intent.ACTION_POWER_DISCONNECTED)));
	}

	@Test
	public void wifiConnectAndDisconnectFire() {
		String in = scheme(0, "aa:bb:cc:dd:ee:ff", "1");
		// The any id with para 0 catches disconnects, which must match without a BSSID.
		String out = scheme(0, "Aauuto_ANY_dummy", "0");
		Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
				.putExtra(WifiManager.EXTRA_BSSID, "aa:bb:cc:dd:ee:ff");
		assertEquals(List.of(in), fire(new Aauuto_receiver_wifi(), connected));
		// the disconnect broadcast carries no BSSID
		Intent disconnected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertEquals(List.of(out), fire(new Aauuto_receiver_wifi(), disconnected));
	}

	@Test
	public void bluetoothConnectFiresByMacAndRemembersDevice() {
		// The permission lets the receiver read the device from the broadcast before it fires by
		// MAC.
		shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
		String s = scheme(1, "00:11:22:33:44:55", "1");
		BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		Intent acl = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, d);
		assertEquals(List.of(s), fire(new Aauuto_receiver_bt(), acl));
		// The receiver also records the connected device's MAC in the bt_device_helper preference.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
				.getString("bt_device_helper", "").contains("00:11:22:33:44:55"));
	}

	@Test
	public void timeAlarmFiresAndNextTimeEventIsScheduled() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 2);
		// next is two hours ahead and earlier two hours back, both as HHmm: at 10:30 they are
		// "1230" and "0830".
		String next = String.format(Locale.US, "%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		c.add(Calendar.HOUR_OF_DAY, -4);
		String earlier = String.format(Locale.US, "%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		scheme(7, "TIME", earlier);
		String s = scheme(7, "TIME", next);
		// The alarm intent carries next as its TIME extra, so only the scheme with that time
		// fires, not the earlier one.
		assertEquals(List.of(s), fire(new Aauuto_receiver_time(), new Intent().putExtra("TIME", next)));

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Intent target = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Aauuto_receiver_time.class.getName(), target.getComponent().getClassName());
		assertEquals(next, target.getStringExtra("TIME"));
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		// The nearest upcoming time event is scheduled: at 10:30:40 the 12:30 alarm is 1h59m20s
		// ahead, while 08:30 would be 22 hours ahead; seconds are dropped, so the gap is just
		// under two hours.
		assertTrue(ahead > 60 * 60 * 1000 && ahead <= 2 * 60 * 60 * 1000);
	}

	@Test
	public void conditionsMustAllHold() {
		// The sticky battery broadcast gives a level of 15 out of 100, i.e. 15%, for the battery
		// condition to read.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
		db.insertVariable(2, "%_N_%", "5", "N", 0, 1, 5);
		int s = (int) db.insertScheme("C", 1, 0);
		int e = (int) db.insertEvent(s, 3, "POWER", "1", 1, 0, "E");
		db.insertCondition(e, 0, "0", "1111111", "week", 1, 0);
		db.insertCondition(e, 1, "1", "<20", "battery", 1, 1);
		db.insertCondition(e, 6, "6", "00002359", "time", 1, 2);
		db.insertCondition(e, 7, "%_N_%", "02023", "N > 3", 1, 3);
		// All four conditions were built to hold under the state set above, so the scheme fires.
		assertEquals(List.of(String.valueOf(s)), fire(new Aauuto_receiver_power(), new Intent(Intent.ACTION_POWER_CONNECTED)));

		// each false condition alone blocks the scheme and is logged
		String[][] falseOnes = {{"0", "0", "0000000"}, {"1", "1", ">80"}, {"7", "%_N_%", "02003"}, {"7", "%_M_%", "01000"}};
		// Each false condition is added beside the true ones and then deleted, so every round
		// tests it alone; the last names %_M_%, which was never inserted.
		for (String[] f : falseOnes) {
			// The row count is taken before each fire, so the check counts exactly one log row per
			// blocked run.
			int before = db.countRows("eventlog_table");
			long c = db.insertCondition(e, Integer.parseInt(f[0]), f[1], f[2], "false", 1, 9);
			assertEquals(Collections.emptyList(), fire(new Aauuto_receiver_power(), new Intent(Intent.ACTION_POWER_CONNECTED)));
			assertEquals(before + 1, db.countRows("eventlog_table"));
			db.deleteCondition(c);
		}
	}

	@Test
	public void nfcTagFiresByUidAndSetsUidVariable() {
		String s = scheme(2, "0201", "1");
		// Tag.createMockTag is called through reflection with UID {1, 2} and no technologies.
		Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
				from(byte[].class, new byte[]{1, 2}),
				from(int[].class, new int[0]),
				from(Bundle[].class, new Bundle[0]),
				from(long.class, 0L));
		Intent nfc = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, new byte[]{1, 2});
		// The NFC receiver is an activity, so it is built with the tag intent, and handle() then
		// reads what it started.
		Robolectric.buildActivity(Aauuto_receiver_nfc.class, nfc).create();
		assertEquals(List.of(s), handle());
		// The receiver also sets %_UID_% to the same reversed hex, "0201" for bytes {1, 2},
		// matching the stored event id.
		assertEquals("id 0201", new TimeEventHelper(app).replacePlaceholders("id %_UID_%"));
	}

	@Test
	public void shortcutRunsItsSchemes() {
		Intent shortcut = new Intent().putExtra("AAUUTORUN_MODE", 10)
				.putStringArrayListExtra("SCHEME_KEY_LIST", new ArrayList<>(Arrays.asList("4")));
		Robolectric.buildActivity(Aauuto_receiver_shortcut.class, shortcut).create();
		// The shortcut passes its scheme key list on to the started run unchanged.
		assertEquals(List.of("4"), shadowOf(app).getNextStartedActivity().getStringArrayListExtra("SCHEME_KEY_LIST"));
	}
}
