/*
 * Waits for an NFC tag while the screen is in the foreground and turns the tag's UID into a hex
 * string. It then writes an NDEF message that names this app onto the tag and, on success, stores
 * an event of type 2 for that UID through Aauuto.dataManager. onCreate and onNewIntent take the
 * scheme key, event key and update flag from intent extras, and each scanned tag passes through
 * readTagFromIntent to writeTag. Foreground dispatch is enabled in onResume and disabled in
 * onPause, so tags reach onNewIntent only while the activity is resumed. A successful write ends
 * the activity with RESULT_OK, while a tag that is too small or not writable shows a toast and
 * leaves it open for another scan.
 */
package com.norvato.automation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Formatter;
import java.util.Locale;

public class Aauuto_createNFC_Event extends android.support.v4.app.FragmentActivity {
	
	private NfcAdapter nfcAdapter;
	private String packageName, uid;
	private PendingIntent pendingIntent;
	/**
	 * Never assigned, so this and techLists stay null, and foreground dispatch with null filters
	 * and tech lists delivers every discovered tag to this activity.
	 */
	private IntentFilter[] intentFilters;
	private String[][] techLists;
	/**
	 * The target scheme for a new event and the row to overwrite when isUpdate is set, filled from
	 * the SCHEME_KEY, event_key and is_update extras.
	 */
	private int schemeKey, eventKey;
	private boolean isUpdate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_create_nfc);

		// Init for NFC handling
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		packageName = getPackageName();
		// SINGLE_TOP makes foreground dispatch hand each scanned tag to this running instance
		// through onNewIntent instead of starting a new one.
		// The system adds the tag extras to this intent, so from API 31 on it must be mutable.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
			// update the color of the status bar
			Window window = this.getWindow();
			window.setStatusBarColor(this.getResources().getColor(R.color.red_logo_dark));
		}

		// An intent replayed from recent apps would carry the earlier tag again, so it is not
		// processed and the tag is not written a second time.
		if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0)){
			// If activity was launched from recent apps history, ignore the starting intent.
		} else {
			// normal
			Intent startingIntent = getIntent();
			if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(startingIntent.getAction())
	                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(startingIntent.getAction())
	                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(startingIntent.getAction())){
				readTagFromIntent(startingIntent);
			}
			// get scheme key from the extras
			Bundle extras = startingIntent.getExtras();
			// SCHEME_KEY defaults to -1, so the three values are taken only when the caller passed
			// a non-negative key; otherwise they keep their defaults.
			if(extras.getInt("SCHEME_KEY", -1) > -1){
				schemeKey = extras.getInt("SCHEME_KEY", -1);
				isUpdate = extras.getBoolean("is_update", false);
				eventKey = extras.getInt("event_key", -1);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		setIntent(intent);
		// Intents that carry a tag ID are scans delivered by foreground dispatch; any other intent
		// can only change the target scheme, event and update flag.
		if(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID) != null){
			readTagFromIntent(intent);
		} else if(intent.getIntExtra("SCHEME_KEY", -1) > -1) {
			schemeKey = intent.getIntExtra("SCHEME_KEY", -1);
			eventKey = intent.getIntExtra("event_key", -1);
			isUpdate = intent.getBooleanExtra("is_update", false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Foreground dispatch may only be active while the activity is resumed, hence its pairing
		// with onResume; the adapter is null on devices without NFC.
		if (this.nfcAdapter != null) {
		  nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.nfcAdapter != null) {
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
		}
	}
	
	private void readTagFromIntent(Intent intent) {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		String tech = tag.toString();
		Boolean isMifare = false;

		// Tag.toString lists the tag's technologies, so a MIFARE class name in it selects the byte
		// order used below.
		if(tech.toUpperCase(Locale.US).contains("MIFARE")){
			isMifare = true;
		}

		// get UID
		final byte[] tagUid = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);

		if (tagUid != null) {
			StringBuilder builder = new StringBuilder(tagUid.length * 2);
			// Formatter to convert a byte to a hex and add leading zero if necessary.
			Formatter fmt = new Formatter(builder);

			// MIFARE UIDs are printed in stored order and others reversed, so bytes 04 A1 give
			// 04A1 or A104. %02X on a byte prints its unsigned value, so -95 becomes A1 and 4 is
			// padded to 04.
			if(isMifare){
				for (int i = 0; i < tagUid.length; i++) {
					fmt.format("%02X", tagUid[i]);
				}
			} else {
				for (int i = tagUid.length - 1; i > -1; i--){
					fmt.format("%02X", tagUid[i]);
				}
			}

			uid = builder.toString();
			fmt.close();
			// Write to NFC card
			writeTag(uid, tag);
		}
	}

	/**
	 * Builds a two-record message from the MIME record and an Android Application Record for this
	 * package. It tries an unformatted tag first through NdefFormatable; if that tech is absent or
	 * throws, the Ndef path below runs next.
	 */
	private void writeTag(String uid, Tag tag) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("nfc_uid", uid);
		NdefMessage message = new NdefMessage(new NdefRecord[] {createMimeRecord(), NdefRecord.createApplicationRecord(packageName)});

		// Prepare NdefFormatable
		NdefFormatable formatable = NdefFormatable.get(tag);
      	if(formatable != null) {
      		try {
      			// Format and write tag
      			formatable.connect();
      			formatable.format(message);
      			formatable.close();

				// The event is stored with type 2, parameter "1" and the UID. An update passes -1
				// for two numeric fields, and an insert passes 1 plus the current count of
				// event_table rows for this scheme.
				if (isUpdate){ // overwrite existing event
					Aauuto.dataManager.updateEvent(eventKey, 2, uid, "1", -1, -1, "NFC Tag (" + uid + ")");
				} else { // insert new event
					Log.e("Aauuto", "Aauuto tag (UID: " + uid + ") written! Yeeaah! Event_key: "
							+ Aauuto.dataManager.insertEvent(schemeKey, 2, uid, "1", 1,
							Aauuto.dataManager.countRowsByKey("event_table", 1, schemeKey),
							"NFC Tag (" + uid + ")"));
				}

      			setResult(Activity.RESULT_OK);
      			finish();
      			return;
      		} catch (Exception e) {
      			Log.e("Aauuto", "NdefFormatable: " + e.toString());
      			// Closing after a failure is best effort; control then falls through to the Ndef
      			// attempt with the same message.
      			try { formatable.close(); } catch (IOException f) { }
      		}
      	}

		// Prepare Ndef technology for tag
      	Ndef ndef = Ndef.get(tag);

		int requiredTagSize;
		// getByteArrayLength exists only from API 16, so older devices assume a fixed 46-byte
		// message when checking capacity.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			requiredTagSize = message.getByteArrayLength();
		} else {
			requiredTagSize = 46;
		}

		// tag must be writable and have enough capacity
      	if(ndef != null && ndef.isWritable() && ndef.getMaxSize() >= requiredTagSize) {
      		Log.e("Aauuto","ndef max size: " + ndef.getMaxSize());
			try {
				// write NDEF message to tag
				ndef.connect();
				ndef.writeNdefMessage(message);
				ndef.close();

				if (isUpdate){ // overwrite existing event
					Aauuto.dataManager.updateEvent(eventKey, 2, uid, "1", -1, -1, "NFC Tag (" + uid + ")");
				} else { // insert new event
					Log.e("Aauuto", "Aauuto tag (UID: " + uid + ") written! Yeeaah! Event_key: "
							+ Aauuto.dataManager.insertEvent(schemeKey, 2, uid, "1", 1,
							Aauuto.dataManager.countRowsByKey("event_table", 1, schemeKey),
							"NFC Tag (" + uid + ")"));
				}

				setResult(Activity.RESULT_OK);
			} catch (IOException e) {
				Log.e("Aauuto","IOException:" + e.toString());
				try { ndef.close(); } catch (IOException f) { }
				Toast.makeText(getApplicationContext(), getString(R.string.write_error_please_do_not_remove_tag_during_preparation_and_try_again) + " (1)", Toast.LENGTH_LONG).show();
			} catch (FormatException e) {
				Toast.makeText(getApplicationContext(), getString(R.string.write_error_please_do_not_remove_tag_during_preparation_and_try_again) + " (2)", Toast.LENGTH_LONG).show();
				Log.e("Aauuto","FormatException:" + e.toString());
				try { ndef.close(); } catch (IOException f) { }
			}
			// Reached after success and after either write error, so a failed write also closes
			// the activity; only the capacity branch below keeps it open.
			finish();
		} else {
			// The defaults of false and 0 let the log line and toast describe a tag that offers no
			// Ndef tech at all.
			Boolean isNdef = false;
			int maxSize = 0;
			Boolean isWriteable = false;
			if(ndef != null) {
				isNdef = true;
				maxSize = ndef.getMaxSize();
				isWriteable = ndef.isWritable();
			}
			Log.e("Aauuto","ndef null or not writeable! [NDEF: " + isNdef + " size: " + maxSize + " writeable: " + isWriteable + " msg_size: " + requiredTagSize + "]");
			Toast.makeText(getApplicationContext(),
					getString(R.string.nfc_error_msg, requiredTagSize, isNdef, maxSize, isWriteable), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a MIME-media record whose type is the UTF-8 bytes of "aau/uto", with an empty payload
	 * and an empty id.
	 */
	private NdefRecord createMimeRecord() {
		byte[] mimeBytes = "aau/uto".getBytes(Charset.forName("UTF-8"));
		byte[] id = "".getBytes(Charset.forName("UTF-8"));
		NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], id);
		return mimeRecord;
	}
}
