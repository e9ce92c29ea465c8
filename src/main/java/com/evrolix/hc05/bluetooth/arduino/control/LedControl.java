package com.evrolix.hc05.bluetooth.arduino.control;

import android.os.Bundle;
import android.widget.ToggleButton;

/**
 * Switches an LED or a lamp: on writes "1" and off writes "0", the commands of the LED sample
 * sketch (LEDCode, NUMBER 1).
 */
public class LedControl extends ControlActivity {

    public LedControl() {
        super(R.layout.led_control, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToggleButton lamp = findViewById(R.id.lamp_toggle);
        lamp.setOnCheckedChangeListener((button, isChecked) -> send(isChecked ? "1" : "0"));
    }
}
