/*
 * Handles a tap on the user-info screen's blacklist button by asking the user to confirm
 * unblocking the member being shown. The listener reads and writes fields of the UserInfoActivity
 * it was built with: a click timestamp used to ignore quick repeat taps, the popup dialog, the two
 * relation buttons with their texts and listeners, and relationType. The network is checked before
 * the dialog opens and again when OK is pressed, because the connection can drop while the dialog
 * is up. When the provider returns zero, it marks friend data as modified, puts both buttons back
 * in their no-relation state and sets relationType to 0.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

final class DeleteFriendClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	DeleteFriendClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
    	
    	long currentTime = System.currentTimeMillis();
    	
    	 // Taps less than 600 ms after the last accepted one are dropped. With dialogClickTime at
    	 // 1000, a tap at 1400 is ignored, while a tap at 1600 is accepted and becomes the new
    	 // reference.
    	 if (currentTime >= activity.dialogClickTime + 600) {
    		 activity.dialogClickTime = currentTime;
    		 
    		 if(!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
    			 
    			 activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
    	    	
 			}else {
 				// show() returns without waiting for the user's answer, so this button is enabled
 				// again as soon as the dialog is up, not after OK or Cancel.
 				activity.blacklistButton.setEnabled(false);
 		    	final FriendProvider provider = new FriendProvider();
 		    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
 		    	builder.setMessage(activity.unblockConfirmMessage);
 	    		builder.setPositiveButton(activity.okText, 
 	    								  new DialogInterface.OnClickListener() {
 	                	  					@Override
 	                	  					public final void onClick(DialogInterface dialog, int which) {
 	                	  						if(!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
 	                	  							
 	                	  							activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
 	                	  	    					
 	                	  						}else {
 	                	  							try {
 		                	  							// Removes relation type 2, the value relationType
 		                	  							// holds when the ranking menu offers unblock. Zero
 		                	  							// means success, and any other code shows the
 		                	  							// unblock-failed alert.
 		                	  							int returnCode = provider.removeRelation((byte) 2, activity.userMemberNo);
 		                	  							if(returnCode == 0) {
 		                	  								DataModifyChecker.setFriendsModify(true);
 	                	  							
 		                	  								// reset both buttons for a user with no relation
 		                	  								activity.blacklistButton.setText(activity.blacklistButtonText);
 		                	  								activity.blacklistButton.setOnClickListener(activity.blacklistButtonListener);
 		                	  								activity.friendButton.setOnClickListener(activity.friendButtonListener);
 		                	  									// The drawable and color are looked up by name at
 		                	  									// run time, so nomad_btn_page and white must exist
 		                	  									// as resources in the app package.
 		                	  									activity.friendButton.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_btn_page", "drawable", activity.getPackageName())));
 	                	  										activity.friendButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("white", "color", activity.getPackageName())));
 	                	  										activity.friendButton.setEnabled(true);
 		                	  								activity.friendButton.setText(activity.friendButtonText);
 		                	  								GlobalDataProvider.setRefreshFriendInfo();
 	                	  							
 		                	  								// 0 stands for no relation, which matches the button
 		                	  								// state set just above.
 		                	  								activity.relationType = 0;
 		                	  							}else {
 		                	  							
 		                	  								activity.popupDialog = AlertUtil.openAlert(activity, activity.unblockFailedMessage);
 		                	  							}
 	                	  							
 	                	  							}catch(Exception e) {
 	                	  								
 	                	  								activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
 	                	  							}
 	                	  						}
 	                	  					}
 	                	  					
 	                	  				}).setNegativeButton(activity.cancelText, new DismissDialogListener());
 	    		// Any exception from show() is swallowed, and popupDialog keeps its earlier value.
 	    		try {
 	    			activity.popupDialog = builder.show();
 	    		}catch(Exception e) {
					
 				}
 	    		activity.blacklistButton.setEnabled(true);
    		}
    	 }
	}

	/**
	 * Cancel handler that only closes the confirmation dialog.
	 */
	final class DismissDialogListener implements DialogInterface.OnClickListener {
    	
		private DeleteFriendClickListener owner;

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
