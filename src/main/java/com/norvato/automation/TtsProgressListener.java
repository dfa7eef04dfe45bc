/*
 * Ties the lifetime of Aauuto_TTS_BGServ to speech progress. keepAlive is set when an utterance
 * starts, and the service stops itself after its last queued utterance is done or after any error.
 */
package com.norvato.automation;

import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

class TtsProgressListener extends UtteranceProgressListener {
    final Aauuto_TTS_BGServ service;

    TtsProgressListener(Aauuto_TTS_BGServ service) {
        this.service = service;
    }

    @Override
    public void onStart(String utteranceId) {
        service.keepAlive = true;
    }

    @Override
    public void onDone(String utteranceId) {
        // Only the utterance matching lastUtteranceId ends the service, and only once queueFlushed
        // is set; earlier utterances finishing do nothing.
        if (service.queueFlushed && utteranceId.equals(service.lastUtteranceId)) {
            // The engine is shut down only if it has stopped speaking, and tts is set to null so
            // it isn't reused.
            if (service.tts != null && !service.tts.isSpeaking()) {
                try {
                    service.tts.stop();
                    service.tts.shutdown();
                    service.tts = null;
                } catch (Exception ignored) {
                }
            }

            service.keepAlive = false;
            service.stopSelf();
        }
    }

    @Override
    public void onError(String utteranceId) {
        service.keepAlive = false;
        Log.e(service.tag, "TTS ERROR");
        service.stopSelf();
    }

}
