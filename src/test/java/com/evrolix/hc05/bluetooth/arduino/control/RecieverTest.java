package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * J13: a line received on port 1999 is written to the Bluetooth socket and logged; an empty
 * connection writes nothing; lines in quick succession each go once.
 */
@RunWith(RobolectricTestRunner.class)
public class RecieverTest {

    @Test
    public void lineReceivedOnPort1999IsRelayedToTheModule() throws Exception {
        Devices.setUp();
        Reciever reciever = Devices.open(Reciever.class);
        try {
            TextView address = reciever.findViewById(R.id.infoip);
            if (address.getText().toString().equals("Not Found !!")) {
                // A machine without a site-local address: the address step goes on as if it had one.
                Class<?> step = Class.forName(Reciever.class.getName() + "$getIpAddress");
                Constructor<?> create = step.getDeclaredConstructor(Reciever.class);
                create.setAccessible(true);
                Method done = step.getDeclaredMethod("onPostExecute", String.class);
                done.setAccessible(true);
                done.invoke(create.newInstance(reciever), "127.0.0.1  ");
                Devices.idle();
            }

            TextView sent = reciever.findViewById(R.id.sent);
            TextView received = reciever.findViewById(R.id.text2);
            send("F\n", received, 1);
            assertEquals("F", Devices.written(reciever.btSocket));
            send("LED ON\n", received, 2);
            assertEquals("LED ON", Devices.written(reciever.btSocket));
            // A peer that connects and sends no line, such as a port check.
            send("", received, 3);
            assertEquals("", Devices.written(reciever.btSocket));
            assertEquals("Received: F\nReceived: LED ON\nReceived: null\n", received.getText().toString());
            assertTrue(sent.getText().toString().startsWith("Sent:> F\nSent:> LED ON\n"));

            // Two lines that both arrive before the first is written: each goes to the module once.
            List<Runnable> queued = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(queued::add);
            send("L\n", received, 4);
            send("R\n", received, 5);
            queued.forEach(Runnable::run);
            Devices.idle();
            assertEquals("LR", Devices.written(reciever.btSocket));
            assertTrue(sent.getText().toString().endsWith("Sent:> L\nSent:> R\n"));
        } finally {
            // Frees port 1999 for the other tests.
            reciever.Disconnect();
        }
    }

    /** Connects to the listener as another phone would, once it listens, and waits for the received line's log. */
    private static void send(String text, TextView received, int lines) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try (Socket socket = new Socket("127.0.0.1", 1999)) {
                OutputStream out = socket.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                break;
            } catch (IOException notYet) {
                assertTrue("nothing listens on port 1999", attempt < 100);
                Thread.sleep(20);
            }
        }
        for (int i = 0; i < 500 && received.getText().toString().split("Received:", -1).length <= lines; i++) {
            Thread.sleep(10);
            Devices.idle();
        }
    }
}
