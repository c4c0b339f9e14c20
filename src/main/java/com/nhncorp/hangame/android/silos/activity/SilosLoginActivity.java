/*
 * Login screen. onCreate checks that the connector was initialized and closes the screen if it was
 * not. A click builds a ClientConnectorExImpl from the configured server address and port and the
 * device id, then calls Login. Login's callback turns the result map's retCode and retString into
 * a HandleResponse and posts it to mHandler. The handler closes the progress dialog and shows the
 * outcome. On success it logs the length of the session auth data.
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
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.client.config.ISilosConfig;
import com.nhncorp.hangame.android.silos.client.config.SilosConfigFactory;
import com.nhncorp.hangame.android.silos.model.HandleResponse;
import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;
import com.nhncorp.ixrorio.android.util.Log;

import java.util.HashMap;

public class SilosLoginActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		api = new SilosConnectorApi(this, appSvcId, DeviceInfoUtil
				.getDeviceId(getApplicationContext()));

		if(api.isInitialized() == false) {
			Toast.makeText(this, "Initial Fail",
					Toast.LENGTH_LONG).show();
			// finish only schedules the close, so the rest of onCreate still runs and sets up the
			// handler and button.
			this.finish();
		}
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// If the user has already cancelled the dialog, dismissing it again here does
				// nothing.
				dialog.dismiss();

				TextView initialText = (TextView) findViewById(R.id.login_status);
				HandleResponse response = (HandleResponse) msg.obj;

				if (response.getResultCode() == 0) {
					initialText.setText("로그인 성공");
					Toast.makeText(SilosLoginActivity.this, "로그인 성공",
							Toast.LENGTH_LONG).show();

					// Errors while reading the auth data are swallowed, so this logging cannot
					// undo the success shown above.
					try {
						// log only the size of the session data, never its content
						Log.i("SILOS", "AuthData length : "
								+ api.getSessionAuthData().length);
					} catch (Exception e) {
					}

				} else {
					initialText.setText(response.getResultString());
					Toast.makeText(SilosLoginActivity.this, "로그인 실패",
							Toast.LENGTH_LONG).show();

				}
			}
		};

		Button loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					dialog = ProgressDialog.show(SilosLoginActivity.this, "",
							"Please wait for few seconds...", true);

					// Being cancelable lets the user back out of the wait; the later result still
					// reaches the handler.
					dialog.setCancelable(true);

					ISilosConfig config = new SilosConfigFactory(
							getApplicationContext());
					// A new connector is built on every click, so config changes between clicks
					// are picked up.
					ClientConnectorEx ClientEx = new ClientConnectorExImpl(
							SilosLoginActivity.this, appSvcId,
							config.getSilosServerIp(), config
									.getSilosServerPort(), DeviceInfoUtil
									.getDeviceId(getApplicationContext()));

					Log.i("SILOS", "Login Start");
					ClientEx.Login(SilosLoginActivity.this, new CompletionCallbackType() {
						// Posting through mHandler moves the result onto the main thread, where
						// the handler may update views whatever thread runs this callback.
						public void callback(HashMap<String, Object> messageMap) {
							mHandler.obtainMessage(0, new HandleResponse((Integer) messageMap.get("retCode"),
									(String) messageMap.get("retString"))).sendToTarget();
						}
					}, null, null, false);
					Log.i("SILOS", "Login Request end");
				} catch (Exception e) {
					Toast.makeText(SilosLoginActivity.this, e.getMessage(),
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
