package com.ixrorio.nomad.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;

/**
 * Base of the nomad screens. Reads the extras every starter passes (appId, gameNo, hideGNB; the
 * HSPUI:// launcher passes "gameno" as text; without either, the running game's number), runs the
 * bottom navigation bar (GNB: my info, friends, messages, game plus) and shows the progress and
 * error dialogs.
 */
public class NomadBaseActivity extends BaseActivity {

	private static final String TAG = "NomadBaseActivity";

	/** Actions of the GNB's items nomadGnb1..4, in the order of setCategory's category. */
	private static final String[] GNB_ACTIONS = { "ixrorio.nomad.myinfo", "ixrorio.nomad.friends", "ixrorio.nomad.message",
			"ixrorio.nomad.gameplus.main" };

	public Dialog popupDialog = null;

	public int gameNo = 0;

	public String appId = null;

	public boolean hideGNB = false;

	/** Set once onCreate has read the extras; screens load their data after it, once (isCreate). */
	protected boolean isInitial = false;

	protected boolean isCreate = false;

	/** Time of the last tap that opened a dialog (taps within 600 ms of it are ignored). */
	public long dialogClickTime = 0;

	/** The activity that shows dialogs and starts other screens (the parent when run as a tab). */
	public Context uiContext = null;

	public Context launcherContext = null;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiContext = isChild() ? getParent() : this;
		launcherContext = uiContext;

		Bundle extras = getIntent() == null ? null : getIntent().getExtras();
		if (extras != null) {
			appId = extras.getString("appId");
			gameNo = extras.getInt("gameNo", 0);
			if (gameNo == 0 && extras.getString("gameno") != null) {
				try {
					gameNo = Integer.parseInt(extras.getString("gameno"));
				} catch (NumberFormatException e) {
					Log.w(TAG, "gameno : " + extras.getString("gameno"));
				}
			}
			hideGNB = extras.getBoolean("hideGNB", false);
		}
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		if (gameNo == 0 && mobileIxrorio != null) {
			gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
		}
		isInitial = true;
	}

	/**
	 * Marks the screen's item (1 my info, 2 friends, 3 messages, 4 game plus) in the GNB of the
	 * layout and lets the other items open their screens; hides the GNB when hideGNB.
	 */
	public void setCategory(ViewGroup root, int category) {
		View gnb = root.findViewWithTag("nomadGnb");
		if (gnb == null) {
			return;
		}
		if (hideGNB) {
			gnb.setVisibility(View.GONE);
			return;
		}
		for (int i = 1; i <= GNB_ACTIONS.length; i++) {
			View item = gnb.findViewWithTag("nomadGnb" + i);
			if (item == null) {
				continue;
			}
			item.setSelected(i == category);
			if (i != category) {
				final String action = GNB_ACTIONS[i - 1];
				item.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(action);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setPackage(getPackageName());
						intent.putExtra("appId", appId);
						intent.putExtra("gameNo", gameNo);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						try {
							startActivity(intent);
						} catch (Exception e) {
							processException(e);
						}
					}
				});
			}
		}
	}

	/** Screens that show the member's messages load them again here. */
	public void refreshMessage() {
	}

	public void showProgress(String message) {
		hideProgress();
		try {
			progressDialog = ProgressDialog.show(uiContext, "", message, true, true);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	public void hideProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			progressDialog = null;
		}
	}

	/** Ends any progress and tells the player that the request failed (e may be null). */
	public void processException(Exception e) {
		if (e != null) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		hideProgress();
		if (!isFinishing()) {
			popupDialog = AlertUtil.openAlert(uiContext, NomadConstants.ERROR_MSG_SENDDATA);
		}
	}

	@Override
	protected void onDestroy() {
		hideProgress();
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
		super.onDestroy();
	}
}
