/*
 * Receives speech recognizer callbacks and routes the outcome back into MainActivity's shared
 * state. Partial results keep the latest non-blank hypothesis in partialSpeechText. A final
 * result, or an error that still has a usable partial, is passed to finishSpeechWithError. End of
 * speech arms a delayed SpeechRestartTask on the activity's timeoutHandler. The remaining
 * callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.zenrirel.webaura.MainActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final MainActivity activity;

    public SpeechRecognitionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.speech.RecognitionListener
    public final void onReadyForSpeech(Bundle bundle) {
    }

    @Override // android.speech.RecognitionListener
    public final void onBeginningOfSpeech() {
    }

    @Override // android.speech.RecognitionListener
    public final void onRmsChanged(float rmsdB) {
    }

    @Override // android.speech.RecognitionListener
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override // android.speech.RecognitionListener
    public final void onEndOfSpeech() {
        // Any pending timeout is cancelled first, so only one restart task is ever queued; without
        // this, an earlier task could still fire on its own.
        MainActivity mainActivity = this.activity;
        mainActivity.cancelSpeechTimeout();
        mainActivity.speechTimeout = new SpeechRestartTask(mainActivity, 0);
        // The restart task runs 1800 ms after speech ends unless a result or error cancels it
        // first.
        mainActivity.timeoutHandler.postDelayed(mainActivity.speechTimeout, 1800L);
    }

    @Override // android.speech.RecognitionListener
    public final void onError(int error) {
        MainActivity mainActivity = this.activity;
        // A null speechResult on the activity means the error is dropped with no message and no
        // call back into the activity.
        if (mainActivity.speechResult == null) {
            return;
        }
        // Both network errors share one message, a speech timeout and no match mean no speech,
        // and anything unmapped falls to a generic message.
        String message = error != SpeechRecognizer.ERROR_NETWORK_TIMEOUT ? error != SpeechRecognizer.ERROR_NETWORK
                ? error != SpeechRecognizer.ERROR_AUDIO ? error != SpeechRecognizer.ERROR_SERVER
                ? (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NO_MATCH) ? "No speech detected"
                : error != SpeechRecognizer.ERROR_RECOGNIZER_BUSY ? error != SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS ? "Voice search failed"
                : "Microphone permission denied" : "Voice search is already listening" : "Speech recognition service error"
                : "Microphone error" : "Voice search needs a working network or offline speech service"
                : "Voice search needs a working network or offline speech service";
        // Partial text takes precedence only for no-match, speech-timeout and client errors. With
        // partial "hello", ERROR_NO_MATCH finishes with "hello", while ERROR_NETWORK finishes with
        // the network message even though the partial exists.
        if (mainActivity.partialSpeechText.isEmpty() || !(error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_CLIENT)) {
            mainActivity.finishSpeechWithError(message);
        } else {
            mainActivity.finishSpeechWithError(mainActivity.partialSpeechText);
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onResults(Bundle bundle) {
        ArrayList<String> stringArrayList;
        String recognized = null;
        if (bundle != null) {
            stringArrayList = bundle.getStringArrayList("results_recognition");
        } else {
            stringArrayList = null;
        }
        if (stringArrayList != null) {
            // Only the first hypothesis is used. Kotlin's first throws NoSuchElementException if
            // the list is present but empty.
            String best = (String) CollectionsKt.first(stringArrayList);
            recognized = best != null ? StringsKt.trim(best).toString() : null;
        }
        if (recognized == null) {
            recognized = "";
        }
        // Fall back to the last partial result when the final result is blank
        if (recognized.isEmpty()) {
            recognized = this.activity.partialSpeechText;
        }
        // When both the final and partial text are empty, the fixed "No speech detected" message
        // is sent instead.
        this.activity.finishSpeechWithError(recognized.isEmpty() ? "No speech detected" : recognized);
    }

    @Override // android.speech.RecognitionListener
    public final void onPartialResults(Bundle bundle) {
        ArrayList<String> stringArrayList;
        if (bundle != null) {
            stringArrayList = bundle.getStringArrayList("results_recognition");
        } else {
            stringArrayList = null;
        }
        if (stringArrayList != null) {
            String best = (String) CollectionsKt.first(stringArrayList);
            String recognized = best != null ? StringsKt.trim(best).toString() : null;
            // Blank hypotheses are skipped, so partialSpeechText keeps the last non-blank one
            // rather than being cleared.
            if (recognized == null || recognized.isEmpty()) {
                return;
            }
            this.activity.partialSpeechText = recognized;
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onEvent(int eventType, Bundle bundle) {
    }
}
