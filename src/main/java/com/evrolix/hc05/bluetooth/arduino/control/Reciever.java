/*
 * Relays text from the local network to a Bluetooth serial device. onCreate applies the theme and
 * starts getIpAddress, which lists this phone's site-local IP addresses. Only when one is found
 * does it start a TCP server thread on port 1999 and ConnectBT, which opens the RFCOMM socket.
 * Each accepted TCP connection delivers one line; that line is shown on screen, sent by SendToRobo
 * over the shared btSocket, and the outcome is logged in the sent view. A failed send schedules an
 * interstitial four minutes later. onDestroy cancels that timer, destroys the banner and closes
 * both sockets.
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
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class Reciever extends AppCompatActivity {
    /**
     * Holds the saved theme key so the divider background below can use the matching drawable.
     */
    String theme;
    /**
     * Created by SocketServerThread on its own thread and closed by Disconnect from the UI thread.
     */
    ServerSocket serverSocket;
    Handler handler;
    TextView receivedText;
    TextView infoip, lastReceivedText, senttext;
    ScrollView scrollrec2, scrollsent2;
    static final UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    IronSourceBannerLayout bannerLayout;
    ProgressBar spinner;
    LinearLayout ll;
    String btaddress=null;
    String btname=null;
    BluetoothAdapter myBluetooth = null;
    BluetoothSocket btSocket = null;
    private boolean isBtConnected = false;
    private ProgressDialog progress;
    IronSourceInterstitialManager interstitialManager;
    /**
     * Set once delayInterstitial has created handler, so the cleanup code touches handler only
     * when it exists.
     */
    boolean hasHandler=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        String themekey=prefs.getString("themekey","default");
        if (themekey.equals("default")) {
            theme = "default";
            setTheme(R.style.Default);
        } else if (themekey.equals("green")) {
            theme = "green";
            setTheme(R.style.Green);
        } else if (themekey.equals("teal")) {
            theme = "teal";
            setTheme(R.style.Teal);
        } else if (themekey.equals("purple")) {
            theme = "purple";
            setTheme(R.style.Purple);
        } else if (themekey.equals("blue")) {
            theme = "blue";
            setTheme(R.style.Blue);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.reciever);

        infoip =  findViewById(R.id.infoip);
        receivedText =findViewById(R.id.text2);
        lastReceivedText =  findViewById(R.id.text3);
        senttext = findViewById(R.id.sent);

        spinner=findViewById(R.id.progress);
        // MULTIPLY with white multiplies each channel by one, so the spinner drawable keeps its
        // own colours.
        spinner.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        scrollrec2=findViewById(R.id.scrollrec2);
        scrollsent2=findViewById(R.id.scrollsent2);

        //Get the bluetooth device details
        Intent newint = getIntent();
        btaddress = newint.getStringExtra(TabFragment1.EXTRA_ADDRESS); //receive the address of the bluetooth device
        btname = newint.getStringExtra(TabFragment1.BLUETOOTH_NAME);
        getSupportActionBar().setTitle(btname);

        ll=findViewById(R.id.linearlayout2);
        if (theme.contains("default")){
            ll.setBackground(getResources().getDrawable(R.drawable.divider_shape));
        } else if (theme.contains("green")){
            ll.setBackground(getResources().getDrawable(R.drawable.divider_shapegr));
        } else if (theme.contains("teal")){
            ll.setBackground(getResources().getDrawable(R.drawable.divider_shapete));
        } else if (theme.contains("purple")){
            ll.setBackground(getResources().getDrawable(R.drawable.divider_shapepu));
        } else if (theme.contains("blue")){
            ll.setBackground(getResources().getDrawable(R.drawable.divider_shapebl));
        }

        // The address lookup runs first; the server thread and the Bluetooth connection start only
        // from its onPostExecute, once an address is found.
        new getIpAddress().execute();

        interstitialManager=new IronSourceInterstitialManager(this);
        interstitialManager.initializeIronSource();
        // Here the banner loads at once, without waiting for the Bluetooth connection.
        loadBanner();

    }
    /**
     * Closes the Bluetooth socket, then the server socket. Closing the server socket makes the
     * blocked accept() in SocketServerThread throw, which ends its loop through the outer catch.
     */
    public void Disconnect() {
        if (serverSocket!=null || btSocket != null)
        {
            try
            {
                if (btSocket != null) {
                    btSocket.close();
                }
                if (serverSocket != null) {
                    serverSocket.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Explains the two-phone setup: the other phone uses 'Send Over Internet' with the address
     * shown on this screen.
     */
    private void info(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("1. Note down the address.\n\n2. Open app in another phone And select 'Send Over Internet'.\n\n3. Put address in address bar.\n\n4. Now type Command for Device.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }});

        alertDialog.show();
    }


    private class getIpAddress extends AsyncTask<Void, Void, String> {
        String ip = "";

        @Override
        protected void onPreExecute() {
            spinner.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(Void... params)  {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                while (interfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = interfaces.nextElement().getInetAddresses();

                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        // Keeps only private-range addresses (10/8, 172.16/12, 192.168/16, plus
                        // IPv6 site-local), so loopback and public addresses are skipped.
                        if (inetAddress.isSiteLocalAddress()) {
                            ip = ip + inetAddress.getHostAddress() + "  ";
                        }
                    }

                }

            } catch (SocketException e) {
                e.printStackTrace();
                // The error is appended after any addresses already collected, so the result
                // starts with the marker only when the failure came before the first address was
                // found.
                ip = ip + "Something Wrong!! " + e.toString() + " ";
            }

            return ip;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            spinner.setVisibility(View.GONE);

            // Both an empty result and the error marker count as failure; the dialog cannot be
            // cancelled, and its OK button finishes the activity.
            if (s.isEmpty() || s.startsWith("Something Wrong!!")) {
                infoip.setText("Not Found !!");
                final AlertDialog alertDialog = new AlertDialog.Builder(Reciever.this).create();
                alertDialog.setTitle("Oops..!!");
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Something worng !\nPlease check your Connection.\n" + s);
                alertDialog.setIcon(R.drawable.ic_launcher);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }});

                alertDialog.show();

            } else {
                // The server thread starts before the Bluetooth connect, so text can arrive before
                // btSocket is set; SendToRobo writes only when btSocket is non-null.
                Thread socketServerThread = new Thread(new SocketServerThread());
                socketServerThread.start();
                new ConnectBT().execute();
                infoip.setText(s);
            }
        }
    }
    private void viobrate(){
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // The stored boolean is turned into text before the comparison; with the default of true,
        // the phone vibrates for 200 ms unless the preference is false.
        String state = String.valueOf(prefs.getBoolean("state", true));
        if(state.equals("true")) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }
    }
    /**
     * Shows an interstitial 240000 ms (4 minutes) after a failed send; onDestroy and onBackPressed
     * remove the callback when hasHandler is set.
     */
    public void delayInterstitial(){
        hasHandler=true;
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialManager.showInterstitialAd();
            }
        },240000L);
    }

    private class SocketServerThread extends Thread {
        /**
         * TCP port that the other phone connects to, at an address shown from getIpAddress.
         */
        static final int SocketServerPORT = 1999;

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(SocketServerPORT);

                // Loops until accept() throws, which happens once Disconnect closes serverSocket;
                // the outer catch then ends the thread.
                while (true) {
                    Socket socket = serverSocket.accept();

                    // Each client is served once: only the first line is read, then its socket is
                    // closed. An I/O error here drops just that client and the loop keeps
                    // accepting.
                    try {
                        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        final String returnMsg = in.readLine();
                        socket.close();
                        // This loop runs on a background thread, so the view updates and the
                        // AsyncTask start are posted to the UI thread.
                        Reciever.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lastReceivedText.setText(returnMsg);
                                // readLine strips the line terminator and SendToRobo adds none, so
                                // the Bluetooth device gets the text without a newline.
                                new SendToRobo(lastReceivedText.getText().toString()).execute();
                                // The received log grows by appending to its current text;
                                // SendToRobo.onPostExecute then scrolls it to the bottom.
                                receivedText.setText(receivedText.getText().toString() + "Received: " + returnMsg + "\n");
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater blowup = new MenuInflater(getApplication());
        blowup.inflate(R.menu.info_1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info:
                info();
                return true;
            case android.R.id.home:
                // Up destroys the banner and finishes; any pending interstitial is removed in
                // onDestroy.
                IronSource.destroyBanner(bannerLayout);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds a banner to its container, loads the "BannerNetwork" placement and attaches a listener
     * whose callbacks do nothing.
     */
    private void loadBanner() {
        FrameLayout parent = findViewById(R.id.is_banner_container_network);
        bannerLayout= IronSource.createBanner(this, ISBannerSize.BANNER);
        parent.addView(bannerLayout);
        IronSource.loadBanner(bannerLayout,"BannerNetwork");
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
     * Removes any pending interstitial, destroys the banner and closes both sockets, which also
     * stops the server thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasHandler) {
            handler.removeCallbacksAndMessages(null);
        }
        IronSource.destroyBanner(bannerLayout);
        Disconnect();
    }

    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(bannerLayout);
        if (hasHandler){
            handler.removeCallbacksAndMessages(null);
        }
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
     * Connects to the Bluetooth device on a background thread while a progress dialog is shown; on
     * failure the dialog's EXIT button finishes the activity.
     */
    private class ConnectBT extends AsyncTask<Void, Void, Void> {
        private boolean ConnectSuccess = true;
        private String error;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(Reciever.this, "Connecting to Bluetooth device", "Please wait !!!");       //show a progress dialog

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Skips opening a new socket when one already exists and is marked connected.
                if (btSocket == null || !isBtConnected) {
                    myBluetooth = BluetoothAdapter.getDefaultAdapter();//get the mobile bluetooth device
                    BluetoothDevice dispositivo = myBluetooth.getRemoteDevice(btaddress);

                    btSocket = dispositivo.createInsecureRfcommSocketToServiceRecord(myUUID);//create a RFCOMM (SPP) socket

                    // Discovery is cancelled before connect() because an active scan slows down
                    // the connection.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    btSocket.connect();//start connection
                }
            } catch (IOException e) {
                e.printStackTrace();
                ConnectSuccess = false;
                error = "Connection Failed !\n" + e.toString() + " ";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (!ConnectSuccess) {
                final AlertDialog alertDialog = new AlertDialog.Builder(Reciever.this).create();
                alertDialog.setTitle("Unable to connect..!!");
                alertDialog.setMessage(error);
                alertDialog.setButton("EXIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            } else {
                Toast.makeText(Reciever.this, "Connected", Toast.LENGTH_LONG).show();
                // Set only after a successful connect; doInBackground checks it so it does not
                // connect again.
                isBtConnected = true;
            }
            progress.dismiss();
        }
    }

    /**
     * Writes one received line to the Bluetooth socket off the UI thread and reports the result in
     * the sent log; SentSuccess starts true and turns false only when the write throws.
     */
    public class SendToRobo extends AsyncTask<Void, Void, Void> {

        private String data;
        AlertDialog alertDialog2;
        private boolean SentSuccess = true;
        String response = "";

        public SendToRobo(String data) {

            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // While btSocket is still null nothing is written and SentSuccess stays true.
            if (btSocket != null) {
                try {
                    btSocket.getOutputStream().write(data.getBytes());

                } catch (IOException e) {
                    response = ("Something wrong... \n" + e.toString());
                    SentSuccess = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Both logs are scrolled to the bottom so the newest received and sent lines are
            // visible.
            scrollrec2.fullScroll(View.FOCUS_DOWN);
            scrollsent2.fullScroll(View.FOCUS_DOWN);

            // On failure: vibrate, show the error, schedule the interstitial, set the subtitle and
            // append the error to the sent log. On success: vibrate, set the subtitle to "Sent"
            // and append the data with a "Sent:> " prefix.
            if (!SentSuccess) {
                viobrate();
                alertDialog2 = new AlertDialog.Builder(Reciever.this).create();
                alertDialog2.setTitle("Oops..!!");

                alertDialog2.setMessage(response);
                alertDialog2.setIcon(R.drawable.ic_launcher);
                alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog2.dismiss();
                    }
                });
                alertDialog2.show();
                delayInterstitial();
                getSupportActionBar().setSubtitle("Connection Failed !");
                senttext.setText(senttext.getText().toString() + response + "\n");
            } else {
                viobrate();


                getSupportActionBar().setSubtitle("Sent");

                senttext.setText(senttext.getText().toString() + "Sent:> " + data + "\n");

            }
            super.onPostExecute(result);
        }


    }


}
