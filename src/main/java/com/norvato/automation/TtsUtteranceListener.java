/*
 * Applies the same end-of-speech check as TtsProgressListener through the older
 * OnUtteranceCompletedListener callback. Once queueFlushed is set and lastUtteranceId completes,
 * the engine is released if idle and the service stops.
 */
package com.norvato.automation;

import android.speech.tts.TextToSpeech;

class TtsUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    final Aauuto_TTS_BGServ service;

    TtsUtteranceListener(Aauuto_TTS_BGServ service) {
        this.service = service;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {

        if (service.queueFlushed && utteranceId.equals(service.lastUtteranceId)) {
            if (service.tts != null && !service.tts.isSpeaking()) {
                try {
                    service.tts.stop();
                    service.tts.shutdown();
                    service.tts = null;
                } catch (Exception ignored) {
                }
            }

            // keepAlive is cleared even when the engine was still speaking and was left running.
            service.keepAlive = false;
            service.stopSelf();
        }
    }

}
