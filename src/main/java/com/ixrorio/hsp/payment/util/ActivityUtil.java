/*
 * Static helpers for Android UI and device queries. They show an alert and progress dialogs, map
 * display rotation to an orientation constant, read manifest meta-data, and read the phone number,
 * an operator code and the connected network type. Most of them catch their own exceptions and
 * return false, null or the argument they got; all but showAlertDialog log what they catch.
 * checkSuccess throws on purpose, and no method here reads or writes sActivity.
 */
package com.ixrorio.hsp.payment.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class ActivityUtil {
	
	static Activity sActivity;
	
	/**
	 * Returns true once show() returns without throwing. It returns false when activity is null or
	 * building and showing the dialog throws. When finish is true, pressing the button dismisses
	 * the dialog and then finishes the activity.
	 */
	public static boolean showAlertDialog(final Activity activity, String title, String message, String buttonName, final boolean finish) {
		boolean result = false;
		if (activity != null) {
			try {
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
						if (finish) activity.finish();
					}
				}).show();

				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public static int getScreenOrientation(Activity activity){
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		// getOrientation gives a Surface.ROTATION_* value, not a Configuration constant.
		// ROTATION_0 maps to ORIENTATION_LANDSCAPE, 90 and 270 map to ORIENTATION_PORTRAIT, and
		// ROTATION_180 falls to ORIENTATION_UNDEFINED.
		int orientation = display.getOrientation();
		LogUtil.debug("화면 방향 : "+orientation);
		
		if(orientation == Surface.ROTATION_0){
			return Configuration.ORIENTATION_LANDSCAPE;
		} else if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
			return Configuration.ORIENTATION_PORTRAIT;
		} else {
			return Configuration.ORIENTATION_UNDEFINED;
	
		}
	}
	
	/**
	 * Turns a false flag into a logged RuntimeException; for example, checkSuccess(false, "load")
	 * throws with the message "Failure to load", while a true flag only logs "Success to load".
	 */
	public static void checkSuccess(boolean result, String text) {
		if (!result) {
			LogUtil.error("Failure to "+text);
			throw new RuntimeException("Failure to "+text);
		} else {
			LogUtil.debug("Success to "+text);
		}
	}
	
	/**
	 * Returns null when the key is absent, when its value is not a String, when the application
	 * has no meta-data bundle, or when the package lookup fails.
	 */
	public static String getMetaData(Context mContext, String key) {
		String result = null;
		
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			
			if (appInfo != null && appInfo.metaData != null) {
				result = appInfo.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		return result;
	}
    
	public static ProgressDialog showProgressDialog(
			Activity activity, 
			ProgressDialog progressDialog, 
			String message){
		
		// A new dialog is created only when none is showing; an already visible dialog is returned
		// unchanged and keeps its old message. If ProgressDialog.show throws, the argument passed
		// in is returned.
		if (progressDialog == null || !progressDialog.isShowing()) {
			try {
				progressDialog = ProgressDialog.show(activity, null, message, true);
			} catch (Exception exception) {
				LogUtil.error("ProgressDialog Showing Error ", exception);
			}
		}
		return progressDialog;
	}

	/**
	 * Returns the same reference it received, now dismissed, so callers can keep one variable
	 * across showProgressDialog and this method.
	 */
	public static ProgressDialog stopProgressDialog(
			ProgressDialog progressDialog){
		
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				LogUtil.debug("ProgressDialog Stopped");
			} catch (Exception exception) {
				LogUtil.error("ProgressDialog Stopping Error ", exception);
			}
		}
		
		return progressDialog;
	}
	
	public static String getPhoneNumber(Context context) {
		String phoneNumber = null;
		
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Stays null when the number is unavailable or the lookup throws.
			phoneNumber = telManager.getLine1Number();
		} catch (Exception exception) {
			LogUtil.error("getPhoneNumber Error ", exception);
		}
		
		return phoneNumber;
	}
	    
    public static String getPhoneOperator(Context context) {
    	String phoneOperator = null;
    	
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operatorName = telManager.getNetworkOperatorName();

			// The lower-cased name is tested for "sk", then "kt", then "lg", and the first match
			// wins. A name with none of them leaves null, and a null name throws inside the try
			// and is logged.
			if (operatorName.toLowerCase().contains("sk")) {
				phoneOperator = "S";
			} else if (operatorName.toLowerCase().contains("kt")) {
				phoneOperator = "K";
			} else if (operatorName.toLowerCase().contains("lg")) {
				phoneOperator = "L";
			}
		} catch (Exception exception) {
			LogUtil.error("getPhoneOperator Error ", exception);
		}
    	return phoneOperator;
    }
    
    public static String getNetworkType(Context context) {
    	String networkType = null;
    	
    	try {
    		ConnectivityManager conManager =
    			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		
    		NetworkInfo mobileConnection = 
    			conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		
    		NetworkInfo wifiConnection =
    			conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		
    		// Mobile is tested before Wi-Fi, so with both connected the result is "G", and with
    		// neither it is null. getNetworkInfo returns null for a type the device lacks; that
    		// throws here, is logged, and leaves null.
    		if (mobileConnection.isConnected()) {
    			networkType = "G";
    		} else if (wifiConnection.isConnected()) {
    			networkType = "D";
    		}
    	} catch (Exception exception) {
    		LogUtil.error("getNetworkType Error ", exception);
    	}

    	return networkType;
    }
}
