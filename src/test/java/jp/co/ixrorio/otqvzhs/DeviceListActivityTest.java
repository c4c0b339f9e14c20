/*
 * Tests the Bluetooth device picker from discovery to result. With permissions granted and the
 * adapter on, a named remote device is announced through an ACTION_FOUND broadcast. The list must
 * then end with "name\naddress". Tapping that entry opens a confirmation, and its positive button
 * must finish the screen with RESULT_OK and the address in "device_address".
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	@Test
	public void aFoundHostIsListedAndChosenAfterConfirming() {
		Screens.boot();
		// Connect and scan permissions are granted before the screen is shown.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.enable();
		suvDeviceListActivity screen = Screens.show(suvDeviceListActivity.class, null).get();

		BluetoothDevice host = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(host).setName("HOST");
		// The broadcast carries the device as EXTRA_DEVICE, and the test idles before reading the
		// list so the broadcast can be delivered.
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, host));
		Screens.idle(0);
		ListView list = (ListView) screen.findViewById(R.id.device_listview);
		// The last entry is checked because the found device need not be the only one listed.
		assertEquals("HOST\n00:11:22:33:44:55", list.getAdapter().getItem(list.getAdapter().getCount() - 1));

		shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The device is only chosen once the dialog's positive button is pressed; tapping the list
		// item alone does not end the screen.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("00:11:22:33:44:55", shadowOf(screen).getResultIntent().getStringExtra("device_address"));
	}
}
