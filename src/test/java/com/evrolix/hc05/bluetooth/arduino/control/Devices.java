package com.evrolix.hc05.bluetooth.arduino.control;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

/** The test's Bluetooth radio and module, through Robolectric's shadows. */
final class Devices {
    static final String ADDRESS = "98:D3:31:F5:12:34";

    private Devices() {
    }

    /** Bluetooth on, both runtime permissions granted, background work run at once. */
    static BluetoothAdapter setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    static BluetoothDevice device(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    static void bond(BluetoothDevice... devices) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(devices)));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen the way TabFragment1 does, for the module at ADDRESS, and lets it connect. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(TabFragment1.EXTRA_ADDRESS, ADDRESS)
                .putExtra(TabFragment1.BLUETOOTH_NAME, "HC-05\n");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** What the app has written to the socket so far. */
    static String written(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
