package com.norvato.automation;

import android.speech.tts.TextToSpeech;

class TtsUtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    final Aauuto_TTS_BGServ service;

    TtsUtteranceListener(Aauuto_TTS_BGServ service) {
        this.service = service;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {

        // Only completion of the last queued utterance ends the service; earlier ones leave it
        // running.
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

}
