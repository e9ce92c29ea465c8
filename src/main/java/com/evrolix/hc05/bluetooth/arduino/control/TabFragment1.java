/*
 * Lists the phone's paired Bluetooth devices; tapping one opens a dialog of control screens, and
 * each screen is started as an activity with that device's name and address as extras. The adapter
 * is fetched once in onCreate. onCreateView shows or hides an enable prompt based on the adapter's
 * state. refresh, onActivityCreated, onActivityResult and the permission result all end in
 * listDevices, which fills the ListView from the bonded set. On Android 12 and later, the routes
 * into the device list and the enable button first check BLUETOOTH_CONNECT and BLUETOOTH_SCAN, and
 * ask for both under one request code if either is missing. IronSource ads run alongside: a banner
 * is rebuilt on each resume and destroyed before another screen opens.
 */
package com.evrolix.hc05.bluetooth.arduino.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.util.ArrayList;
import java.util.Set;

public class TabFragment1 extends Fragment {
    /**
     * Local copy of the activity result code, compared in onActivityResult to tell a declined
     * enable request from an accepted one.
     */
    private static final int RESULT_CANCELED = Activity.RESULT_CANCELED;
    /**
     * One value serves both the permission request and the enable-Bluetooth activity; their
     * answers arrive through separate callbacks, onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 1; // Request code for multiple permissions
    Button button_sender, button_enable;

    /**
     * Key under which the chosen device's address is put on each control activity's intent; the
     * receiving screens must read it with this same key.
     */
    public static String EXTRA_ADDRESS = "devic ddress";
    public static String BLUETOOTH_NAME = "device_name";
    /**
     * The default adapter, or null on hardware without Bluetooth; every use below checks for null
     * first and treats null like Bluetooth being off.
     */
    private BluetoothAdapter myBluetooth = null;

    TextView textMessage;
    private Snackbar snackbar;
    CoordinatorLayout coordinatorLayout;
    IronSourceInterstitialManager interstitialManager;
    FloatingActionButton myFab;
    /**
     * Null until the first loadBanner call from onResume.
     */
    static IronSourceBannerLayout bannerLayout;
    FrameLayout bannerContainer;

    /**
     * Titles, subtitles and icons are matched by index, so the three arrays must keep the same
     * length and order. A row's position in the dialog list also picks which activity
     * myListClickListener starts.
     */
    String[] maintitle = {"LED/Lamp Control", "RGB LED Control",
            "Gamepad",
            "Switches",
            "Terminal",
            "Voice Control",
            "Control Over Internet"}; // maintitle is set of heading of the array

    String[] subtitle = {"Control LED or lamp with a button", "Control RGB LED or LED strip",
            "Used as a gamepad or car controller",
            "Control lights fans etc. remotely",
            "Used to send serial data",
            "Send voice commands to the controller ",
            "Receive data from another device and send to controller"};  //  subtitle is used to set the sub heading of the array.

    Integer[] imgid = {R.drawable.led_icon, R.drawable.rgb_icon, R.drawable.gamepad_icon, R.drawable.switches_icon,
            R.drawable.terminal_icon, R.drawable.mic_icon, R.drawable.iot_icon}; // imgid contains the set of integers declared in R.Drawable


