package com.evrolix.hc05.bluetooth.arduino.control;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A serial terminal: the typed text is written as typed, with nothing added, and logged as sent.
 */
public class TerminalControl extends ControlActivity {

    public TerminalControl() {
        super(R.layout.terminal_control, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText input = findViewById(R.id.terminal_input);
        TextView log = findViewById(R.id.terminal_log);
        findViewById(R.id.terminal_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (send(text)) {
                log.append("Sent:> " + text + "\n");
                input.setText("");
            }
        });
    }
}
