package com.evrolix.hc05.bluetooth.arduino.control;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.io.IOException;
import java.util.UUID;

/**
 * The frame of the LED, gamepad, terminal and voice screens, as RGBControl has it: the theme from
 * "themekey", the device name as the title, the connection made in the background, the banner
 * once connected and the socket closed in onDestroy. A screen writes its commands with send().
 */
abstract class ControlActivity extends AppCompatActivity {
    static final UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    String address = null;
    String btname;
    BluetoothAdapter myBluetooth = null;
    BluetoothSocket btSocket = null;
    private boolean isBtConnected = false;
    private ProgressDialog progress;
    IronSourceBannerLayout bannerLayout;
    IronSourceInterstitialManager interstitialManager;
    private final int layout;
    private final int codeNumber;

    /**
     * codeNumber is the NUMBER of the sample sketch that the menu item code opens in LEDCode; 0
     * means the screen has no menu.
     */
    ControlActivity(int layout, int codeNumber) {
        this.layout = layout;
        this.codeNumber = codeNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String themekey = prefs.getString("themekey", "default");
        if (themekey.equals("default")) {
            setTheme(R.style.SubDefault);
        } else if (themekey.equals("green")) {
            setTheme(R.style.SubGreen);
        } else if (themekey.equals("teal")) {
            setTheme(R.style.SubTeal);
        } else if (themekey.equals("purple")) {
            setTheme(R.style.SubPurple);
        } else if (themekey.equals("blue")) {
            setTheme(R.style.SubBlue);
        }

        super.onCreate(savedInstanceState);
        setContentView(layout);

        Intent newint = getIntent();
        address = newint.getStringExtra(TabFragment1.EXTRA_ADDRESS);
        btname = newint.getStringExtra(TabFragment1.BLUETOOTH_NAME);
        getSupportActionBar().setTitle(btname);

        interstitialManager = new IronSourceInterstitialManager(this);
        interstitialManager.initializeIronSource();

        new ConnectBT().execute();
    }

    /** Writes data to the device; false when there is no socket yet or the write failed. */
    boolean send(String data) {
        if (btSocket == null) {
            return false;
        }
        try {
            btSocket.getOutputStream().write(data.getBytes());
            btSocket.getOutputStream().flush();
            viobrate();
            return true;
        } catch (IOException e) {
            msg("Connection Failed!\nPlease Reconnect\n" + e);
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (codeNumber == 0) {
            return super.onCreateOptionsMenu(menu);
        }
        MenuInflater blowup = new MenuInflater(getApplication());
        blowup.inflate(R.menu.menu_rgb, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.code:
                Intent intent = new Intent(this, LEDCode.class);
                intent.putExtra("NUMBER", codeNumber);
                startActivity(intent);
                return true;
            case android.R.id.home:
                IronSource.destroyBanner(bannerLayout);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void msg(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
    }

    private void Disconnect() {
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException e) {
                msg("Something Wrong..!!");
            }
        }
    }

    private void viobrate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean("state", true)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }
    }

    private void loadBanner() {
        FrameLayout parent = findViewById(R.id.is_banner_container);
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        parent.addView(bannerLayout);
        IronSource.loadBanner(bannerLayout, "DefaultBanner");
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
            public void onAdLeftApplication(AdInfo adInfo) {
            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {
            }

            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IronSource.destroyBanner(bannerLayout);
        Disconnect();
    }

    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(bannerLayout);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    private class ConnectBT extends AsyncTask<Void, Void, Void> {
        private boolean ConnectSuccess = true;
        private String error;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(ControlActivity.this, "Connecting...", "Please wait !!!");
        }

        @Override
        protected Void doInBackground(Void... devices) {
            try {
                if (btSocket == null || !isBtConnected) {
                    myBluetooth = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice dispositivo = myBluetooth.getRemoteDevice(address);
                    btSocket = dispositivo.createInsecureRfcommSocketToServiceRecord(myUUID);
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    btSocket.connect();
                }
            } catch (IOException e) {
                ConnectSuccess = false;
                error = "Connection Failed !\n" + e.toString() + " ";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!ConnectSuccess) {
                final AlertDialog alertDialog = new AlertDialog.Builder(ControlActivity.this).create();
                alertDialog.setTitle("Unable to connect..!!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage(error);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            } else {
                loadBanner();
                msg("Connected");
                isBtConnected = true;
            }
            progress.dismiss();
        }
    }
}
