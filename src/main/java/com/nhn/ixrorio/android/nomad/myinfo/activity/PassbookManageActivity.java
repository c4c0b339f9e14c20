/*
 * Runs a coin-management screen with two tappable frame images whose click handling lives in
 * separate listener classes. When executed, PassbookUpdateTask loads the user profile off the UI
 * thread. If phone-book access is already allowed, it opens PassbookSBPSWebActivity with request
 * code 60; otherwise it shows an agreement dialog. That dialog is wired to a RefreshHandler, which
 * later runs PhoneBookPermissionTask to save the permission as "yes" before opening the same web
 * activity. Failures in either task are passed to the inherited processException.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhn.hangame.android.nomad.myinfo.activity.MyInfoBaseActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.PassbookBalanceClickListener;
import com.nhn.hangame.android.nomad.myinfo.activity.PassbookManageClickListener;
import com.nhn.hangame.android.nomad.myinfo.activity.PassbookSBPSWebActivity;

public class PassbookManageActivity extends MyInfoBaseActivity {
    static String logTag = PassbookManageActivity.class.getSimpleName();
    
    private InfoAgreementDialog agreementDialog = null;
    private ImageView frameTop = null;
    private ImageView frameBottom = null;
    
    private AnsGetUserMashupProfile userProfile = null;
    private UserProfileProvider profileProvider = new UserProfileProvider();
    
    /**
     * Cleared to false by the Back and Home handling and by RefreshHandler before the permission
     * update starts.
     */
    public boolean refreshPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout is looked up by name at runtime; getIdentifier returns 0 when no such layout
		// exists in this package, and inflating 0 throws.
		activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_payment_manage_layout", "layout", this.getPackageName()),null);
		setCategory((ViewGroup)activityView, 1);
		setContentView(activityView);
        
        // Views are found by tag, not id; a missing tag yields null and the setOnClickListener
        // calls below would throw.
        frameTop = (ImageView)activityView.findViewWithTag("passbookPaymentFrameTop");
        frameBottom = (ImageView)activityView.findViewWithTag("passbookPaymentFrameBottom");
        
        // Both listener fields are declared further down but are instance initializers, so they
        // are assigned during construction and are non-null by the time onCreate runs.
        frameTop.setOnClickListener(topClickListener);
        frameBottom.setOnClickListener(bottomClickListener);
        
        TextView tx = (TextView)activityView.findViewWithTag("nomadTopbarTitle");
    	tx.setText("コイン管理");
	}
	
	public void onClickBackButton(View rootView) {
			finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventProcessed = false;
        // Only the first key-down counts; auto-repeats of a held key fall through to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	refreshPending = false;
        	eventProcessed = true;
        	finish();
        	
        }else if (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
        	refreshPending = false;
        	eventProcessed = true;
        	finish();
        	
        } 
        else {
            eventProcessed = super.onKeyDown(keyCode, event);
        }
        return eventProcessed;
    }
    
    private void showAgreementDialog(){
        //call myinfo agreement dialog
	    agreementDialog = new InfoAgreementDialog(this, 0, new RefreshHandler(this), hideGNB);
		try{
		    agreementDialog.show();
	    }catch(Exception e){}
    }
    
	/**
	 * Inner class, so it writes the outer userProfile and calls outer methods; doInBackground runs
	 * on a worker thread and onPostExecute on the UI thread.
	 */
	public final class PassbookUpdateTask extends AsyncTask<Object, Object, Exception> {
		private PassbookManageActivity activity = PassbookManageActivity.this;
		
		private boolean phoneBookAllowed = false;
		
	    @Override
	    protected final Exception doInBackground(Object... params) {
	        return fetchProfile();
	    }

	    @Override
	    protected final void onPostExecute(final Exception ret) {
	    	handleResult(ret);
	    }
	    
	    private Exception fetchProfile() {
	    	Exception ret;
	    	// Any exception, including one from a null profile, is returned instead of thrown so
	    	// that the UI thread decides how to report it.
	    	try{
		        userProfile = profileProvider.getUserProfile(activity.gameNo);
		        if(userProfile.allowedPhoneBook)
		        	phoneBookAllowed = true;
		        else
		        	phoneBookAllowed = false;
		          	
		        ret = null;
	    	}  catch (Exception e){
	            ret = e;
	        }
	    	return ret;
		}
		
	    /**
	     * Example: allowedPhoneBook false leads to the agreement dialog; true opens the web
	     * activity directly.
	     */
	    private void handleResult(final Exception ret) {
	        if(ret != null) {
	            activity.processException(ret);
	    	} else {
	    		if (phoneBookAllowed == false){
	    			showAgreementDialog();
		    	} else {
		    		// go to passbook
		    		Intent passbookIntent = new Intent(getApplicationContext(), PassbookSBPSWebActivity.class);
		    		// If the web activity is already in the task, the activities above it are
		    		// cleared and the existing instance receives this intent instead of a new one
		    		// being created.
		    		passbookIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		passbookIntent.putExtra("url", "http://www.portal.example/");
		    		startActivityForResult(passbookIntent, 60);
		    	}
	    		
	            super.onPostExecute(ret);
	        }
	    }
	}
	
    private View.OnClickListener topClickListener = new PassbookManageClickListener(this);
    
    private View.OnClickListener bottomClickListener = new PassbookBalanceClickListener(this);
    
	/**
	 * Started by RefreshHandler with the single parameter "yes".
	 */
	final class PhoneBookPermissionTask extends AsyncTask<Object, Object, Exception> {
	    private PassbookManageActivity activity = PassbookManageActivity.this;
        
		@Override
	    protected final Exception doInBackground(Object... params) {
	        // RefreshHandler passes a String[] as the varargs array itself, so its runtime type is
	        // String[] and the cast succeeds.
	        return updatePhoneBookSetting((String[])params);
	    }

	    @Override
	    protected final void onPostExecute(final Exception ret) {
	    	handleResult(ret);
	    }
	   
	    private Exception updatePhoneBookSetting(final String... permission) {
	        // Only the exact string "yes" grants access; any other value stores false.
	        boolean allow = permission[0].equals("yes") ? true : false;
	        Exception ret;
	        PhoneInfoProvider pip = new PhoneInfoProvider();
	        try {
	            pip.setAllowPhoneBook(allow);
	            ret = null;
	        } catch (Exception e) {
	            e.printStackTrace();
	            ret = e;
	        }	        
	    	return ret;
		}
	    
	    private void handleResult(final Exception ret) {
	    	// Progress is hidden first so the indicator is cleared on both the error path and the
	    	// success path.
	    	activity.hideProgress();
	    	
	        if (ret != null) {
	    		activity.processException(ret);
	    	} else {
	    		// Same navigation as PassbookUpdateTask's success path, with request code 60.
	    		Intent passbookIntent = new Intent(getApplicationContext(), PassbookSBPSWebActivity.class);
	    		passbookIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    		passbookIntent.putExtra("url", "http://www.portal.example/");
	    		startActivityForResult(passbookIntent, 60);
	    	}
	    }
	    
	}

}
