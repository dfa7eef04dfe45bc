/*
 * Robolectric tests for the condition editor. Each test stores a scheme and one event, then opens
 * Aauuto_createCondition to add a condition to that event or to edit a stored one. It taps rows in
 * the editor's tagged list fragments and fills the dialog that follows. stored() reads the event's
 * single condition row and joins number, id, parameter, name and sort with |, so one string fixes
 * the format the editor wrote. Wi-Fi and Bluetooth tests prepare the shadow services first, since
 * the editor lists scan results or bonded devices, or shows a dialog when the radio is off.
 */
package com.norvato.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConditionEditorTest {
	private Application app;
	private int event;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The editor reads the database through this static field.
		Aauuto.dataManager = new DbAdapter(app).open();
		int scheme = (int) Aauuto.dataManager.insertScheme("Home", 1, 0);
		event = (int) Aauuto.dataManager.insertEvent(scheme, 3, "POWER", "1", 1, 0, "POWER");
	}

	/** Opens the editor as the event row's "add condition" (or, with a key, the condition's "edit") does. */
	private Aauuto_createCondition open(long conditionKey) {
		Intent intent = new Intent(app, Aauuto_createCondition.class);
		intent.putExtra("AAUUTO_SCHEME_KEY", 1);
		// A negative key adds a condition to the setUp event; otherwise the condition key and
		// is_update make the editor rewrite that row.
		if (conditionKey < 0) {
			intent.putExtra("AAUUTO_EVENT_KEY", event);
		} else {
			intent.putExtra("AAUUTO_CONDITION_KEY", (int) conditionKey);
			intent.putExtra("is_update", true);
		}
		Aauuto_createCondition a = Robolectric.buildActivity(Aauuto_createCondition.class, intent).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Aauuto_createCondition a, String tag, int row) {
		ListView list = ((ListFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		idle();
	}

	private static AlertDialog dialog() {
		// This is the most recently created alert dialog, which after a tap is the one that tap
		// opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The one stored condition of the event: nr, id, para, name, sort. */
	private String stored() {
		Cursor c = Aauuto.dataManager.getReadableDb().query("condition_table",
				new String[] {"condition_nr", "condition_id", "condition_para", "condition_name", "condition_sort"},
				"condition_event_key=?", new String[] {String.valueOf(event)}, null, null, null);
		// Exactly one row must exist, so an edit has to replace the row rather than add one.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		String row = c.getInt(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getInt(4);
		c.close();
		return row;
	}

	@Test
	public void weekdays() {
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 0);
		// Seven boxes become seven digits, so checking boxes 1 and 5 gives 1000100.
		AlertDialog d = dialog();
		((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) d.findViewById(R.id.checkBox5)).setChecked(true);
		ok(d);
		assertEquals("0|WEEKDAY|1000100|Weekday|0", stored());
		assertTrue(a.isFinishing());
	}

	@Test
	public void batteryBelowLevel() {
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 1);
		AlertDialog d = dialog();
		((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(20);
		((RadioButton) d.findViewById(R.id.radio1)).setChecked(true);
		// The radio sets the sign placed before the level: with radio1, 20 is stored as <20.
		ok(d);
		assertEquals("1|BATTERY|<20|Battery level|0", stored());
	}

	@Test
	public void timeRange() {
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 6);
		AlertDialog d = dialog();
		int[] ids = {R.id.numberPicker1, R.id.numberPicker2, R.id.numberPicker3, R.id.numberPicker4};
		int[] values = {22, 5, 6, 30};
		// The four pickers' values are written two digits each in picker order, so 22, 5, 6 and 30
		// give 22050630.
		for (int i = 0; i < 4; i++) ((NumberPicker) d.findViewById(ids[i])).setValue(values[i]);
		ok(d);
		assertEquals("6|TIME|22050630|Time range|0", stored());
	}

	@Test
	public void variableCompared() {
		Aauuto.dataManager.insertVariable(2, "%_X_%", "5", "Counter", 0, 1, 5);
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 7);
		AlertDialog d = dialog();
		Spinner variables = (Spinner) d.findViewById(R.id.spinner1);
		// The inserted variable is the spinner's last entry, and the idle lets its selection be
		// handled before the other fields are set; its placeholder %_X_% is stored as the id and
		// Counter as the name.
		variables.setSelection(variables.getCount() - 1);
		idle();
		((Spinner) d.findViewById(R.id.spinner2)).setSelection(2);
		((EditText) d.findViewById(R.id.value_txt)).setText("3");
		ok(d);
		assertEquals("7|%_X_%|02023|Counter|0", stored());
	}

	@Test
	public void powerAndDock() {
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 4);
		click(a, "Con_FRG_Para0", 2);
		assertEquals("4|POWER|2|Power source|0", stored());
		assertTrue(a.isFinishing());
		// Clears the first row so that stored() again finds exactly one.
		Aauuto.dataManager.getReadableDb().delete("condition_table", null, null);
		a = open(-1);
		click(a, "Con_FRG_Grp0", 5);
		click(a, "Con_FRG_Para0", 3);
		assertEquals("5|DOCKMODE|3|Dock mode|0", stored());
		assertTrue(a.isFinishing());
	}

	@Test
	public void wifiNetworkConnected() {
		// One scan result is offered; its BSSID becomes the condition id, and its SSID is appended
		// to the condition_wifi string to form the name.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:ff", "", -50, 2412)));
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 2);
		click(a, "dFrg_list_ChildParaWiFi0", 1);
		click(a, "Con_FRG_Para0", 0);
		assertEquals("2|aa:bb:cc:dd:ee:ff|1|" + app.getString(R.string.condition_wifi) + "HomeNet|0", stored());
	}

	@Test
	public void wifiSwitchedOffOffersSettings() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 2);
		// With Wi-Fi off, a dialog appears instead of the list; OK opens the Wi-Fi settings,
		// finishes the editor and stores nothing.
		assertTrue(a.wifiDialog.isShowing());
		ok(a.wifiDialog);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
		assertEquals(0, Aauuto.dataManager.countRowsByKey("condition_table", 2, event));
	}

	@Test
	public void bluetoothDeviceNotConnected() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		// The Bluetooth list needs a bonded, named device; its address becomes the id, and
		// condition_bt plus its name becomes the name.
		BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(car).setName("Car");
		shadowOf(bt).setBondedDevices(Collections.singleton(car));
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 3);
		click(a, "Con_FRG_ChildBT0", 1);
		click(a, "Con_FRG_Para0", 1);
		assertEquals("3|00:11:22:33:44:55|0|" + app.getString(R.string.condition_bt) + "Car|0", stored());
	}

	@Test
	public void bluetoothOffShowsDialog() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Aauuto_createCondition a = open(-1);
		click(a, "Con_FRG_Grp0", 3);
		assertTrue(a.bluetoothDialog.isShowing());
	}

	@Test
	public void editRewritesTheRow() {
		// A stored power condition is edited into a battery one; the same single row now holds
		// >80.
		long key = Aauuto.dataManager.insertCondition(event, 4, "POWER", "1", "Power source", 1, 0);
		Aauuto_createCondition a = open(key);
		click(a, "Con_FRG_Grp0", 1);
		AlertDialog d = dialog();
		((NumberPicker) d.findViewById(R.id.numberPicker1)).setValue(80);
		ok(d);
		assertEquals("1|BATTERY|>80|Battery level|0", stored());
	}
}