    /**
     * Fetches the adapter once per fragment instance; a missing adapter only shows a toast, and
     * later code keeps working by treating it as off.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBluetooth = BluetoothAdapter.getDefaultAdapter();
        if (myBluetooth == null) {
            Toast.makeText(getActivity(), "Bluetooth Device Not Available", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.tab1, container, false);

        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        textMessage = v.findViewById(R.id.txt_msg);
        button_sender = v.findViewById(R.id.btn_sender);
        button_enable = v.findViewById(R.id.btn_enable);
        myFab = v.findViewById(R.id.myFAB);

        bannerContainer = v.findViewById(R.id.is_banner_ad_container);
        // A new interstitial manager is built and set up on each view creation, so
        // showInterstitialAd in onActivityResult has one ready to use.
        interstitialManager = new IronSourceInterstitialManager(getActivity());
        interstitialManager.initializeIronSource();
        IronSource.init(getActivity(), "YOUR_IRONSOURCE_APP_KEY");
        IronSource.setMetaData("AppLovin_AgeRestrictedUser", "true");

        // The enable prompt is shown or hidden from the adapter state at the time the view is
        // created. refresh() re-evaluates it later. Without an adapter the prompt stays.
        if (myBluetooth != null && myBluetooth.isEnabled()) {
            textMessage.setVisibility(View.GONE);
            button_sender.setVisibility(View.GONE);
            button_enable.setVisibility(View.GONE);

        } else {
            textMessage.setText("Bluetooth not enabled !");
            textMessage.setVisibility(View.VISIBLE);
            button_sender.setVisibility(View.VISIBLE);
            button_enable.setVisibility(View.VISIBLE);
        }

        myFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap spins the button one full turn counter-clockwise from its current
                // angle, with an overshoot at the end; subtracting from the current rotation lets
                // repeated taps keep turning.
                OvershootInterpolator interpolator = new OvershootInterpolator();

                ViewCompat.animate(myFab)
                        .setInterpolator(interpolator)
                        .setListener(null)
                        .rotation(myFab.getRotation() - 360f)
                        .withLayer()
                        .setDuration(1000)
                        .withStartAction(null)
                        .start();

                // On Android 12 and later, refresh needs both runtime permissions; if either is
                // missing, they are requested and the list is filled from the permission result.
                // Older versions refresh at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (checkBluetoothPermissions()) {
                        refresh();
                    } else {
                        requestBluetoothPermissions();
                    }
                } else {
                    refresh();
                }

            }
        });

        // Asks the system to turn Bluetooth on; the answer comes back in onActivityResult, which
        // lists devices unless the user cancelled.
        button_enable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (checkBluetoothPermissions()) {
                        Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(turnBTon, REQUEST_BLUETOOTH_PERMISSIONS);
                    } else {
                        requestBluetoothPermissions();
                    }
                } else {
                    Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(turnBTon, REQUEST_BLUETOOTH_PERMISSIONS);
                }
            }
        });

        // The shared banner is destroyed before the Sender screen opens; onResume builds a new one
        // when the user comes back.
        button_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the Sender screen

                IronSource.destroyBanner(bannerLayout);
                Intent i = new Intent(getActivity(), Sender.class);
                startActivity(i);
            }
        });

        return v;
    }

    /**
     * Shows an enable prompt that stays until dismissed; its action sends the same enable request
     * as button_enable.
     */
    public void show(View v) {
        snackbar = Snackbar.make(v, "Bluetooth not enabled !!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Enable", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent turnBTon = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(turnBTon, REQUEST_BLUETOOTH_PERMISSIONS);
                    }
                });
        snackbar.show();
    }

    /**
     * Rebuilds the screen from the adapter's current state. When Bluetooth is on, the message is
     * hidden and devices are relisted, which may first request permissions. When it is off or
     * there is no adapter, the message and both buttons come back.
     */
    public void refresh() {
        if (myBluetooth != null && myBluetooth.isEnabled()) {
            Toast.makeText(getActivity(), "List Updated", Toast.LENGTH_SHORT).show();
            textMessage.setVisibility(View.GONE);
            pairedDevicesList();
        } else {
            button_sender.setVisibility(View.VISIBLE);
            button_enable.setVisibility(View.VISIBLE);
            textMessage.setText("Bluetooth not enabled !");
            textMessage.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Bluetooth not enabled!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gate in front of listDevices: on Android 12 and later without both permissions, it requests
     * them instead of listing.
     */
    public void pairedDevicesList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkBluetoothPermissions()) {
                listDevices();
            } else {
                requestBluetoothPermissions();
            }
        } else {
            listDevices();
        }
    }

    /**
     * True only when BLUETOOTH_CONNECT and BLUETOOTH_SCAN are both granted. Those permissions
     * exist only from Android 12, so every caller runs this behind that version check.
     */
    private boolean checkBluetoothPermissions() {

        int check1 = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.BLUETOOTH_CONNECT);
        int check2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN);


        return ((check1 == PackageManager.PERMISSION_GRANTED) && (check2 == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Asks for both permissions in one system dialog under REQUEST_BLUETOOTH_PERMISSIONS, the code
     * that onRequestPermissionsResult matches.
     */
    private void requestBluetoothPermissions() {
        Toast.makeText(getActivity(), "Requesting Bluetooth Permission", Toast.LENGTH_SHORT).show();
        String[] permissions = {android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN};
        ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_BLUETOOTH_PERMISSIONS);
    }

    /**
     * Builds one row per bonded device as name, newline, then the 17-character MAC address; the
     * row click handler depends on this layout. With at least one device, the prompt views are
     * hidden. With none, a hint is shown and the list gets an empty adapter, which clears any
     * earlier rows.
     */
    @SuppressLint("MissingPermission")
    public void listDevices() {
        // Without an adapter, the list is left exactly as it was.
        if (myBluetooth == null) {
            return;
        }
        Set<BluetoothDevice> pairedDevices = myBluetooth.getBondedDevices();
        ArrayList list = new ArrayList();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice bt : pairedDevices) {
                list.add(bt.getName() + "\n" + bt.getAddress()); //Get the device's name and the address
                textMessage.setVisibility(View.GONE);
                button_enable.setVisibility(View.GONE);
                button_sender.setVisibility(View.GONE);
            }
        } else {
            // The enable buttons are not touched here, so their visibility still reflects the last
            // refresh.
            textMessage.setText("No Paired Devices yet\nScan for new Devices");
            textMessage.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Paired Bluetooth Devices Found.", Toast.LENGTH_LONG).show();
        }
        // getView() is the view from onCreateView, so this method must only run while the
        // fragment's view exists.
        final ListView listView = getView().findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.btlist, R.id.label, list));
        listView.setOnItemClickListener(myListClickListener); //listener
    }

    private void loadBanner() {
        // bannerLayout is static, so it is shared by every instance of this fragment. Each call
        // destroys the last one and adds a new view to bannerContainer.
        IronSource.destroyBanner(bannerLayout);
        bannerLayout = IronSource.createBanner(getActivity(), ISBannerSize.BANNER);
        bannerContainer.addView(bannerLayout);
        IronSource.loadBanner(bannerLayout, "DefaultBanner");
        // The listener is attached after loadBanner is called, and every callback is empty, so
        // load results and clicks have no effect on this screen.
        bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {

            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {

            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {


            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {

            }
        });
    }

    /**
     * Shown after a denial and cannot be cancelled: OK asks for both permissions again and Exit
     * finishes the host activity. The user cannot stay on the screen without choosing one.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permission Denied")
                .setMessage("Bluetooth permissions are required to use this app. Please grant the permissions.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Ask for the permissions again
                        String[] permissions = {android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN};
                        ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_BLUETOOTH_PERMISSIONS);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().finish();
                    }
                })
                .setCancelable(false) // Prevent dismissing the dialog without an action
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_BLUETOOTH_PERMISSIONS) {
            // Results come back in the order requested, connect then scan, and both must be
            // granted before devices are listed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Permissions granted, proceed with Bluetooth task
                listDevices();
            } else {
                // Permissions denied, handle accordingly
                showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Once the activity and the view exist, lists paired devices if Bluetooth is already on. On
     * Android 12 and later without permissions, it asks first, and the list then comes from the
     * permission result.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkBluetoothPermissions()) {
                if (myBluetooth != null && myBluetooth.isEnabled()) {
                    pairedDevicesList();
                }
            } else {
                requestBluetoothPermissions();
            }
        } else {
            if (myBluetooth != null && myBluetooth.isEnabled()) {
                pairedDevicesList();
            }
        }
    }

    /**
     * Opens the control-screen picker for the tapped row, splitting the row text back into name
     * and address.
     */
    private AdapterView.OnItemClickListener myListClickListener = new AdapterView.OnItemClickListener()  // Method called when the device from the list is clicked

    {
        public void onItemClick(AdapterView av, View v, int arg2, long arg3) {
            LinearLayout linearLayout = (LinearLayout) v;
            TextView textView = linearLayout.findViewById(R.id.label);

            String info = textView.getText().toString();

            // The MAC address is the last 17 characters; the name precedes it.
            final String address = info.substring(info.length() - 17);
            // The row text must be at least 17 characters long. For a row "Lamp\n" followed by the
            // address, the name keeps its trailing newline, so the heading reads "Connect to Lamp"
            // followed by a line break.
            final String bluetoothName = info.substring(0, info.length() - 17);

            Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog);
            // Stretches the dialog to the screen's width while its height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ListAdapter adapter1 = new ListAdapter(getActivity(), maintitle, subtitle, imgid);
            ListView listView = dialog.findViewById(R.id.listfunction);
            TextView textViewLabel = dialog.findViewById(R.id.dialog_heading);
            listView.setAdapter(adapter1);

            textViewLabel.setText("Connect to " + bluetoothName);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Positions 0 to 6 follow the order of maintitle, and each opens its feature's
                    // activity with the same two extras. The banner is destroyed before leaving,
                    // and any other position does nothing.
                    if (position == 0) {
                        IronSource.destroyBanner(bannerLayout);
                        Intent i = new Intent(getActivity(), LedControl.class);
                        //Change the activity.
                        i.putExtra(EXTRA_ADDRESS, address); //this will be received at ledControl (class) Activity
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        startActivity(i);
                    }
                    if (position == 1) {
                        IronSource.destroyBanner(bannerLayout);
                        Intent i = new Intent(getActivity(), RGBControl.class);
                        //Change the activity.
                        i.putExtra(EXTRA_ADDRESS, address);
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        startActivity(i);
                    } else if (position == 2) {
                        IronSource.destroyBanner(bannerLayout);
                        Intent i = new Intent(getActivity(), RemoteControl.class);
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        i.putExtra(EXTRA_ADDRESS, address);
                        startActivity(i);
                    } else if (position == 3) {
                        IronSource.destroyBanner(bannerLayout);

                        Intent i = new Intent(getActivity(), SwitchesControl.class);
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        i.putExtra(EXTRA_ADDRESS, address);
                        startActivity(i);
                    } else if (position == 4) {
                        IronSource.destroyBanner(bannerLayout);

                        Intent i = new Intent(getActivity(), TerminalControl.class);
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        i.putExtra(EXTRA_ADDRESS, address);
                        startActivity(i);
                    } else if (position == 5) {
                        IronSource.destroyBanner(bannerLayout);

                        Intent i = new Intent(getActivity(), VoiceControl.class);
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        i.putExtra(EXTRA_ADDRESS, address);
                        startActivity(i);
                    } else if (position == 6) {
                        IronSource.destroyBanner(bannerLayout);

                        Intent i = new Intent(getActivity(), Reciever.class);
                        i.putExtra(BLUETOOTH_NAME, bluetoothName);
                        i.putExtra(EXTRA_ADDRESS, address);
                        startActivity(i);
                    }
                }
            });

            dialog.show();
        }
    };

    private void showInterstitialAd() {
        interstitialManager.showInterstitialAd();
    }

    /**
     * Any result reaching this method is handled as the answer to the enable request. On cancel,
     * it warns and shows an interstitial 1500 ms later. Any other result relists devices, which
     * may first request permissions.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getActivity(), "You can not use Bluetooth services until you turn it On.", Toast.LENGTH_LONG).show();
            // A no-argument Handler uses the calling thread's looper, here the main thread, so the
            // ad is shown on the UI thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInterstitialAd();
                }
            }, 1500);
        } else {
            pairedDevicesList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the shared banner when this fragment is destroyed.
        IronSource.destroyBanner(bannerLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource's pause and resume follow this fragment's own lifecycle.
        IronSource.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(getActivity());
        // Each resume builds a fresh banner; loadBanner destroys the previous one first.
        loadBanner();
    }
}
