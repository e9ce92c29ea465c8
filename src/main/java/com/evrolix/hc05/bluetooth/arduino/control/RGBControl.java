/*
 * Drives an RGB light over a Bluetooth serial link. onCreate applies the saved theme, reads the
 * device address and name from the launching Intent, and starts ConnectBT to open an RFCOMM socket
 * off the UI thread. Each touch on the colour wheel turns the current colour into a nine-digit
 * text frame, shows it on screen, and writes it to that socket once the socket exists. A
 * successful connection loads a banner ad. Leaving the screen destroys the banner, and onDestroy
 * also closes the socket.
 */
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
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.norvebex.colorwheel.ColorWheel;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.io.IOException;
import java.util.UUID;

public class RGBControl extends AppCompatActivity {
    ColorWheel wheel;
    LinearLayout color_layout;
    TextView color_text;
    TextView arduino_text;
    String address=null;
    private ProgressDialog progress;
    BluetoothAdapter myBluetooth = null;
    BluetoothSocket btSocket = null;
    /**
     * Set only in ConnectBT.onPostExecute after a successful connect; together with btSocket it
     * decides whether doInBackground opens a new socket.
     */
    private boolean isBtConnected = false;
    /**
     * Standard Serial Port Profile UUID, used in ConnectBT to open the RFCOMM channel.
     */
    static final UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    String btname;

    IronSourceBannerLayout bannerLayout;
    IronSourceInterstitialManager interstitialManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so the inflated views
        // use it; a key other than the five listed leaves the activity's declared theme.
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        String themekey=prefs.getString("themekey","default");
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
        setContentView(R.layout.rgb_control);

        Intent newint = getIntent();
        // The address set by TabFragment1 is what ConnectBT passes to getRemoteDevice; the name
        // only becomes the action bar title.
        address = newint.getStringExtra(TabFragment1.EXTRA_ADDRESS);
        btname = newint.getStringExtra(TabFragment1.BLUETOOTH_NAME);
        getSupportActionBar().setTitle(btname);

        wheel = findViewById(R.id.color_wheel);
        color_layout=findViewById(R.id.color_layout);
        color_text=findViewById(R.id.color_text);
        arduino_text=findViewById(R.id.arduino_text);

        interstitialManager=new IronSourceInterstitialManager(this);
        interstitialManager.initializeIronSource();

        // The connect runs in the background, so touches may come before it finishes; until
        // btSocket is assigned, the listener only updates the screen.
        new ConnectBT().execute();

        wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int rgb = wheel.getRgb();
                int red = Color.red(rgb);
                int green = Color.green(rgb);
                int blue = Color.blue(rgb);
                // Each channel is zero-padded to three digits and a newline ends the frame, so
                // every frame has a fixed width: red 255, green 0, blue 64 gives "255000064\n".
                String data = String.format("%03d", red) + String.format("%03d", green) + String.format("%03d", blue)+"\n";
                String text= "RGB: "+String.format("%03d", red)+","+String.format("%03d", green)+","+String.format("%03d", blue)+"\nHEX: "+Integer.toHexString(rgb);
                // toHexString of the packed colour includes the alpha byte, so 0xFFFF0040 becomes
                // "ffff0040", which parseColor reads as #AARRGGBB.
                color_layout.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(rgb)));
                color_text.setText(text);
                arduino_text.setText("Sending:- " + data);
                if (btSocket != null) {
                    try {
                        btSocket.getOutputStream().write(data.getBytes());
                        btSocket.getOutputStream().flush();
                    } catch (IOException e) {
                        String error=e.toString();
                        arduino_text.setText("Connection Failed!\nPlease Reconnect\n"+error);
                    }
                }
                // Returning false leaves the event unconsumed, so the ColorWheel's own touch
                // handling still runs and moves its selector.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater blowup = new MenuInflater(getApplication());
        blowup.inflate(R.menu.menu_rgb,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.code:
                Intent intent=new Intent(RGBControl.this,LEDCode.class);
                intent.putExtra("NUMBER",2);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // The Up button destroys the banner before finishing, the same as the back key.
                IronSource.destroyBanner(bannerLayout);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void msg(String s)
    {
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }

    /**
     * Closes the Bluetooth socket if one was ever created; a failure while closing only shows a
     * toast.
     */
    private void Disconnect() {
        if (btSocket!=null)
        {
            try
            {
                btSocket.close(); //close connection
            }
            catch (IOException e)
            { msg("Something Wrong..!!");}
        }
    }

    private void connectionError(String error){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Something Went Wrong..!");
        alertDialog.setCancelable(false);
        alertDialog.setMessage(error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
            }});

        alertDialog.show();
    }

    private void viobrate(){
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        String state = String.valueOf(prefs.getBoolean("state", true));
        if(state.equals("true")) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }
    }

    /**
     * Called only after a successful connection; it adds a banner to its container, loads the
     * "BannerRGB" placement, and attaches a listener whose callbacks do nothing.
     */
    private void loadBanner() {
        FrameLayout parent = findViewById(R.id.is_banner_container_rgb);
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        parent.addView(bannerLayout);
        IronSource.loadBanner(bannerLayout,"BannerRGB");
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
    /**
     * Releases the banner and closes the Bluetooth socket, also when finish() was triggered from a
     * dialog or the Up button.
     */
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

    /**
     * Opens the Bluetooth connection on a background thread while a progress dialog is shown;
     * ConnectSuccess starts true and turns false only when an IOException is caught.
     */
    private class ConnectBT extends AsyncTask<Void, Void, Void> {
        private boolean ConnectSuccess = true;
        private String error;

        @Override
        protected void onPreExecute()
        {
            progress = ProgressDialog.show(RGBControl.this, "Connecting...", "Please wait !!!");
        }
        @Override
        protected Void doInBackground(Void... devices)
        {
            try
            {
                // Skips opening a new socket when one already exists and is marked connected.
                if (btSocket == null || !isBtConnected)
                {
                    myBluetooth = BluetoothAdapter.getDefaultAdapter();
                    BluetoothDevice dispositivo = myBluetooth.getRemoteDevice(address);
                    btSocket = dispositivo.createInsecureRfcommSocketToServiceRecord(myUUID);
                    // Discovery is cancelled before connect() because an active scan slows down
                    // the connection.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    btSocket.connect();
                }
            }
            catch (IOException e){
                ConnectSuccess = false;
                error="Connection Failed !\n"+e.toString()+" ";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // On failure the dialog's OK button finishes the activity; on success the banner loads
            // and isBtConnected is set. The progress dialog is dismissed in both cases.
            if (!ConnectSuccess)
            {
                final AlertDialog alertDialog = new AlertDialog.Builder(RGBControl.this).create();
                alertDialog.setTitle("Unable to connect..!!");
                alertDialog.setMessage(error);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }});
                alertDialog.show();
            }
            else {
                loadBanner();
                msg("Connected");
                isBtConnected = true;
            }
            progress.dismiss();
        }
    }
}
