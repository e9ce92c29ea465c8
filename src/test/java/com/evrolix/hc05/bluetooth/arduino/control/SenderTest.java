package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** J14: Send Over Internet. */
@RunWith(RobolectricTestRunner.class)
public class SenderTest {
    private Sender sender;

    @Before
    public void setUp() {
        Devices.setUp();
        sender = Robolectric.buildActivity(Sender.class).setup().get();
        ((EditText) sender.findViewById(R.id.sender_address)).setText("127.0.0.1");
        ((EditText) sender.findViewById(R.id.sender_command)).setText("forward");
    }

    private String log() {
        Devices.idle();
        return ((TextView) sender.findViewById(R.id.sender_log)).getText().toString();
    }

    @Test
    public void commandReachesTheListenerAsOneLine() throws Exception {
        // Bound to loopback port 1999 with a backlog of one, and opened before the click so the
        // Sender finds something listening; accept() below blocks until the Sender connects.
        try (ServerSocket listener = new ServerSocket(1999, 1, InetAddress.getByName("127.0.0.1"))) {
            sender.findViewById(R.id.sender_send).performClick();

            try (Socket peer = listener.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
                // readLine() stops at a line break or at the end of the stream, so a result of
                // "forward" shows the command arrives as one whole line with nothing before it.
                assertEquals("forward", in.readLine());
            }
        }
        assertEquals("Sent:> forward\n", log());
    }

    @Test
    public void addressWhereNothingListensIsLoggedAsAnError() {
        sender.findViewById(R.id.sender_send).performClick();

        // Nothing listens on port 1999 in this test, so the connection is refused and the log
        // starts with the exception's text instead of a Sent entry.
        assertTrue(log().startsWith("Error: java.net.ConnectException"));
    }
}
