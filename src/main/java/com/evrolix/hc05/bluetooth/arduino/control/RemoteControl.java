package com.evrolix.hc05.bluetooth.arduino.control;

import android.os.Bundle;

/**
 * A gamepad: each of the ten buttons writes one character, the defines of the gamepad sample
 * sketch (LEDCode, NUMBER 4).
 */
public class RemoteControl extends ControlActivity {
    /** The buttons, in the order of their characters in COMMANDS. */
    private static final int[] BUTTONS = {R.id.btn_forward, R.id.btn_backward, R.id.btn_left, R.id.btn_right,
            R.id.btn_circle, R.id.btn_cross, R.id.btn_triangle, R.id.btn_square, R.id.btn_start, R.id.btn_pause};
    private static final String COMMANDS = "FBLRCXTSAP";

    public RemoteControl() {
        super(R.layout.remote_control, 4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < BUTTONS.length; i++) {
            String command = String.valueOf(COMMANDS.charAt(i));
            findViewById(BUTTONS[i]).setOnClickListener(v -> send(command));
        }
    }
}
