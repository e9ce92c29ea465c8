/*
 * Exercises the scan-and-pair tab as it sits inside a real MainActivity. setUp builds the activity
 * and turns the scan switch on. The tests then send Bluetooth broadcasts through the application
 * and check the list of found devices, the latest toast and the switch. broadcast() calls
 * Devices.idle() after each send, so the assertions run only after the broadcast has been handled.
 */
package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5: scan and pair, on TabFragment2 as MainActivity holds it. */
@RunWith(RobolectricTestRunner.class)
public class TabFragment2Test {
    private MainActivity activity;
    private SwitchCompat scan;

    @Before
    public void setUp() {
        Devices.setUp();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Devices.idle();
        scan = activity.findViewById(R.id.wich);
        // Turning the switch on starts discovery; the first test checks that the adapter is
        // discovering right after setUp.
        scan.setChecked(true);
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Devices.idle();
    }

    @Test
    public void foundDevicesAreListedAndTappingARowActsOnThatRowsDevice() {
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice paired = Devices.device("HC-05", "98:D3:31:F5:12:34");
        // Only the HC-05 is marked bonded, so tapping its row takes the already-paired path, while
        // the HC-06 stays unbonded.
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothDevice other = Devices.device("HC-06", "00:21:13:00:AB:CD");
        for (BluetoothDevice device : new BluetoothDevice[]{paired, other}) {
            broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }

        ListView found = activity.findViewById(R.id.list2);
        // Rows keep the order the devices were found in and show each device's name, so row 0 is
        // the bonded HC-05.
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("HC-05", found.getAdapter().getItem(0));
        assertEquals("HC-06", found.getAdapter().getItem(1));

        // performItemClick needs a row view, so getView builds one for position 0 with no recycled
        // view.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        Devices.idle();
        assertEquals("Already paired....", ShadowToast.getTextOfLatestToast());
        // Acting on a row also turns the scan switch off.
        assertFalse(scan.isChecked());
    }

    @Test
    public void discoveryFinishedTurnsTheSwitchOff() {
        // After this broadcast the switch must be off, show its Scan For Devices label, and the
        // adapter must no longer report that it is discovering.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));

        assertFalse(scan.isChecked());
        assertEquals("Scan For Devices", scan.getText().toString());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }
}
