/*
 * Lists Bluetooth devices the user can pick as a host. Bonded devices are listed first, then
 * devices reported by discovery through the SessionHelper listener are appended. Each row joins
 * the device name and address with a newline. Tapping a row asks for confirmation, and on yes the
 * address is returned to the caller as the device_address extra with RESULT_OK. Leaving any other
 * way keeps RESULT_CANCELED, and discovery is stopped when the activity is destroyed.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.api.Log;

public class suvDeviceListActivity extends Activity implements SDartsConst, ResourcesConst {
	private ArrayAdapter<String> foundDeviceAdapter;
	private SessionHelper sessionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suv_device_list);
		// Set first, so every exit other than confirming a device reports cancellation to the
		// caller.
		setResult(Activity.RESULT_CANCELED);

		// The listener is registered before discovery starts at the end of onCreate, so found
		// devices reach addToAdapter.
		sessionHelper = SessionHelper.getInstance();

		// リスナー設定
		sessionHelper.setListener(sessionListener);

		foundDeviceAdapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1);

		// ペアリング済みデバイスの情報を取得
		Set<BluetoothDevice> peeringDevices = sessionHelper.getBondedDevice();
		// ペアリング済みデバイスはあるか確認 あった場合foundDeviceAdapterに追加
		if (peeringDevices != null && peeringDevices.size() > 0) {
			// Bonded devices are added before discovery runs, so they appear at the top of the
			// list.
			for (BluetoothDevice device : peeringDevices) {
				addToAdapter(device);
			}
		}

		// リストの表示に使用するListAdapterと項目選択処理をセット
		ListView deviceListView = (ListView) findViewById(R.id.device_listview);
		deviceListView.setAdapter(foundDeviceAdapter);
		deviceListView.setOnItemClickListener(itemClickListener);

		// プログレスバーを表示
		ProgressBar barProgress = (ProgressBar) findViewById(R.id.progressBar1);
		barProgress.setVisibility(View.VISIBLE);

		// キャンセルボタンのclickリスナー
		Button closeButton = (Button) findViewById(R.id.btn_stop_peering);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DartsSound.getInstance().se(115);
				finish();
			}
		});

		// サーチ開始
		sessionHelper.startDiscovery(suvDeviceListActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Stops the search that onCreate started, whatever way the screen is closed.
		sessionHelper.stopDiscovery(suvDeviceListActivity.this);
		super.onDestroy();
	}

	/**
	 * Called both from onCreate and from the session listener, and synchronized on the activity so
	 * these adds do not interleave.
	 */
	private synchronized void addToAdapter(BluetoothDevice device) {
		String name = device.getName();
		// An empty name is replaced with a placeholder, so each row still has a name part before
		// the address.
		if (Utils.isEmptyString(name)) {
			name = getString(R.string.bluetooth_unknown_device_name);
		}
		String str = name + "\n" + device.getAddress();

		foundDeviceAdapter.add(str);
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

			// テキストにはデバイス名とアドレスが入っているので、
			// アドレスの方をインテントに設定してコール元に渡す
			final String deviceInfos[] = foundDeviceAdapter.getItem(pos).split("\n");

			// The row is split back into name and address at the newline that addToAdapter
			// inserted.
			Log.d("DARTS", "Selected Host :" + Arrays.toString(deviceInfos));

			// 選択したデバイスへの接続確認ダイアログを表示
			if (deviceInfos.length == 2) {
				new AlertDialog.Builder(suvDeviceListActivity.this)
						.setTitle(deviceInfos[0])
						.setMessage(R.string.dialog_message_bt_conenct_confirm)
						.setPositiveButton(R.string.dialog_button_yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Discovery is stopped before the address is returned;
										// onDestroy stops it again.
										DartsSound.getInstance().se(103);
										sessionHelper.stopDiscovery(suvDeviceListActivity.this);
										Intent intent = new Intent();

										// The caller reads the chosen device's address from this
										// extra.
										intent.putExtra("device_address", deviceInfos[1]);
										setResult(Activity.RESULT_OK, intent);
										finish();
									}
								}).setNegativeButton(R.string.dialog_button_no,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										DartsSound.getInstance().se(105);
									}
								}).setCancelable(true).create().show();
			}
		}
	};

	private final SessionHelper.SessionListener sessionListener = new SessionHelper.SessionListener() {
		@Override
		public void onFoundDevice(BluetoothDevice device) {
			// Each device that discovery reports is appended to the list shown to the user.
			Log.d(this.getClass().getSimpleName(), "onFoundDevice:" + device.getName() + "["
					+ device.getAddress() + "]");
			addToAdapter(device);
		}

		@Override
		public void playerConnected(String name, ArrayList<String> players) {

		}

		@Override
		public boolean playerDisconnected(String id, ArrayList<String> players) {
			// Apart from onFoundDevice, the callbacks do nothing here, and the ones that return a
			// boolean return true.
			return true;
		}

		@Override
		public boolean serverLost() {
			return true;
		}

		@Override
		public boolean messageReceived(long sno, String message, ArrayList<String> players) {
			// 接続中ではないので、処理なし
			return true;
		}

		@Override
		public void onGetPlayerInfo(String message, String nickName, long sno) {

		}

		@Override
		public void onErrorEvent(BtErrorEvent type) {

		}
	};
}
