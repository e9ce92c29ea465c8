package com.evrolix.hc05.bluetooth.arduino.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J1 start, J2 paired devices, J3 enable and permissions, J4 choosing a function; no adapter; banner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        adapter = Devices.setUp();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Devices.idle();
        return activity;
    }

    private static ListView pairedList(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static void tap(ListView list, int position) {
        ListAdapter rows = list.getAdapter();
        list.performItemClick(rows.getView(position, null, list), position, position);
        Devices.idle();
    }

    @Test
    public void launcherIntentOpensBothTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        Devices.idle();

        assertEquals(MainActivity.class, activity.getClass());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.list));
        assertNotNull(activity.findViewById(R.id.wich));
    }

    @Test
    public void pairedDevicesAreListedAsNameAndAddress() {
        Devices.bond(Devices.device("HC-05", "98:D3:31:F5:12:34"), Devices.device("HC-06", "00:21:13:00:AB:CD"));
        ListView list = pairedList(start());

        assertEquals(2, list.getAdapter().getCount());
        assertTrue(java.util.Set.of("HC-05\n98:D3:31:F5:12:34", "HC-06\n00:21:13:00:AB:CD")
                .containsAll(java.util.List.of(list.getAdapter().getItem(0), list.getAdapter().getItem(1))));
    }

    @Test
    public void noPairedDeviceShowsTheHint() {
        MainActivity activity = start();

        TextView message = activity.findViewById(R.id.txt_msg);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No Paired Devices yet\nScan for new Devices", message.getText().toString());
        assertEquals(0, pairedList(activity).getAdapter().getCount());
    }

    @Test
    public void bluetoothOffShowsThePromptThenAnAcceptedEnableListsTheDevices() {
        shadowOf(adapter).setEnabled(false);
        Devices.bond(Devices.device("HC-05", "98:D3:31:F5:12:34"));
        MainActivity activity = start();

        TextView message = activity.findViewById(R.id.txt_msg);
        assertEquals("Bluetooth not enabled !", message.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sender).getVisibility());
        assertNull(pairedList(activity).getAdapter());

        activity.findViewById(R.id.btn_enable).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Devices.idle();

        assertEquals("HC-05\n98:D3:31:F5:12:34", pairedList(activity).getAdapter().getItem(0));
    }

    @Test
    public void phoneWithoutBluetoothShowsThePromptInsteadOfStopping() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        MainActivity activity = start();

        assertEquals("Bluetooth not enabled !", ((TextView) activity.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sender).getVisibility());
        activity.findViewById(R.id.myFAB).performClick();
        assertEquals("Bluetooth not enabled!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        CompoundButton scan = activity.findViewById(R.id.wich);
        scan.setChecked(true);
        assertEquals("Bluetooth not enabled!", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isChecked());
    }

    @Test
    public void comingBackToTheListKeepsOneBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume().pause().resume();

        ViewGroup banners = controller.get().findViewById(R.id.is_banner_ad_container);
        assertEquals(1, banners.getChildCount());
    }

    @Test
    public void cancelledEnableRequestShowsItsToast() {
        shadowOf(adapter).setEnabled(false);
        MainActivity activity = start();

        activity.findViewById(R.id.btn_enable).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Devices.idle();

        assertEquals("You can not use Bluetooth services until you turn it On.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionGivenToTheActivityShowsThePermissionDeniedDialog() {
        MainActivity activity = start();

        activity.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Devices.idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission Denied", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void tappingADeviceOffersTheFunctionsAndGamepadOpensRemoteControl() {
        Devices.bond(Devices.device("HC-05", "98:D3:31:F5:12:34"));
        MainActivity activity = start();

        tap(pairedList(activity), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Connect to HC-05\n", ((TextView) dialog.findViewById(R.id.dialog_heading)).getText().toString());
        ListView functions = dialog.findViewById(R.id.listfunction);
        assertEquals(7, functions.getAdapter().getCount());
        View gamepadRow = functions.getAdapter().getView(2, null, functions);
        assertEquals("Gamepad", ((TextView) gamepadRow.findViewById(R.id.title)).getText().toString());

        tap(functions, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteControl.class.getName(), opened.getComponent().getClassName());
        assertEquals("98:D3:31:F5:12:34", opened.getStringExtra(TabFragment1.EXTRA_ADDRESS));
    }
}
