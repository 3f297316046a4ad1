/*
 * Robolectric tests that drive UltimateVoiceRecognitionActivity through Robolectric's
 * speech-recognizer shadow. Each test starts the activity with a language intent, answers the
 * microphone permission by calling the callback directly, then fires recognizer callbacks and
 * checks what the activity leaves behind. A recognized phrase is expected in the static
 * UltimateHomeLauncherActivity.voiceSearchText together with RESULT_OK. A recognizer error gives
 * RESULT_CANCELED, a denial gives a toast, and coming back from stop needs a new recognizer.
 */
package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.ToggleButton;

import com.computerlauncher.winultimate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    /**
     * Builds the activity and runs it up to resumed with the "SpeechLng" and "Language" extras. It
     * then delivers the permission answer as request code 100 for RECORD_AUDIO, because no
     * permission dialog is answered in these tests.
     */
    static UltimateVoiceRecognitionActivity open(int permissionResult) {
        Intent intent = new Intent().putExtra("SpeechLng", "en-US").putExtra("Language", "English");
        UltimateVoiceRecognitionActivity voice = Robolectric.buildActivity(UltimateVoiceRecognitionActivity.class, intent).setup().get();
        voice.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{permissionResult});
        return voice;
    }

    @Test
    public void resultLandsInTheLauncherSearch() {
        UltimateVoiceRecognitionActivity voice = open(PackageManager.PERMISSION_GRANTED);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("calculator")));
        // getLatestSpeechRecognizer gives the recognizer the activity created most recently; the
        // bundle holds one candidate, "calculator".
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);

        // The phrase reaches the launcher through a static field, not through the result intent.
        assertEquals("calculator", UltimateHomeLauncherActivity.voiceSearchText);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void listensAgainAfterTheScreenComesBack() {
        Intent intent = new Intent().putExtra("SpeechLng", "en-US").putExtra("Language", "English");
        ActivityController<UltimateVoiceRecognitionActivity> controller = Robolectric.buildActivity(UltimateVoiceRecognitionActivity.class, intent).setup();
        // Taken before stop so it can be compared with the recognizer used after the restart.
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        controller.pause().stop();
        assertTrue(shadowOf(first).isDestroyed());
        controller.restart().start().resume();
        UltimateVoiceRecognitionActivity voice = controller.get();
        ToggleButton mic = voice.findViewById(R.id.toggleButton1);
        // CompoundButton notifies its listener only when the checked state changes, so the button
        // is turned off first to make switching it back on fire the listener.
        mic.setChecked(false);
        mic.setChecked(true);
        voice.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});

        // a fresh recognizer listens, not the one released on stop
        SpeechRecognizer listening = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(first, listening);
        // A recorded recognizer intent means startListening was called on the new recognizer.
        assertNotNull(shadowOf(listening).getLastRecognizerIntent());
    }

    @Test
    public void errorFinishesWithoutResult() {
        UltimateVoiceRecognitionActivity voice = open(PackageManager.PERMISSION_GRANTED);
        // A no-match error, as when nothing was understood, is expected to end the screen with
        // RESULT_CANCELED.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(voice).getResultCode());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void deniedMicrophoneShowsToast() {
        open(PackageManager.PERMISSION_DENIED);
        // Only the text of the latest toast is checked, not whether the activity finishes.
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }
}
