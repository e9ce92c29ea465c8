/*
 * Checks the switches screen and the settings screen that feeds it. Each test opens
 * SwitchesControl through Devices.open, clicks switch buttons and reads what reached its Bluetooth
 * socket with Devices.written. A switch sends the command stored in the default shared preferences
 * under keys such as switchon1 or switchoff10, and otherwise ONn or OFFn. Stored values must be
 * written before the screen is opened.
 */
package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9 switches and J10 their settings. */
@RunWith(RobolectricTestRunner.class)
public class SwitchesControlTest {

    @Before
    public void setUp() {
        Devices.setUp();
    }

    @Test
    public void switchOneOnThenOffWritesTheDefaultCommands() throws Exception {
        SwitchesControl switches = Devices.open(SwitchesControl.class);

        // The first click turns switch one on and the second turns it off. The writes are joined
        // with no separator, which gives ON1OFF1, and the label stays Switch1 because no name is
        // stored.
        switches.findViewById(R.id.wich).performClick();
        switches.findViewById(R.id.wich).performClick();

        assertEquals("ON1OFF1", Devices.written(switches.btSocket));
        assertEquals("Switch1", ((TextView) switches.findViewById(R.id.wich)).getText().toString());
    }

    @Test
    public void storedCommandIsSentInsteadOfTheDefault() throws Exception {
        // commit() writes synchronously, so the stored command is already in place when the screen
        // opens on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("switchon1", "LAMP ON").commit();
        SwitchesControl switches = Devices.open(SwitchesControl.class);

        switches.findViewById(R.id.wich).performClick();

        assertEquals("LAMP ON", Devices.written(switches.btSocket));
    }

    @Test
    public void commandAndNameSetInPrefSwitchAreWhatTheSwitchUses() throws Exception {
        // Text set on the preference screen is stored under the keys the switches read; the wich9
        // button answers to the switch 10 keys.
        PrefSwitch settings = Robolectric.buildActivity(PrefSwitch.class).setup().get();
        ((EditTextPreference) settings.findPreference("switchon10name")).setText("Fan");
        ((EditTextPreference) settings.findPreference("switchoff10")).setText("FAN OFF");

        SwitchesControl switches = Devices.open(SwitchesControl.class);
        switches.findViewById(R.id.wich9).performClick();
        switches.findViewById(R.id.wich9).performClick();

        assertEquals("Fan", ((TextView) switches.findViewById(R.id.wich9)).getText().toString());
        // Only the off command was changed, so the first click still sends the default ON10,
        // followed by FAN OFF.
        assertEquals("ON10FAN OFF", Devices.written(switches.btSocket));
    }

    @Test
    public void writeErrorShowsTheConnectionLostDialog() throws Exception {
        SwitchesControl switches = Devices.open(SwitchesControl.class);
        // The module's end of the link goes away.
        shadowOf(switches.btSocket).getOutputStreamSink().close();

        // With the sink closed, the write for switch three fails; the screen must show the
        // lost-connection dialog and not let the error escape the click.
        switches.findViewById(R.id.wich3).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("May be the connection has lost", shadowOf(dialog).getMessage().toString());
    }
}
