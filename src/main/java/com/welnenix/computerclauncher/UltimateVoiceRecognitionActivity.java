/*
 * Runs one speech-to-text capture and hands the recognized text back to the launcher. onCreate
 * reads a language tag and a label from the starting Intent, builds a SpeechRecognizer with this
 * activity as its listener, and checks the mic toggle, which requests RECORD_AUDIO; a grant starts
 * listening. RMS updates drive the progress bar, and the end of speech unchecks the toggle to stop
 * listening. The first result is stored in UltimateHomeLauncherActivity.voiceSearchText before the
 * activity finishes with RESULT_OK, while any recognizer error finishes it without a result.
 */
package com.welnenix.computerclauncher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import com.computerlauncher.winultimate.R;

import java.util.ArrayList;

public class UltimateVoiceRecognitionActivity extends Activity implements RecognitionListener {
    ImageView micButton;
    private TextView resultText;
    private TextView languageLabel;
    private ToggleButton micToggle;
    private ProgressBar progressBar;
    private SpeechRecognizer speechRecognizer = null;
    private Intent recognizerIntent;
    private String logTag = "UltimateVoiceRecognitionActivity";
    String speechLanguage = "en-US";
    String languageName = "English";

    /**
     * Maps a SpeechRecognizer error code to readable text; codes not listed, such as
     * ERROR_NO_MATCH or ERROR_CLIENT, get the generic retry message. onError passes its code here
     * and only logs the text.
     */
    public static String errorMessage(int errorCode) {
        String message;
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "Audio recording error";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                message = "error from server";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                message = "Network error";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "RecognitionService busy";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "No speech input";
                break;
            default:
                message = "Didn't understand, please try again.";
                break;
        }
        return message;
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.i(logTag, "onBeginningOfSpeech");
        // Switches the bar from spinning to a 0 to 10 scale so that onRmsChanged can show
        // loudness; ProgressBar clamps values outside 0..max.
        progressBar.setIndeterminate(false);
        progressBar.setMax(10);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.i(logTag, "onBufferReceived: " + buffer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_voice);
        Intent intent = getIntent();
        // getStringExtra gives null when an extra is absent, so these reads replace the defaults
        // "en-US" and "English" either way; with no "Language" extra the label below reads "null",
        // since "" + null concatenates the word.
        speechLanguage = intent.getStringExtra("SpeechLng");
        languageName = intent.getStringExtra("Language");

        resultText = findViewById(R.id.textView1);
        languageLabel = findViewById(R.id.textLangauge);
        languageLabel.setText("" + languageName);
        progressBar = findViewById(R.id.progressBar1);
        micToggle = findViewById(R.id.toggleButton1);
        micButton = findViewById(R.id.Button1);
        progressBar.setVisibility(View.INVISIBLE);
        // The recognizer is released in onStop and made again in onRestart.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // The recognizer has already been created regardless; availability is only logged.
        Log.i(logTag, "isRecognitionAvailable: " + SpeechRecognizer.isRecognitionAvailable(this));
        speechRecognizer.setRecognitionListener(this);

        // Free-form model, the same language tag as preference and as language, and
        // EXTRA_MAX_RESULTS 1, so onResults needs only index 0.
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, speechLanguage);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        // The toggle drives the session: checking it asks for RECORD_AUDIO and starts the bounce
        // animation, and unchecking it stops listening and the animation. onEndOfSpeech and
        // onError uncheck it in code, which runs this same listener.
        micToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setIndeterminate(true);
                    // Listening starts once the permission result arrives
                    ActivityCompat.requestPermissions(UltimateVoiceRecognitionActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    resultText.setText("");
                    Animation scaleUpDown = AnimationUtils.loadAnimation(UltimateVoiceRecognitionActivity.this, R.anim.bounce);
                    micButton.startAnimation(scaleUpDown);
                } else {
                    progressBar.setIndeterminate(false);
                    progressBar.setVisibility(View.INVISIBLE);
                    speechRecognizer.stopListening();
                    micButton.clearAnimation();
                }
            }
        });
        // Starts a session as soon as the screen opens: if the layout leaves the toggle unchecked,
        // this change fires the listener above, which sends the permission request.
        micToggle.setChecked(true);
    }

    @Override
    public void onEndOfSpeech() {
        Log.i(logTag, "onEndOfSpeech");
        // The bar spins again while the service produces results; unchecking the toggle calls
        // stopListening through the listener.
        progressBar.setIndeterminate(true);
        micToggle.setChecked(false);
    }

    @Override
    public void onError(int errorCode) {
        String errorMessage = errorMessage(errorCode);
        Log.d(logTag, "FAILED " + errorMessage);
        // Unchecking stops the recognizer and the animation before finish; no setResult is made,
        // so the caller receives RESULT_CANCELED.
        micToggle.setChecked(false);
        finish();
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.i(logTag, "onEvent");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.i(logTag, "onPartialResults");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.i(logTag, "onReadyForSpeech");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code used by the toggle listener. An empty grantResults, as when the
        // request is interrupted, counts as denied and nothing listens.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                speechRecognizer.startListening(recognizerIntent);
            } else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResults(Bundle results) {
        Log.i(logTag, "onResults");
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String text = matches.get(0);
        // The text goes back through the static field voiceSearchText, not through the result
        // Intent, which is sent empty with RESULT_OK.
        UltimateHomeLauncherActivity.voiceSearchText = text;
        resultText.setText(text);
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.i(logTag, "onRmsChanged: " + rmsdB);
        // The cast truncates toward zero, e.g. 6.7 dB becomes 6 and -1.5 becomes -1, which the bar
        // then clamps to 0.
        progressBar.setProgress((int) rmsdB);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // The new instance needs the listener set again; recognizerIntent from onCreate is reused
        // when listening starts.
        speechRecognizer.setRecognitionListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Any exception thrown by destroy is printed, so onStop still returns normally.
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
                Log.i(logTag, "destroy");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
