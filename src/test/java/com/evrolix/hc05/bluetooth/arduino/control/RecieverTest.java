package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** J13: a line received on port 1999 is written to the Bluetooth socket and logged. */
@RunWith(RobolectricTestRunner.class)
public class RecieverTest {

    @Test
    public void lineReceivedOnPort1999IsRelayedToTheModule() throws Exception {
        Devices.setUp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reciever.class)
                .putExtra(TabFragment1.EXTRA_ADDRESS, Devices.ADDRESS)
                .putExtra(TabFragment1.BLUETOOTH_NAME, "HC-05\n");
        ActivityController<Reciever> controller = Robolectric.buildActivity(Reciever.class, intent).setup();
        Reciever reciever = controller.get();
        try {
            Devices.idle();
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

            send("forward\n");
            TextView sent = reciever.findViewById(R.id.sent);
            for (int i = 0; i < 500 && !sent.getText().toString().contains("Sent:>"); i++) {
                Thread.sleep(10);
                Devices.idle();
            }

            assertEquals("forward", Devices.written(reciever.btSocket));
            assertEquals("Received: forward\n", ((TextView) reciever.findViewById(R.id.text2)).getText().toString());
            assertEquals("Sent:> forward\n", sent.getText().toString());
        } finally {
            controller.destroy();
        }
    }

    /** Connects to the listener as another phone would, once it listens. */
    private static void send(String text) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try (Socket socket = new Socket("127.0.0.1", 1999)) {
                OutputStream out = socket.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return;
            } catch (IOException notYet) {
                assertTrue("nothing listens on port 1999", attempt < 100);
                Thread.sleep(20);
            }
        }
    }
}
