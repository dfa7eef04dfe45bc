/*
 * Speaks the "SPEAK" text of each start intent through a TextToSpeech engine. onStartCommand runs
 * for every start: it builds an utterance id and either queues the text or speaks it at once,
 * depending on whether onInit has finished. onInit sets the music stream volume and the language,
 * and then flushQueue speaks whatever was queued. Each intent then reaches onHandleIntent on the
 * worker thread, which waits up to 15 seconds so the service stays alive while speech plays. When
 * the service ends, onDestroy shuts the engine down and puts back the saved music volume unless
 * the volume is linked.
 */
package com.norvato.automation;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Aauuto_TTS_BGServ extends IntentService implements TextToSpeech.OnInitListener{
		
		/**
		 * tag labels every log line this service writes.
		 */
		TextToSpeech tts; String tag = "Aauuto TTS service";
		private AudioManager audioManager;
		/**
		 * Captured in onCreate before onInit can change the stream, and restored in onDestroy when
		 * linkVolume is false.
		 */
		private int savedVolume;		// User's own volume
		
		private SharedPreferences prefs;
		private TextToSpeech.OnUtteranceCompletedListener completedListener;
		private UtteranceProgressListener progressListener;
		private String packageName;
		/**
		 * Holds maps with keys "TEXT" and "UTT_ID" for requests that arrive before the engine is
		 * ready.
		 */
		private ArrayList pendingQueue;
		
		/**
		 * Stays false until flushQueue runs, and onStartCommand checks it to choose between
		 * queueing and speaking.
		 */
		private boolean ttsReady;
		boolean queueFlushed;
		private boolean linkVolume;
		
		/**
		 * The counter is appended to each id so that repeated text still gets distinct ids. For
		 * example, "hi" sent twice gives "TTS_<package>_hi0" and then "TTS_<package>_hi1".
		 */
		private int utteranceCounter;
		boolean keepAlive;
		
		/**
		 * A percentage of the device's maximum music volume; it defaults to 100.
		 */
		private int ttsVolume;	// Percentage
		String lastUtteranceId;
		
			public Aauuto_TTS_BGServ() {
				super("TTSBackgroundService");
			}
	
		@SuppressWarnings("deprecation")
		private void speak(final String text, String uttId){
			
			// Before Lollipop the HashMap API is used. The speech and the 400 ms silence after it
			// carry the same utterance id.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				HashMap<String, String> params = new HashMap<String, String>();
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,uttId );
					tts.speak(text, TextToSpeech.QUEUE_ADD, params);
					tts.playSilence(400, TextToSpeech.QUEUE_ADD, params);
			}
			else{
				Bundle param = new Bundle();
					// On Lollipop and later the speech is routed to the music stream at full
					// engine volume, so the loudness comes from the stream level set in onInit.
					param.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,AudioManager.STREAM_MUSIC);
					param.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uttId);
					param.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1f);
					
					tts.speak(text, TextToSpeech.QUEUE_ADD, param, uttId);
			        tts.playSilentUtterance(400, TextToSpeech.QUEUE_ADD, uttId);
			}
		        	
			Log.i(tag, "Speak: " +text);
				
		}
		
		
		public void flushQueue(){
			Map<String, String> map;
			
			// Setting the flag before the loop means any later start request is spoken directly
			// instead of being queued.
			ttsReady = true;
			
			// Queued entries are spoken in arrival order and are not removed from pendingQueue
			// afterwards.
			for(int i=0; i<pendingQueue.size(); i++){
				map = (Map<String, String>) pendingQueue.get(i);
					speak(map.get("TEXT"), map.get("UTT_ID"));
			}
			
			queueFlushed = true;
		}
		
		
		@Override
		public void onCreate() {
			super.onCreate();
			
			// The engine starts initialising asynchronously and reports back through onInit on
			// this service.
			tts= new TextToSpeech(this.getBaseContext(), this);
			keepAlive = true;
			
			ttsReady = false;
			utteranceCounter = 0;
			pendingQueue = new ArrayList();
			packageName = getPackageName();
			queueFlushed = false;
			
			audioManager = (AudioManager) this.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
			linkVolume = prefs.getBoolean("link_tts_vol",false);
			ttsVolume = prefs.getInt("tts_vol_seekBar", 100);
				// The listener API is picked by SDK level: below ICE_CREAM_SANDWICH_MR1 the
				// completed listener is used, and otherwise the progress listener.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					completedListener = new TtsUtteranceListener(this);
				else 
					progressListener = new TtsProgressListener(this);
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				tts.setOnUtteranceCompletedListener(completedListener);
			else
				tts.setOnUtteranceProgressListener(progressListener);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		 public void onDestroy() {
			  super.onDestroy();
			  
			  if(tts!= null){
				try{
					// The engine is stopped before shutdown, and any exception during this is
					// ignored so that the volume restore below still runs.
					tts.stop();
					tts.shutdown();
					tts = null;		
				}catch(Exception e){}
			}
			  
			  if(!linkVolume) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);  
			  
			  Log.d(tag, "TTS service closed!");
		}
			
		@Override
		protected void onHandleIntent(Intent intent) {
			
			keepAlive = true;
			
			// The loop runs at most 300 steps of 50 ms, which is 15 seconds, and it ends early
			// once keepAlive turns false.
			for(int i=0;keepAlive && i< 300;i++) {		
				SystemClock.sleep(50);			// Keep incoming intents being processed until queue timeout
			}
		}
		
		// Implement TTS Initialised Listener
		@SuppressWarnings("deprecation")
		@Override
		public void onInit(int status) {
			
			try{
					tts.setLanguage(Locale.getDefault());
					
					// The status is checked only after setLanguage has already been called. When
					// the status is not SUCCESS, flushQueue never runs, so ttsReady stays false
					// and later texts keep being queued.
					if (status == TextToSpeech.SUCCESS && tts!= null) {
							// Set volume based on user prefs
							try{
									if(!linkVolume){
											// Normalise the user chosen volume to device max
									int deviceMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
									// Integer division truncates the result. For example, a
									// maximum of 15 at 60 percent gives 9, and at 50 percent gives
									// 7.
									int value = (deviceMax*ttsVolume) / 100;
									
										audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,value,0);  
   
									}
								 }catch(Exception e){}
							
							// Check for locale override
							String selectedLanguage =prefs.getString("language_setting", "auto");
							// Any setting other than "auto" is used as a language code for the new
							// Locale.
							Locale newLocale = new Locale(selectedLanguage);
							
							if(selectedLanguage.equals("auto")){
										// Any of the three "available" results is accepted;
										// otherwise speech falls back to US English.
										if((tts.isLanguageAvailable(Locale.getDefault()) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) 	||
										   (tts.isLanguageAvailable(Locale.getDefault()) == TextToSpeech.LANG_COUNTRY_AVAILABLE) 		||
										   (tts.isLanguageAvailable(Locale.getDefault()) == TextToSpeech.LANG_AVAILABLE))
												tts.setLanguage(Locale.getDefault() );
										else
											tts.setLanguage(Locale.US );	// TTS in locale is unsupported! Use english (US)
							} 
							else{
									if(tts.isLanguageAvailable(newLocale) == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE || tts.isLanguageAvailable(newLocale) == TextToSpeech.LANG_COUNTRY_AVAILABLE || tts.isLanguageAvailable(newLocale) == TextToSpeech.LANG_AVAILABLE)
										tts.setLanguage(newLocale);
									else
										tts.setLanguage(Locale.US);	// TTS in locale is unsupported! Use english (US)
								
							}
							flushQueue();
					} 
			}catch (Exception e) { e.printStackTrace(); this.stopSelf();
			 	}
			}



		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			
			String text = intent.getStringExtra("SPEAK");
			
			// The id is built before the ready check, so queued and direct texts share the same id
			// scheme.
			lastUtteranceId = "TTS_"+packageName+"_"+text+utteranceCounter;
			
			if(!ttsReady){		// Put on hold in a queue to wait for TTS initialisation
				HashMap<String, String> map;
					map = new HashMap<String, String>();
					map.put("TEXT", text);
					map.put("UTT_ID", lastUtteranceId);
				pendingQueue.add(map);
			}
			else speak(text, lastUtteranceId);
			
			utteranceCounter++;
			
			// The superclass enqueues the intent for onHandleIntent, and that wait is what keeps
			// the service running while it speaks.
			return super.onStartCommand(intent, flags, startId);
		}

}
