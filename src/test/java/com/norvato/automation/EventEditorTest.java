/*
 * Drives the Aauuto_createEvent editor through Robolectric: it opens the editor with a scheme key,
 * clicks list positions the way a user picks a type and then its options, and reads the scheme's
 * event_table rows back. setUp installs a DbAdapter on the static Aauuto.dataManager and fills the
 * static name arrays the editor reads, so these must be set before open is called. Each click
 * idles the main looper so that the next click addresses the list or dialog it produced. rows()
 * renders every event as type|id|para|name|sort; in _id order, so a whole outcome is checked in
 * one string.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventEditorTest {
	private Application app;
	private int scheme;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Aauuto.dataManager = new DbAdapter(app).open();
		// Aauuto.onCreate fills these before any editor can open
		Aauuto.eventDisplayNames = new String[] {"Time", "Wi-Fi", "Bluetooth", "NFC", "Power", "Battery", "Boot", "Dock"};
		Aauuto.eventOrderNames = new String[] {"Wi-Fi", "Bluetooth", "NFC", "Power", "Battery", "Boot", "Dock", "Time"};
		// Every event the tests create belongs to this scheme, and rows() filters on it.
		scheme = (int) Aauuto.dataManager.insertScheme("Home", 1, 0);
	}

	/** Opens the editor as the scheme page's add button (or the event row's edit) does. */
	private Aauuto_createEvent open(long eventKey) {
		Intent intent = new Intent(app, Aauuto_createEvent.class);
		intent.putExtra("AAUUTO_SCHEME_KEY", scheme);
		intent.putExtra("AAUUTO_PAGE", 0);
		// A key of -1 opens a new event; any other key adds event_key and is_update, so saving
		// replaces that row instead of adding one.
		if (eventKey > -1) {
			intent.putExtra("event_key", (int) eventKey);
			intent.putExtra("is_update", true);
		}
		// setup() runs the activity through resume, so its list is filled before the first click.
		return Robolectric.buildActivity(Aauuto_createEvent.class, intent).setup().get();
	}

	private void click(Aauuto_createEvent activity, int position) {
		ListView list = activity.findViewById(android.R.id.list);
		// Passes the position as both position and id, with no row view.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** type, id, para and name of every event of the scheme */
	private String rows() {
		// Ordering by _id shows events in creation order, and the sort column shows the position
		// each new event was given.
		Cursor c = Aauuto.dataManager.getReadableDb().query("event_table",
				new String[] {"event_type", "event_id", "event_para", "event_name", "event_sort"},
				"event_scheme_key=?", new String[] {String.valueOf(scheme)}, null, null, "_id");
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getInt(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2))
					.append('|').append(c.getString(3)).append('|').append(c.getInt(4)).append(';');
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void wifiNetworkConnectedAndAnyNetworkDisconnected() {
		ScanResult result = new ScanResult();
		result.SSID = "HomeNet";
		result.BSSID = "aa:bb:cc:dd:ee:ff";
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(result));

		Aauuto_createEvent activity = open(-1);
		click(activity, 1);
		// Position 0 is the any-network entry, as the second flow shows, so the single scan result
		// sits at position 1.
		click(activity, 1); // HomeNet
		click(activity, 0); // connected
		assertTrue(activity.isFinishing());

		activity = open(-1);
		click(activity, 1);
		click(activity, 0); // any
		click(activity, 1); // disconnected
		// The connected event stores the BSSID with para 1 and is named by its SSID; the later one
		// stores the any id with para 0 and takes the next sort, 1.
		assertEquals("0|aa:bb:cc:dd:ee:ff|1|Wi-Fi: HomeNet|0;0|Aauuto_ANY_dummy|0|Wi-Fi: Any|1;", rows());
	}

	@Test
	public void bluetoothDeviceDisconnected() {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Headset");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));

		Aauuto_createEvent activity = open(-1);
		click(activity, 2);
		click(activity, 1); // Headset
		click(activity, 1); // disconnected
		// Disconnected, the second option, is stored as para 0, while connected at position 0 is
		// stored as para 1 in the test below.
		assertEquals("1|00:11:22:33:44:55|0|Bluetooth: Headset|0;", rows());
	}

	@Test
	public void bluetoothWithoutHardwareOffersAnyDevice() {
		// With no Bluetooth hardware the device list still offers the any entry at position 0.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Aauuto_createEvent activity = open(-1);
		click(activity, 2);
		click(activity, 0); // any
		click(activity, 0); // connected
		assertEquals("1|Aauuto_ANY_dummy|1|Bluetooth: Any|0;", rows());
	}

	@Test
	public void powerBatteryDockAndBoot() {
		Aauuto_createEvent activity = open(-1);
		click(activity, 4);
		click(activity, 1); // plugged
		activity = open(-1);
		click(activity, 5);
		click(activity, 0); // low
		activity = open(-1);
		click(activity, 7);
		click(activity, 3); // desk dock out
		activity = open(-1);
		// Boot needs no further choice, so a single click saves it and finishes the editor.
		click(activity, 6);
		assertTrue(activity.isFinishing());
		// Each event takes the next sort, 0 to 3, in the order the four editors saved them.
		assertEquals("3|POWER|1|Power plugged in|0;4|BATTERY|0|Battery low|1;6|DOCKMODE|3|dock|2;"
				+ "5|BOOT COMPLETED|1|BOOT|3;", rows());
	}

	/**
	 * On a new editor position 0 is Time, which opens a TimePickerDialog; confirming it saves the
	 * event and finishes the editor.
	 */
	private void pickTime(Aauuto_createEvent activity, int hour, int minute) {
		click(activity, 0);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeOfDaySetsNextAlarm() {
		pickTime(open(-1), 7, 5);
		// The time is stored as a four-digit HHmm para: 7:05 becomes "0705".
		assertEquals("7|TIME|0705|Time|0;", rows());
		assertEquals(705, nextAlarmHHmm());
	}

	/**
	 * Reduces the next scheduled alarm to hour × 100 + minute, so 07:05 compares as 705.
	 */
	private int nextAlarmHHmm() {
		Calendar alarm = Calendar.getInstance();
		alarm.setTimeInMillis(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().getTriggerAtMs());
		return alarm.get(Calendar.HOUR_OF_DAY) * 100 + alarm.get(Calendar.MINUTE);
	}

	@Test
	public void editReplacesTheSameRow() {
		long key = Aauuto.dataManager.insertEvent(scheme, 3, "POWER", "1", 1, 0, "Power plugged in");
		Aauuto_createEvent activity = open(key);
		click(activity, 5);
		click(activity, 1); // battery ok
		// The row is changed in place: there is still one row, with sort 0, now holding the
		// battery type and id.
		assertEquals("4|BATTERY|1|Battery okay|0;", rows());

		pickTime(open(key), 21, 15);
		assertEquals("7|TIME|2115|Time|0;", rows());
		assertEquals(2115, nextAlarmHHmm());
	}

	@Test
	public void nfcTagIsFormattedAndItsUidStored() {
		Aauuto_createEvent activity = open(-1);
		click(activity, 3);
		// Choosing NFC starts Aauuto_createNFC_Event instead of showing a second list.
		Intent nfcStart = shadowOf(activity).getNextStartedActivity();
		assertEquals(Aauuto_createNFC_Event.class.getName(), nfcStart.getComponent().getClassName());
		ActivityController<Aauuto_createNFC_Event> nfc = Robolectric.buildActivity(Aauuto_createNFC_Event.class, nfcStart).setup();

		// a blank tag: the NFC service answers every call with success
		INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[] {INfcTag.class},
				(proxy, method, args) -> method.getReturnType() == int.class ? 0
						: method.getReturnType() == boolean.class ? Boolean.TRUE : null);
		byte[] uid = {0x04, (byte) 0xA1, 0x3C};
		// tech 1 NfcA, 7 NdefFormatable
		Tag tag = new Tag(uid, new int[] {1, 7}, new Bundle[] {new Bundle(), new Bundle()}, 1, 0L, service);
		tag.setConnectedTechnology(7); // Robolectric's connect() leaves this to the tag
		Intent tagIntent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
		tagIntent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		tagIntent.putExtra(NfcAdapter.EXTRA_ID, uid);
		// Delivers the tag discovery to the running NFC activity as a new intent.
		nfc.newIntent(tagIntent);

		assertTrue(nfc.get().isFinishing());
		assertNull(ShadowToast.getLatestToast());
		// The stored id is the tag UID bytes in reverse order as hex: {04, A1, 3C} becomes
		// "3CA104".
		assertEquals("2|3CA104|1|NFC Tag (3CA104)|0;", rows());
	}
}
