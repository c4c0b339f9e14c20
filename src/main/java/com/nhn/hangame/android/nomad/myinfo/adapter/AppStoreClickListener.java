/*
 * Shows a confirmation dialog when a game row's market button is tapped. The dialog's message and
 * button labels come from StringUtil by resource name. The shown dialog is stored in the adapter's
 * dialog field, so the adapter's closeDialog can dismiss it later. OK tries to open the game
 * through its custom URL, bundle id or store URL, then closes every activity through
 * BaseActivity.finishAll. Cancel only dismisses the dialog.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

final class AppStoreClickListener implements View.OnClickListener {
	final InstalledGameCompareAdapter adapter;
	final InstalledGame game;
	
	AppStoreClickListener(InstalledGameCompareAdapter adapter,
			InstalledGame game) {
		this.adapter = adapter;
		this.game = game;
	}

	public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
	    builder.setMessage(StringUtil.getFormatString(adapter.context,"nomad_myinfo_alert_exit_and_excute_appstore"));
	    String okText = StringUtil.getFormatString(adapter.context,"nomad_myinfo_button_ok");
	    String cancelText = StringUtil.getFormatString(adapter.context,"nomad_myinfo_button_cancel");
	    // The anonymous OK handler reads the adapter and game through this captured reference.
	    final AppStoreClickListener listener = this;
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
	           public final void onClick(DialogInterface dialog, int id) {
                   // The other app is launched first, so a failed launch leaves the activities open
                   // on screen. The activity must be a BaseActivity, or the cast below throws.
                   try {
                       AppUtil.launchOtherApp(listener.adapter.getContext(), listener.game.getCustomUrl(), listener.game.getBundleId(), listener.game.getAppStoreUrl());
                   } catch (Exception e) {
                       return;
                   }
                   // 앱 종료
                   ((BaseActivity)(listener.adapter.activity)).finishAll();
	           }
	       });
		builder.setNegativeButton(cancelText, new DismissClickListener());
        // If showing fails, the exception is dropped and adapter.dialog keeps whatever it held
        // before, so closeDialog may act on an older dialog or on null.
        try {
            adapter.dialog = builder.show();
        } catch (Exception e) {
            // 예외 무시
        }
	}
	
	/**
	 * Static, so it holds no reference to an outer listener; it only dismisses the dialog it is
	 * handed.
	 */
	final static class DismissClickListener implements DialogInterface.OnClickListener {
		private AppStoreClickListener adapter;

		public final void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
		}
	}
}
