/*
 * Screen that initializes the connector. One SilosConnectorApi is built in onCreate and reused. A
 * button click shows a blocking progress dialog and passes mHandler to initialize. The result
 * comes back as a HandleResponse in a handler message. The handler closes the dialog and shows
 * success for result code 0, otherwise the result string.
 */
package com.nhncorp.hangame.android.silos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.model.HandleResponse;
import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;
import com.nhncorp.ixrorio.android.util.Log;

public class SilosInitialActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial);

		api = new SilosConnectorApi(this, appSvcId, DeviceInfoUtil
				.getDeviceId(getApplicationContext()));

		// The handler is created in onCreate on the main thread, so its messages are handled there
		// and may touch views; it must exist before any click passes it to initialize.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				TextView initialText = (TextView) findViewById(R.id.initial_status);

				// dialog is only assigned in the click listener, so this dismissal relies on a
				// message arriving after a click.
				dialog.dismiss();

				HandleResponse response = (HandleResponse) msg.obj;

				if (response.getResultCode() == 0) {
					initialText.setText("초기화성공");
					Toast.makeText(SilosInitialActivity.this, "초기화 성공",
							Toast.LENGTH_LONG).show();
				} else {
					initialText.setText(response.getResultString());
					Toast.makeText(SilosInitialActivity.this, "초기화 실패",
							Toast.LENGTH_LONG).show();

				}
			}
		};
		Button initialBtn = (Button) findViewById(R.id.initial_btn);
		initialBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					dialog = ProgressDialog.show(SilosInitialActivity.this, "",
							"Please wait for few seconds...", true);

					Log.i("SILOS", "initial Start");
					api.initialize(mHandler, SilosInitialActivity.this);
					Log.i("SILOS", "initial end");
				} catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}

					Toast.makeText(SilosInitialActivity.this, e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private SilosConnectorApi api = null;
	ProgressDialog dialog = null;
	private Handler mHandler;
	private int appSvcId = 1001; // 서비스 번호
}
