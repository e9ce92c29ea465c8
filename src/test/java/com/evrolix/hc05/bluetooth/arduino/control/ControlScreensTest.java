package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J6 LED, J8 gamepad, J11 terminal, J12 voice, and a failed connect on any of them. */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {

    @Before
    public void setUp() {
        Devices.setUp();
    }

    @Test
    public void ledOnThenOffWritesOneThenZero() throws Exception {
        LedControl led = Devices.open(LedControl.class);
        ToggleButton lamp = led.findViewById(R.id.lamp_toggle);

        lamp.performClick();
        lamp.performClick();

        assertEquals("10", Devices.written(led.btSocket));
    }

    @Test
    public void codeMenuOpensTheScreensSampleSketch() {
        RemoteControl gamepad = Devices.open(RemoteControl.class);

        shadowOf(gamepad).clickMenuItem(R.id.code);

        Intent opened = shadowOf(gamepad).getNextStartedActivity();
        assertEquals(LEDCode.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("NUMBER", 0));
    }

    @Test
    public void gamepadButtonsWriteTheirCharacters() throws Exception {
        RemoteControl gamepad = Devices.open(RemoteControl.class);
        int[] buttons = {R.id.btn_forward, R.id.btn_backward, R.id.btn_left, R.id.btn_right, R.id.btn_circle,
                R.id.btn_cross, R.id.btn_triangle, R.id.btn_square, R.id.btn_start, R.id.btn_pause};

        for (int button : buttons) {
            gamepad.findViewById(button).performClick();
        }

        assertEquals("FBLRCXTSAP", Devices.written(gamepad.btSocket));
    }

    @Test
    public void terminalWritesTheTextAsTypedAndLogsIt() throws Exception {
        TerminalControl terminal = Devices.open(TerminalControl.class);
        ((EditText) terminal.findViewById(R.id.terminal_input)).setText("hello 42");

        terminal.findViewById(R.id.terminal_send).performClick();

        assertEquals("hello 42", Devices.written(terminal.btSocket));
        assertEquals("Sent:> hello 42\n", ((TextView) terminal.findViewById(R.id.terminal_log)).getText().toString());
    }

    @Test
    public void voiceWritesAndShowsTheFirstRecognisedPhrase() throws Exception {
        VoiceControl voice = Devices.open(VoiceControl.class);
        voice.findViewById(R.id.voice_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(voice).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());

        ArrayList<String> phrases = new ArrayList<>(List.of("forward", "for word"));
        shadowOf(voice).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, phrases));

        assertEquals("forward", ((TextView) voice.findViewById(R.id.voice_text)).getText().toString());
        assertEquals("forward", Devices.written(voice.btSocket));
    }

    @Test
    public void failedConnectShowsUnableToConnectAndItsOkClosesTheScreen() {
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        LedControl led = Devices.open(LedControl.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unable to connect..!!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Devices.idle();
        assertTrue(led.isFinishing());
    }
}
