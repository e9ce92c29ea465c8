package com.evrolix.hc05.bluetooth.arduino.control;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Voice commands: the button asks for speech recognition, and the first phrase recognised is
 * shown and written to the device.
 */
public class VoiceControl extends ControlActivity {
    private static final int REQUEST_SPEECH = 1;
    TextView phrase;

    public VoiceControl() {
        super(R.layout.voice_control, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phrase = findViewById(R.id.voice_text);
        findViewById(R.id.voice_button).setOnClickListener(v -> {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startActivityForResult(intent, REQUEST_SPEECH);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                phrase.setText(results.get(0));
                send(results.get(0));
            }
        }
    }
}
