/*
 * Activity that reads a discovered NFC tag, turns its id bytes into an upper-case hex string,
 * sends it to Aauuto_event_handler as a type 2 event with parameter 1, stores it under
 * Aauuto_LAST_NFC_UID in the default shared preferences and then finishes. onCreate prepares the
 * preference editor that readNfcTag uses, so it must run before any tag is read, and onNewIntent
 * handles tags dispatched while the activity is still open.
 */
package com.norvato.automation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

public class Aauuto_receiver_nfc extends FragmentActivity {

	public String tagId;		
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public void readNfcTag(Intent intent) {
		Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		Boolean isMifare=false;
		// The MIFARE check searches the tag's string form without regard to case.
		String tagInfo = nfcTag.toString();
		if (tagInfo.toUpperCase(Locale.US).contains("MIFARE")) {
			isMifare=true;
		}

		final byte[] Id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (Id != null) {
			StringBuilder stringBuilder = new StringBuilder(Id.length * 2);
			Formatter formatter = new Formatter(stringBuilder);
			// MIFARE ids keep their byte order, all others are written reversed
			if(isMifare) {
				for (int i = 0; i < Id.length; i++) {
					// Each byte gives exactly two hex digits, negative bytes included; for bytes
					// 01 02 03 a MIFARE tag yields 010203 and any other tag yields 030201.
					formatter.format("%02X", Id[i]);
				}
			} else {
				for (int i = Id.length-1; i > -1 ; i--) {
					formatter.format("%02X", Id[i]);
				}
			}
			tagId = stringBuilder.toString();
			formatter.close();


			Log.i("Aauuto","NFC Receiver: "+tagId+" NFC TAG 2 1");

			Intent mNFC = new Intent(this, Aauuto_event_handler.class);
			mNFC.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNFC.putExtra("AAUUTO_EVENT_TYPE", 2);
			mNFC.putExtra("AAUUTO_EVENT_ID", tagId);
			mNFC.putExtra("AAUUTO_EVENT_PARA", "1");
			mNFC.putExtra("AAUUTO_EVENT_NAME", "NFC TAG");
			startActivity(mNFC);

			editor.putString("Aauuto_LAST_NFC_UID", tagId);
			editor.commit();
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = prefs.edit();
		// An activity reopened from the recent-apps list would carry the old tag intent again, so
		// it closes without sending an event.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) >0) {
			finish();
		}
		else {
			Intent intent = getIntent();

			// NFC stuff
			String action = intent.getAction();
			if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
				readNfcTag(intent);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		/*
		 * Called if this activity is already running and a new tag has been dispatched to it.
		 */
		setIntent(intent);
		// NFC stuff
		final byte[] Id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (Id != null) {
			// Handle intent
			Log.i("Foreground dispatch", "Discovered tag with intent: " + intent);
			readNfcTag(intent);
		} else {
			finish();
		}
	}
}
