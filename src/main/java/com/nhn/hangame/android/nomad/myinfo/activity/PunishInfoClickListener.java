/*
 * Shows the user's sanction details from MyDetailInfoActivity in a two-button AlertDialog. The end
 * date and the sanction-type text are derived from myInfo and formatted into the
 * nomad_myinfo_alert_punish resource. The close button dismisses the dialog. The detail button
 * opens the terms page through the ixrorio.nomad.cs.provision action with request code 1. The
 * shown dialog is kept in activity.popupDialog.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 * 이용제재 상세 보기 
 * 
 */
final class PunishInfoClickListener implements View.OnClickListener {
	
	final MyDetailInfoActivity activity;
	
	PunishInfoClickListener(MyDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// 네트워크 연결상태 체크
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		}
		else {
			String message = null;
			
			String reportEndDate = "";
			try {
				// A punishEndDate shaped like yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd (HH:mm). A
				// null value, or one shorter than 16 characters, throws, and the click then ends
				// with no dialog.
				reportEndDate = activity.myInfo.punishEndDate.replace("T", " ");
				reportEndDate = reportEndDate.substring(0, 10) + " (" + reportEndDate.substring(11, 16) + ")";
			}
			catch (Exception e) {
				return;
			}
			
			String strPunishType = "";
			// Counts 0 to 9 pick the one-day picture text, and 10 or more pick the thirty-day
			// text.
			if (activity.myInfo.punishCnt < 10) {
				strPunishType = strPunishType + StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_punish_picture_1day");
			}
			else {
				strPunishType = strPunishType + StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_punish_picture_30day");
			}
			
			// The arguments fill the format in this order: sanction count, type text, end date.
			message = StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_punish", activity.myInfo.punishCnt, strPunishType, reportEndDate);
			
			// 알림창 생성
			AlertDialog.Builder alter = new AlertDialog.Builder(activity);
			alter.setMessage(message);
		    // 확인 버튼
			alter.setPositiveButton(activity.closeButtonText, new DismissDialogClickListener())
			// 상세버튼
			.setNegativeButton(activity.detailButtonText, new DialogInterface.OnClickListener(){
				public final void onClick(DialogInterface dialog, int which) {
					try {
						// 네트워크 연결상태 체크
						if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
							activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
						}
						else {
							NomadConfigFactory factory = new NomadConfigFactory();
							
							Intent intent = new Intent();
							// Setting the package limits the implicit action to components inside
							// this app.
							intent.setPackage(activity.getPackageName());
							intent.setAction("ixrorio.nomad.cs.provision");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							
							// 타이틀 정보 
							intent.putExtra("title", activity.punishTermsTitle);
							// 서브 URL
							intent.putExtra("url", factory.getPunishTermsUrl());
							// GNB Hide정보
							intent.putExtra("hideGNB", activity.hideGNB);
							// The heartbeat task is started just before the terms screen opens, as
							// the photo picker path also does.
							GlobalDataProvider.startHeartBeatTask();
							activity.startActivityForResult(intent, 1);
						}
					} catch (Exception e) {
						;
					}
				}
			});
			
			try {
				// Dialog 저장
				activity.popupDialog = alter.show();
			} catch (Exception e) {
				;
			}
		}
	}
}
