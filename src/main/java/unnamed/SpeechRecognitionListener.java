package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;

import com.zenrirel.webaura.MainActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SpeechRecognitionListener implements RecognitionListener {
    public final MainActivity activity;

    public SpeechRecognitionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.speech.RecognitionListener
    public final void onReadyForSpeech(Bundle bundle) {
    }

    @Override // android.speech.RecognitionListener
    public final void onBeginningOfSpeech() {
    }

    @Override // android.speech.RecognitionListener
    public final void onRmsChanged(float f) {
    }

    @Override // android.speech.RecognitionListener
    public final void onBufferReceived(byte[] bArr) {
    }

    @Override // android.speech.RecognitionListener
    public final void onEndOfSpeech() {
        boolean pipWanted = MainActivity.pipWanted;
        MainActivity mainActivity = this.activity;
        mainActivity.cancelSpeechTimeout();
        // Schedules a restart 1.8 seconds after speech ends; any pending timeout is cancelled
        // first so only one task is queued.
        mainActivity.speechTimeout = new SpeechRestartTask(mainActivity, 0);
        mainActivity.timeoutHandler.postDelayed(mainActivity.speechTimeout, 1800L);
    }

    @Override // android.speech.RecognitionListener
    public final void onError(int i) {
        MainActivity mainActivity = this.activity;
        // A null speechResult means the session already ended, so late errors are dropped.
        if (mainActivity.speechResult == null) {
            return;
        }
        mainActivity.getClass();
        // Codes follow SpeechRecognizer error constants; 1 and 2 are network errors, 6 and 7 mean
        // no speech or no match, 9 is missing permission, anything unmapped falls to a generic
        // message.
        String string = i != 1 ? i != 2 ? i != 3 ? i != 4 ? (i == 6 || i == 7) ? "No speech detected" : i != 8 ? i != 9 ? "Voice search failed" : "Microphone permission denied" : "Voice search is already listening" : "Speech recognition service error" : "Microphone error" : "Voice search needs a working network or offline speech service" : "Voice search needs a working network or offline speech service";
        // For timeout, no-match or client errors a captured partial result is delivered instead of
        // the error text; the same finish call carries both.
        if (mainActivity.partialSpeechText.isEmpty() || !(i == 7 || i == 6 || i == 5)) {
            mainActivity.finishSpeechWithError(string);
        } else {
            mainActivity.finishSpeechWithError(mainActivity.partialSpeechText);
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onResults(Bundle bundle) {
        ArrayList<String> stringArrayList;
        boolean pipWanted = MainActivity.pipWanted;
        String recognized = null;
        if (bundle != null) {
            stringArrayList = bundle.getStringArrayList("results_recognition");
        } else {
            stringArrayList = null;
        }
        if (stringArrayList != null) {
            // Only the first, highest-ranked hypothesis is used.
            String str = (String) CollectionsKt.first(stringArrayList);
            recognized = str != null ? StringsKt.trim((CharSequence) str).toString() : null;
        }
        if (recognized == null) {
            recognized = "";
        }
        // Fall back to the last partial result when the final result is blank
        if (recognized.isEmpty()) {
            recognized = this.activity.partialSpeechText;
        }
        this.activity.finishSpeechWithError(recognized.isEmpty() ? "No speech detected" : recognized);
    }

    @Override // android.speech.RecognitionListener
    public final void onPartialResults(Bundle bundle) {
        ArrayList<String> stringArrayList;
        boolean pipWanted = MainActivity.pipWanted;
        if (bundle != null) {
            stringArrayList = bundle.getStringArrayList("results_recognition");
        } else {
            stringArrayList = null;
        }
        if (stringArrayList != null) {
            String str = (String) CollectionsKt.first(stringArrayList);
            String recognized = str != null ? StringsKt.trim((CharSequence) str).toString() : null;
            // Blank partials are ignored so an earlier non-empty partial is not overwritten.
            if (recognized == null || recognized.isEmpty()) {
                return;
            }
            this.activity.partialSpeechText = recognized;
        }
    }

    @Override // android.speech.RecognitionListener
    public final void onEvent(int i, Bundle bundle) {
    }
}
