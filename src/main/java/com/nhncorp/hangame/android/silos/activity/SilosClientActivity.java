/*
 * Main screen that shows whether a member is logged in and offers login and logout buttons. Login
 * opens SilosLoginActivity. On return, onResume rebuilds the status label from the connector's
 * login member info. Each lifecycle callback and click builds a fresh SilosConnectorApi from the
 * service number and device id instead of keeping one in a field. onDestroy calls destroy on such
 * a new instance.
 */
package com.nhncorp.hangame.android.silos.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;

public class SilosClientActivity extends Activity {
	ProgressDialog dialog = null;
	private int appSvcId = 1001; // 서비스 번호

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SilosConnectorApi api = new SilosConnectorApi(this, appSvcId,
				DeviceInfoUtil.getDeviceId(getApplicationContext()));
		api.destroy();
	}

	@Override
	protected void onResume() {
		// onResume also runs when the login screen closes, so the label picks up a login made
		// there.
		super.onResume();

		TextView initialText = (TextView) findViewById(R.id.main_status);

		SilosConnectorApi api = new SilosConnectorApi(this, appSvcId,
				DeviceInfoUtil.getDeviceId(getApplicationContext()));

		// A null member info means no login; otherwise the ID and s_no_ are shown, with the info
		// fetched again for each part.
		if (api.getLoginMemberInfo() == null) {
			initialText.setText("미 로그인 상태");
		} else {
			initialText.setText("로그인 ID : "
					+ api.getLoginMemberInfo().getMemberID_() + "("
					+ api.getLoginMemberInfo().s_no_ + ")");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Button loginBtn = (Button) findViewById(R.id.login_p_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(SilosClientActivity.this,
						SilosLoginActivity.class);

				SilosClientActivity.this.startActivity(intent);
			}
		});

		Button logoutBtn = (Button) findViewById(R.id.logout_p_btn);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SilosConnectorApi api = new SilosConnectorApi(
						SilosClientActivity.this, appSvcId, DeviceInfoUtil
								.getDeviceId(getApplicationContext()));

				// Any exception from logout is caught and shown as a toast with its message, so a
				// failed logout leaves the label unchanged.
				try {
					boolean isLogout = api.logout();
					if (isLogout) {
						((TextView) findViewById(R.id.main_status))
								.setText("미 로그인 상태");
						// A duration of 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(SilosClientActivity.this, "로그아웃 성공", 0)
								.show();
					} else
						Toast.makeText(SilosClientActivity.this, "로그아웃 실패", 0)
								.show();
				} catch (Exception e) {
					Toast.makeText(SilosClientActivity.this, e.getMessage(), 0)
							.show();
				}
			}
		});

	}

	public static final int IDProvider = 0;
}
