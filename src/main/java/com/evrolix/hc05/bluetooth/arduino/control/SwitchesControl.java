/*
 * Shows ten on/off switches that send text commands, set by the user, over a Bluetooth RFCOMM
 * socket to one remote device. onCreate reads the device address and name from the launching
 * intent and labels each switch from shared preferences. It then starts ConnectBT, which opens the
 * socket off the UI thread and, only on success, makes the switches clickable and loads the
 * banner. Each toggle looks up its on or off command in preferences and writes it to the shared
 * btSocket. A write failure goes through connectionError, which shows a dialog that closes the
 * screen and schedules an interstitial four seconds later; onDestroy closes the socket.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import java.io.IOException;
import java.util.UUID;

public class SwitchesControl extends AppCompatActivity {
	/**
	 * Hardware address of the remote device, taken from the launching intent; ConnectBT passes it
	 * to getRemoteDevice to find the device to open.
	 */
	String address = null;
	private ProgressDialog progress;
	BluetoothAdapter myBluetooth = null;
	/**
	 * The one socket shared by the connect task, every switch listener and Disconnect. It stays
	 * null until ConnectBT creates it, and while it is null the listeners send nothing.
	 */
	BluetoothSocket btSocket = null;
	/**
	 * Set true only in ConnectBT.onPostExecute after a successful connect; doInBackground skips
	 * reconnecting when a socket exists and this is already true.
	 */
	private boolean isBtConnected = false;
	/**
	 * The standard Serial Port Profile UUID, used to open an RFCOMM serial channel to the device.
	 */
	static final UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * The preference index is offset by one: simpleSwitch uses index 1 and simpleSwitchK uses
	 * index K+1, so simpleSwitch4 reads switchon5name, switchon5 and switchoff5.
	 */
	SwitchCompat simpleSwitch,simpleSwitch1,simpleSwitch2,simpleSwitch3,simpleSwitch4,simpleSwitch5,simpleSwitch6,simpleSwitch7,simpleSwitch8,simpleSwitch9;
	String btname;
	IronSourceBannerLayout bannerLayout;
	IronSourceInterstitialManager interstitialManager;
	SeekBar brightness;
	/**
	 * Holds the text of the last write failure; each catch block rebuilds it and passes it to
	 * connectionError, which uses it as the dialog title.
	 */
	String errorcon;
	/**
	 * Created anew by each delayInterstitial call on the calling thread's looper, and holds the
	 * pending interstitial runnable until it fires or onBackPressed removes it.
	 */
	Handler handler;
	boolean hasHandler = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// themes
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored name picks one of five styles; any other name leaves the theme declared for
		// the activity unchanged.
		String name = sharedPref.getString("themekey", "default");

		if (name.equals("default"))
			setTheme(R.style.SubDefault);
		else if (name.equals("green"))
			setTheme(R.style.SubGreen);
		else if (name.equals("teal"))
			setTheme(R.style.SubTeal);
		else if (name.equals("purple"))
			setTheme(R.style.SubPurple);
		else if (name.equals("blue"))
			setTheme(R.style.SubBlue);

		// The theme must be set before super.onCreate and setContentView, so that the chosen style
		// applies to the views inflated below.
		super.onCreate(savedInstanceState);

		Intent newint = getIntent();
		// Both extras come from the launching screen under keys defined in TabFragment1. The
		// address is what ConnectBT uses to look up the device, and the name becomes the action
		// bar title.
		address = newint.getStringExtra(TabFragment1.EXTRA_ADDRESS);
		btname = newint.getStringExtra(TabFragment1.BLUETOOTH_NAME);

		getSupportActionBar().setTitle(btname);

		setContentView(R.layout.switches_control);

		// The layout IDs wich to wich9 map in order to the ten switch fields.
		simpleSwitch = findViewById(R.id.wich);
		simpleSwitch1 = findViewById(R.id.wich1);
		simpleSwitch2 = findViewById(R.id.wich2);
		simpleSwitch3 = findViewById(R.id.wich3);
		simpleSwitch4 = findViewById(R.id.wich4);
		simpleSwitch5 = findViewById(R.id.wich5);
		simpleSwitch6 = findViewById(R.id.wich6);
		simpleSwitch7 = findViewById(R.id.wich7);
		simpleSwitch8 = findViewById(R.id.wich8);
		simpleSwitch9 = findViewById(R.id.wich9);

		// Labels come from the preferences switchon1name to switchon10name, falling back to
		// Switch1 to Switch10 when a name was never saved.
		simpleSwitch.setText(sharedPref.getString("switchon1name", "Switch1"));
		simpleSwitch1.setText(sharedPref.getString("switchon2name", "Switch2"));
		simpleSwitch2.setText(sharedPref.getString("switchon3name", "Switch3"));
		simpleSwitch3.setText(sharedPref.getString("switchon4name", "Switch4"));
		simpleSwitch4.setText(sharedPref.getString("switchon5name", "Switch5"));
		simpleSwitch5.setText(sharedPref.getString("switchon6name", "Switch6"));
		simpleSwitch6.setText(sharedPref.getString("switchon7name", "Switch7"));
		simpleSwitch7.setText(sharedPref.getString("switchon8name", "Switch8"));
		simpleSwitch8.setText(sharedPref.getString("switchon9name", "Switch9"));
		simpleSwitch9.setText(sharedPref.getString("switchon10name", "Switch10"));

		// The interstitial manager is created and initialized before the connection starts, so
		// connectionError can show an ad later.
		interstitialManager = new IronSourceInterstitialManager(this);
		interstitialManager.initializeIronSource();

		// Runs the connection asynchronously, so onCreate returns at once while all switches are
		// still unclickable.
		new ConnectBT().execute();

		RelativeLayout lay = findViewById(R.id.rlay);
		// Taps on the background layout only remind the user to connect; they do not retry the
		// connection.
		lay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				msg("Make sure you are connected to the device.");
			}
		});

		// Each switch starts unchecked and unclickable; ConnectBT.onPostExecute makes them
		// clickable only after a successful connect.
		simpleSwitch.setChecked(false);
		simpleSwitch.setClickable(false);
		// Fires on every checked change. When checked it writes the switchon1 preference string
		// (default ON1); when unchecked it writes switchoff1 (default OFF1).
		simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Preferences are read on every toggle, so commands edited in the settings
					// screen take effect without reopening this screen.
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					// Without a socket, the toggle changes only the UI state and nothing is sent.
					if (btSocket != null)
					{
						try
						{
							// getBytes uses the platform default charset, and no terminator is
							// appended, so the receiver gets exactly the configured text.
							btSocket.getOutputStream().write(sharedPref.getString("switchon1","ON1").getBytes());
							// On the on path the vibration happens only after the write succeeds.
							viobrator();
						}
						catch (IOException e)
						{
							// Any write failure is treated as a lost connection: connectionError
							// shows a dialog whose OK button finishes the activity.
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try{
							// On the off path the vibration comes before the write, so it fires
							// even when the write then fails.
							viobrator();
							// Sends switchoff1, or OFF1 when that preference is unset.
							btSocket.getOutputStream().write(sharedPref.getString("switchoff1","OFF1").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch1.setChecked(false);
		simpleSwitch1.setClickable(false);
		// Same pattern as the first switch with index 2: switchon2 (default ON2) when checked and
		// switchoff2 (default OFF2) when unchecked.
		simpleSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{

							btSocket.getOutputStream().write(sharedPref.getString("switchon2","ON2").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff2","OFF2").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch2.setChecked(false);
		simpleSwitch2.setClickable(false);
		// Same pattern with index 3: switchon3 (default ON3) and switchoff3 (default OFF3).
		simpleSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon3","ON3").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff3","OFF3").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch3.setChecked(false);
		simpleSwitch3.setClickable(false);
		// Same pattern with index 4: switchon4 (default ON4) and switchoff4 (default OFF4).
		simpleSwitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon4","ON4").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff4","OFF4").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch4.setChecked(false);
		simpleSwitch4.setClickable(false);
		// Same pattern with index 5: switchon5 (default ON5) and switchoff5 (default OFF5).
		simpleSwitch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon5","ON5").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff5","OFF5").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch5.setChecked(false);
		simpleSwitch5.setClickable(false);
		// Same pattern with index 6: switchon6 (default ON6) and switchoff6 (default OFF6).
		simpleSwitch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon6","ON6").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff6","OFF6").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch6.setChecked(false);
		simpleSwitch6.setClickable(false);
		// Same pattern with index 7: switchon7 (default ON7) and switchoff7 (default OFF7).
		simpleSwitch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon7","ON7").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff7","OFF7").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch7.setChecked(false);
		simpleSwitch7.setClickable(false);
		// Same pattern with index 8: switchon8 (default ON8) and switchoff8 (default OFF8).
		simpleSwitch7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon8","ON8").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff8","OFF8").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch8.setChecked(false);
		simpleSwitch8.setClickable(false);
		// Same pattern with index 9: switchon9 (default ON9) and switchoff9 (default OFF9).
		simpleSwitch8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon9","ON9").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff9","OFF9").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});

		simpleSwitch9.setChecked(false);
		simpleSwitch9.setClickable(false);
		// Last switch, index 10: switchon10 (default ON10) and switchoff10 (default OFF10).
		simpleSwitch9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							btSocket.getOutputStream().write(sharedPref.getString("switchon10","ON10").getBytes());
							viobrator();
						}
						catch (IOException e)
						{
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}else {
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SwitchesControl.this);
					if (btSocket!=null){
						try
						{
							viobrator();
							btSocket.getOutputStream().write(sharedPref.getString("switchoff10","OFF10").getBytes());
						}
						catch (IOException e){
							errorcon = "Connection Failed !\n" + e.toString() + " ";
							connectionError(errorcon);
							msg("Oops! Something went wrong.");
						}
					}
				}
			}
		});
	}

	/**
	 * Creates a standard-size banner, adds it to the is_banner_container_switches frame and
	 * requests an ad for the BannerSwitches placement. ConnectBT calls this only after a
	 * successful connect, so bannerLayout is assigned only here.
	 */
	private void loadBanner()
	{
		FrameLayout container = findViewById(R.id.is_banner_container_switches);
		bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
		container.addView(bannerLayout);
		IronSource.loadBanner(bannerLayout, "BannerSwitches");

		// The listener is attached after the load request. All six callbacks are empty, so load
		// results and clicks change nothing on this screen.
		bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {

			@Override
			public void onAdLoaded(AdInfo adInfo)
			{
				// called after a banner ad has been successfully loaded
			}
			@Override
			public void onAdLoadFailed(IronSourceError error)
			{
				// called after a banner has attempted to load an ad but failed.
			}
			@Override
			public void onAdClicked(AdInfo adInfo)
			{
				// called after a banner has been clicked.
			}
			@Override
			public void onAdScreenPresented(AdInfo adInfo)
			{
				// called when a banner is about to present a full screen content.
			}
			@Override
			public void onAdScreenDismissed(AdInfo adInfo)
			{
				// called after a full screen content has been dismissed
			}
			@Override
			public void onAdLeftApplication(AdInfo adInfo)
			{
				// called when a user would be taken out of the application context.
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflates menu_1 with an inflater built from the application context; returning true
		// makes the menu shown.
		MenuInflater menuInflater = new MenuInflater(getApplication());
		menuInflater.inflate(R.menu.menu_1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.code:
				Intent intent = new Intent(SwitchesControl.this, LEDCode.class);
				// Opens LEDCode with the integer extra NUMBER set to 3; LEDCode decides what to do
				// with the value.
				intent.putExtra("NUMBER", 3);
				startActivity(intent);
				return true;
			case R.id.setting:
				Intent intent1 = new Intent(SwitchesControl.this, PrefSwitch.class);
				startActivity(intent1);
				return true;
			// The up arrow destroys the banner and finishes the screen; unlike onBackPressed, it
			// leaves any scheduled interstitial runnable in place.
			case android.R.id.home:
				IronSource.destroyBanner(bannerLayout);
				finish();
				return true;
		}
		// Items not matched above go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a long toast; used for connection status and error messages throughout the class.
	 */
	private void msg(String s) {
		Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Closes the shared socket if one was ever created; a close failure only shows a toast, and
	 * btSocket keeps its reference.
	 */
	private void Disconnect() {
		if (btSocket != null) {
			try {
				btSocket.close();
			} catch (IOException e) {
				msg("Something Wrong..!!");
			}
		}
	}

	/**
	 * Only defers to the superclass, so the connection stays open while the activity is stopped
	 * and is closed in onDestroy.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	// connects to the device in the background and enables the switches on success
	private class ConnectBT extends AsyncTask<Void, Void, Void>  {
		/**
		 * Starts true and is cleared only by an IOException in doInBackground, so it decides which
		 * branch onPostExecute takes.
		 */
		private boolean ConnectSuccess = true;
		private String error;

		/**
		 * Runs on the UI thread before the background work. The dialog is dismissed at the end of
		 * onPostExecute in both outcomes.
		 */
		@Override
		protected void onPreExecute()  {
			progress = ProgressDialog.show(SwitchesControl.this, "Connecting...", "Please wait !!!");
		}

		/**
		 * Runs on a worker thread because connect blocks until the link is up or fails.
		 */
		@Override
		protected Void doInBackground(Void... devices) {
			try
			{
				// Skips all setup when a socket already exists and a connection was already
				// confirmed.
				if (btSocket==null || !isBtConnected)
				{
					myBluetooth = BluetoothAdapter.getDefaultAdapter();
					BluetoothDevice dispositivo = myBluetooth.getRemoteDevice(address);
					btSocket = dispositivo.createInsecureRfcommSocketToServiceRecord(myUUID);
					// Discovery is cancelled before connecting, because an active device scan
					// slows or disrupts connection attempts.
					BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
					// Blocks until connected. A failure throws IOException, which the catch below
					// turns into the error text.
					btSocket.connect();
				}
			}
			catch (IOException e)
			{
				ConnectSuccess = false;
				// For example, a refused connection gives "Connection Failed !" on one line,
				// followed by the exception's toString and a trailing space.
				error = "Connection Failed !\n" + e.toString() + " ";
			}
			return null;
		}
		/**
		 * Runs on the UI thread, so it can safely touch views and show dialogs.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// On failure, a non-cancelable dialog shows the error text, and its OK button closes
			// the screen.
			if (!ConnectSuccess)
			{
				final AlertDialog alertDialog = new AlertDialog.Builder(SwitchesControl.this).create();
				alertDialog.setTitle("Unable to connect..!!");
				alertDialog.setCancelable(false);
				alertDialog.setMessage(error);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});

				alertDialog.show();
			} else {
				// On success the banner loads, all ten switches become clickable, a toast
				// confirms, and isBtConnected is set last.
				loadBanner();
				simpleSwitch.setClickable(true);
				simpleSwitch1.setClickable(true);
				simpleSwitch2.setClickable(true);
				simpleSwitch3.setClickable(true);
				simpleSwitch4.setClickable(true);
				simpleSwitch5.setClickable(true);
				simpleSwitch6.setClickable(true);
				simpleSwitch7.setClickable(true);
				simpleSwitch8.setClickable(true);
				simpleSwitch9.setClickable(true);
				msg("Connected");
				isBtConnected = true;
			}
			// Dismissed in both branches; on failure the alert dialog stays on screen after the
			// progress dialog closes.
			progress.dismiss();
		}
	}

	/**
	 * Schedules one interstitial 4000 ms later on the calling thread's looper. connectionError
	 * calls it after showing its dialog.
	 */
	public void delayInterstitial()
	{
		// delay interstitial
		hasHandler = true;
		// hasHandler records that handler now exists. onBackPressed reads it because handler stays null
		// until this first call.
		handler = new Handler();
		// The runnable stays queued until it fires or onBackPressed removes it with
		// removeCallbacksAndMessages.
		handler.postDelayed(new Runnable() {
			public void run() {
				interstitialManager.showInterstitialAd();
			}
		}, 4000);
	}

	/**
	 * Gives a 200 ms vibration unless the boolean preference state is false; a missing preference
	 * counts as true.
	 */
	private void viobrator(){
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		// Turning the boolean into a string and comparing it with "true" gives the same result as
		// testing the boolean directly.
		String state = String.valueOf(shared.getBoolean("state", true));
		if(state.equals("true")){
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// vibrate takes milliseconds, so 200 is a fifth of a second.
			v.vibrate(200);}
	}

	/**
	 * Handles a failed write: it vibrates, shows the error text as the title of a non-cancelable
	 * dialog, then schedules the interstitial.
	 */
	private void connectionError(String error){
		viobrator();
		final AlertDialog alertDialog = new AlertDialog.Builder(SwitchesControl.this).create();
		alertDialog.setTitle(error);
		alertDialog.setCancelable(false);
		alertDialog.setMessage("May be the connection has lost");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				alertDialog.dismiss();
				// Finishing the activity here leads to onDestroy, which destroys the banner and
				// closes the socket via Disconnect.
				finish();
			}
		});
		alertDialog.show();
		// Called right after show returns, so the four-second countdown starts while the dialog is
		// still on screen.
		delayInterstitial();
	}

	/**
	 * Destroys the banner first, then closes the socket through Disconnect.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		IronSource.destroyBanner(bannerLayout);
		Disconnect();
	}

	@Override
	public void onBackPressed()
	{
		// handler is non-null only after delayInterstitial has run, which is exactly when hasHandler is
		// true.
		if(hasHandler)
			handler.removeCallbacksAndMessages(null);
		// Destroys the banner and finishes without calling super, so this replaces the default
		// back handling.
		IronSource.destroyBanner(bannerLayout);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards resume to the IronSource SDK so its ads follow this activity's lifecycle.
		IronSource.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause to the IronSource SDK, matching the resume call above.
		IronSource.onPause(this);
	}
}
