package com.welnenix.computerclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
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
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);

        assertEquals("calculator", UltimateHomeLauncherActivity.voiceSearchText);
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void errorFinishesWithoutResult() {
        UltimateVoiceRecognitionActivity voice = open(PackageManager.PERMISSION_GRANTED);
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(voice).getResultCode());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void deniedMicrophoneShowsToast() {
        open(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
    }
}
