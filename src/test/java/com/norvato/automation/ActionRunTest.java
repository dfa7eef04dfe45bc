/*
 * Robolectric tests that run actions through AauutoRun.dispatchAction, or through whole intents
 * carrying a run mode. They check the effect on the shadowed system services: ringer, volume,
 * Bluetooth, sync, UI mode, started activities and services, broadcasts, vibration and toasts.
 * Some actions finish on other threads, so those checks poll with await while idling the main
 * looper. The last test runs a local HTTP server to capture the requests that the GET and POST
 * actions send.
 */
package com.norvato.automation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.speech.tts.TextToSpeech;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** AauutoRun's actions and their effect on the device's services. */
@RunWith(RobolectricTestRunner.class)
public class ActionRunTest {
	private Application app;
	private DbAdapter db;
	private AauutoRun run;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new DbAdapter(app).open();
		// This activity is only created and serves as the target for direct dispatchAction calls;
		// start() builds others from a run-mode intent.
		run = Robolectric.buildActivity(AauutoRun.class, new Intent()).create().get();
	}

	private AauutoRun start(Intent i) {
		return Robolectric.buildActivity(AauutoRun.class, i).create().get();
	}

	/** Waits for a condition the action threads bring about, running the main looper meanwhile. */
	private boolean await(BooleanSupplier done) throws InterruptedException {
		// 300 rounds of 10 ms give about three seconds; on timeout it returns false, which callers
		// turn into a failed assertTrue.
		for (int i = 0; i < 300; i++) {
			if (done.getAsBoolean()) return true;
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return false;
	}

	private Intent launched(int nr, String para) throws InterruptedException {
		run.dispatchAction(nr, para);
		// A one-element array lets the lambda hand out the intent it pops; the result is null if
		// nothing started in time.
		Intent[] got = new Intent[1];
		await(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
		return got[0];
	}

	@Test
	public void schemeActionsRunInOrderWithVariablesResolved() throws Exception {
		// Variable %_N_% holds 5, so the message "Hi %_N_%" is expected to show as "Hi 5".
		db.insertVariable(2, "%_N_%", "5", "N", 0, 1, 5);
		int s = (int) db.insertScheme("S", 1, 0);
		db.insertActivity(s, 13, "Hi %_N_%", null, null, 1, 0, 0);
		db.insertActivity(s, 7, "0", null, null, 1, 1, 0);
		// Mode 10 runs the listed schemes; both the ringer change and the toast must appear before
		// the wait ends.
		start(new Intent().putExtra("AAUUTORUN_MODE", 10)
				.putStringArrayListExtra("SCHEME_KEY_LIST", new ArrayList<>(Arrays.asList(String.valueOf(s)))));
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(await(() -> am.getRingerMode() == AudioManager.RINGER_MODE_SILENT && ShadowToast.shownToastCount() > 0));
		assertEquals("Hi 5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void schemeWithoutActionsShowsMessage() {
		// Key 99 has no rows, so only the message toast appears.
		start(new Intent().putExtra("AAUUTORUN_MODE", 10)
				.putStringArrayListExtra("SCHEME_KEY_LIST", new ArrayList<>(Arrays.asList("99"))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Scheme 99: no active actions", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void runNowSetsVariable() throws Exception {
		long v = db.insertVariable(2, "%_N_%", "5", "N", 0, 1, 5);
		int s = (int) db.insertScheme("S", 1, 0);
		long a = db.insertActivity(s, 56, v + "#N#0#2#42", null, null, 1, 0, 0);
		// Mode 20 runs one stored action by its key, passed as a string; the variable's value, at
		// index 1 of its first row, becomes 42.
		start(new Intent().putExtra("AAUUTORUN_MODE", 20).putExtra("ACTIVITY_KEY", String.valueOf(a)));
		assertTrue(await(() -> "42".equals(((String[]) new TimeEventHelper(app).loadVariables().get(0))[1])));
	}

	@Test
	public void switchesChangeDeviceState() {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// These actions complete inside dispatchAction, so each effect is checked at once.
		run.dispatchAction(7, "1");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
		run.dispatchAction(17, "100");
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_RING), am.getStreamVolume(AudioManager.STREAM_RING));
		run.dispatchAction(6, "1");
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		run.dispatchAction(20, "0");
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		run.dispatchAction(26, "1");
		assertEquals(Configuration.UI_MODE_TYPE_CAR, ((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType());
		run.dispatchAction(12, "4");
		assertEquals(Intent.ACTION_MEDIA_BUTTON, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void badParameterShowsErrorToast() {
		// Non-numeric parameters end in a toast naming the action, not in an exception.
		run.dispatchAction(7, "loud");
		run.dispatchAction(26, "x");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("Ringer mode: Parameter missing"));
		assertTrue(ShadowToast.showedToast("Car mode: Parameter missing"));
	}

	@Test
	public void launchesStartTheirActivities() throws Exception {
		assertEquals("http://example.com", launched(3, "example.com").getDataString());
		assertEquals("geo:1,2", launched(48, "geo:1,2").getDataString());
		assertEquals("tel:123", launched(1, "123").getDataString());
		assertTrue(launched(16, "").hasCategory(Intent.CATEGORY_HOME));
		assertEquals("google.navigation:q=Main%20St", launched(4, "Main St").getDataString());
		assertEquals(7, launched(23, "07:30").getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(90, launched(51, "0000130").getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
		assertEquals(Intent.ACTION_INSERT, launched(14, "Meeting").getAction());
		// Action 61 goes through the plugin bridge activity, which receives the action number as
		// ACTIVITY.
		Intent plugin = launched(61, "1");
		assertEquals(Aauuto_ConnectPlugin.class.getName(), plugin.getComponent().getClassName());
		assertEquals(61, plugin.getIntExtra("ACTIVITY", -1));
	}

	@Test
	public void speechVibrationAndIntents() {
		run.dispatchAction(19, "Hello");
		// Speech is handed to the TTS service as a SPEAK extra rather than spoken here.
		Intent speak = shadowOf(app).getNextStartedService();
		assertEquals(Aauuto_TTS_BGServ.class.getName(), speak.getComponent().getClassName());
		assertEquals("Hello", speak.getStringExtra("SPEAK"));

		run.dispatchAction(53, "2101");
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new long[]{0, 200, 400, 50, 400, 0, 400, 50},
				shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		// Both broadcasts are sent at once; FIRE_SETTING carries each aauuto_bundle_ entry back
		// under its short key, k.
		run.dispatchAction(43, "{\"intent\":\"intent:#Intent;action=x.y.Z;end\",\"type\":0}");
		run.dispatchAction(60, "{\"Aauuto_BLURB\":\"b\",\"Aauuto_package\":\"p.q\",\"aauuto_bundle_k\":\"v\"}");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("x.y.Z", sent.get(0).getAction());
		assertEquals("com.twofortyfouram.locale.intent.action.FIRE_SETTING", sent.get(1).getAction());
		assertEquals("v", sent.get(1).getStringExtra("k"));
	}

	@Test
	public void speechQueuedBeforeInitIsSpokenAndEndsService() {
		Aauuto_TTS_BGServ tts = Robolectric.buildService(Aauuto_TTS_BGServ.class).create().get();
		// The text arrives before onInit, so the service must hold it, speak it once the engine is
		// ready, and then stop itself.
		tts.onStartCommand(new Intent().putExtra("SPEAK", "Queued"), 0, 1);
		TextToSpeech engine = tts.tts;
		tts.onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Queued", shadowOf(engine).getLastSpokenText());
		assertTrue(shadowOf(tts).isStoppedBySelf());
	}

	@Test
	public void httpGetAndPostReachServer() throws Exception {
		// Port 0 lets the system choose a free port; the handler records the method, URI and body
		// of each request.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		BlockingQueue<String> got = new ArrayBlockingQueue<>(4);
		server.createContext("/", ex -> {
			got.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes()));
			byte[] ok = "ok".getBytes();
			ex.sendResponseHeaders(200, ok.length);
			ex.getResponseBody().write(ok);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p?q=1";
			run.dispatchAction(54, "0" + url);
			// A GET has an empty body, hence the trailing space.
			assertEquals("GET /p?q=1 ", got.poll(5, TimeUnit.SECONDS));
			// The POST parameter is a leading 1, the URL length as four digits, the URL, then the
			// body, whose commas are sent as &.
			run.dispatchAction(55, "1" + String.format("%04d", url.length()) + url + "a=1,b=2");
			assertEquals("POST /p?q=1 a=1&b=2", got.poll(5, TimeUnit.SECONDS));
			// The server's status and reply appear in a toast from another thread, so this check
			// waits through await.
			assertTrue(await(() -> "Server (code: 200) : ok".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			server.stop(0);
		}
	}
}
