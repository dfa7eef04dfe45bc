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
        // Any utterance starting sets the flag, whatever its id.
        service.speaking = true;
    }

    @Override
    public void onDone(String utteranceId) {
        // Same rule as the completion listener: only the last utterance stops the service.
        if (service.stopAfterUtterance && utteranceId.equals(service.lastUtteranceId)) {
            // The engine is shut down only if nothing is still speaking; errors are ignored so
            // stopSelf still runs.
            if (service.textToSpeech != null && !service.textToSpeech.isSpeaking()) {
                try {
                    service.textToSpeech.stop();
                    service.textToSpeech.shutdown();
                    service.textToSpeech = null;
                } catch (Exception ignored) {
                }
            }

            service.speaking = false;
            service.stopSelf();
        }
    }

    @Override
    public void onError(String utteranceId) {
        // Any error, for any utterance id, clears the flag and stops the service.
        service.speaking = false;
        Log.e(service.logTag, "TTS ERROR");
        service.stopSelf();
    }

}
