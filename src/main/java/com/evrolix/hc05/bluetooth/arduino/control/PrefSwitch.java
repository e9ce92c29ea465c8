package com.evrolix.hc05.bluetooth.arduino.control;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The switch settings that SwitchesControl reads: each switch's name and the commands that it
 * sends on and off.
 */
public class PrefSwitch extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_switch);
    }
}
