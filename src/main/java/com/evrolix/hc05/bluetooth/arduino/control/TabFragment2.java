/*
 * Scans for nearby Bluetooth devices while a switch is on, and pairs with one when its row is
 * tapped. Turning the switch on clears both lists, registers a receiver for found and
 * discovery-finished broadcasts, and starts discovery. Turning it off, whether by hand, when
 * discovery ends, on pause, on a row tap or when the view goes away, unregisters the receiver and
 * cancels discovery. The receiver appends each found device's label to the adapter and the device
 * itself to a parallel list, so a row's position indexes the device to pair.
 */
package com.evrolix.hc05.bluetooth.arduino.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TabFragment2 extends Fragment {
    public static String EXTRA_ADDRESS = "device_address";
    private ListView startList;
    private ArrayAdapter<String> adapter;
    /** The found devices, in the rows' order. */
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();

    private BluetoothAdapter myBluetooth = null;
    SwitchCompat simpleSwitch;
    TextView text;
    //Define devices listener code
    private final BroadcastReceiver mReciever = new BroadcastReceiver() {
        // For ACTION_FOUND, the label falls back from the name to the address and then to a fixed
        // text.
        @SuppressLint("MissingPermission")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Toast.makeText(getActivity(), "Found a device.", Toast.LENGTH_SHORT).show();

                String deviceName = device.getName();
                if (deviceName == null) {
                    deviceName = device.getAddress(); // If name is not available, use the address
                }

                // Set a default value if deviceName is still null
                if (deviceName == null) {
                    deviceName = "Unnamed Device";
                }

                // Adding to the adapter and to devices back to back keeps row i matched to
                // devices.get(i); adding to only one of them would pair the wrong device.
                adapter.add(deviceName);
                devices.add(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.e("bluetoothReceiver", "ACTION_DISCOVERY_FINISHED");

                // The switch listener unregisters the receiver.
                simpleSwitch.setChecked(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2, parent, false);

        myBluetooth = BluetoothAdapter.getDefaultAdapter();

        startList = view.findViewById(R.id.list2);
        text = view.findViewById(R.id.textview_recommendation);
        // Rows show the label text only; the adapter starts empty and only the receiver fills it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1);

        startList.setAdapter(adapter);
        startList.setOnItemClickListener(myListClickListener2); //listener

        simpleSwitch = view.findViewById(R.id.wich);
        simpleSwitch.setChecked(false);
        text.setVisibility(View.GONE);

        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND); //ACTION_FOUND is a broadcast. So, a new intent filter.
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                // Switching on with Bluetooth enabled starts a fresh scan. With Bluetooth off or
                // no adapter, the switch is set back, which fires this listener again with false.
                if (isChecked) {
                    if (myBluetooth != null && myBluetooth.isEnabled()) {
                        adapter.clear();
                        devices.clear();
                        simpleSwitch.setText("Scanning...");
                        text.setVisibility(View.VISIBLE);
                        getActivity().registerReceiver(mReciever, filter);
                        // Without BLUETOOTH_SCAN the method returns right after registering,
                        // leaving the switch on with no discovery running.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        myBluetooth.startDiscovery();
                    } else {
                        Toast.makeText(getActivity(), "Bluetooth not enabled!", Toast.LENGTH_SHORT).show();
                        simpleSwitch.setChecked(false);
                    }
                } else {
                    // The off branch restores the label, hides the hint, unregisters the receiver
                    // and cancels discovery.
                    simpleSwitch.setText("Scan For Devices");
                    text.setVisibility(View.GONE);
                    getActivity().unregisterReceiver(mReciever);
                    myBluetooth.cancelDiscovery();
                }
            }
        });
        return view;
    }

    /**
     * Tapping a row first turns scanning off, then pairs the device at that position unless it is
     * already bonded. createBond is looked up and called by reflection. The "finished" log and the
     * toast only mean the call returned, since bonding itself completes later.
     */
    private AdapterView.OnItemClickListener myListClickListener2 = new AdapterView.OnItemClickListener() {
        // Method called when the device from the list is clicked
        @SuppressLint("MissingPermission")
        public void onItemClick(AdapterView av, View v, int position, long id) {

            simpleSwitch.setChecked(false);
            BluetoothDevice device = devices.get(position);

            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                Toast.makeText(getActivity(), "Already paired....", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Log.d("pairDevice()", "Start Pairing...");
                    Method m = device.getClass().getMethod("createBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                    Log.d("pairDevice()", "Pairing finished.");
                    Toast.makeText(getActivity(), "Device Paired...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("pairDevice()", e.toString());
                    Toast.makeText(getActivity(), "Could not Connect! Try again", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Triggered when the fragment's view is being destroyed; stops any running scan.
        simpleSwitch.setChecked(false);
        Log.d("Tag", "TabFragment2.onDestroyView() has been called.");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any running scan the same way, through the switch's listener.
        simpleSwitch.setChecked(false);
    }
}
