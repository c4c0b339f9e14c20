/*
 * Obtains a me2day user id and auth token and returns them to the calling activity in the result
 * extras userId and authToken. onStart first checks the credentials saved in preferences; if the
 * saved id equals the one held by GlobalDataProvider, it returns them at once. Otherwise
 * AuthUrlTask fetches an auth url and token off the UI thread, loads the url in the web view and
 * registers Me2JavaScriptInterface. The page then calls checkMe2dayAccepted, which exchanges the
 * token for a full one, saves it, and finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.ixrorio.nomad.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.HttpUtil;
import com.nhncorp.ixrorio.android.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Me2Day Login Main 
 * Me2Day SNS와의 인증 위해 유저의 아이디를 요청 
 */
public class Me2DayAuthActivity extends NomadBaseActivity {
	private static final String TAG = "Me2DayAuthActivity";
	
	private NomadBaseActivity baseActivity;

	private WebView webView = null;
	/**
	 * Package-private so that AuthUrlTask can dismiss it. It is created in onStart and stays null
	 * if showing it failed.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * onStart reuses saved credentials only when their userId equals this id.
	 */
	private String me2dayId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		this.me2dayId = GlobalDataProvider.getMe2dayId();

		// The layout, and the views found below by tag, are resolved at run time from the
		// package's resources by name.
		View view = getLayoutInflater().inflate(getResources().getIdentifier(
				"nomad_friends_sns_main", 
				"layout", 
				getPackageName()), null);

		//Set Title 
		((TextView) view.findViewWithTag ("nomadTopbarTitle")).setText(
				StringUtil.getFormatString(
						getApplicationContext(),
						"nomad_base_title_me2day_login"));

		setContentView(view);
		webView = (WebView) view.findViewWithTag ("nomadSnsWeb");

		// JavaScript must be on because the auth page reports its result through the Me2day
		// interface, which handleResult adds later.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new Me2DayWebViewClient(this));
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		String userId = null;
		String authToken = null;
		PreferenceUtil util = new PreferenceUtil ();
		
		try {
			// The preference holds one JSON string. authToken is read only when userId is present,
			// and any error here is swallowed, so the web login runs instead.
			if (getIntent() != null) {
	             String tmp = util.getPreference(this.getApplicationContext());
	             if (tmp != null && tmp.length() != 0 ) {
	                 JSONObject jo = new JSONObject(tmp);
	                 if (jo.has("userId")) {
	                     userId = jo.getString("userId");
	                     authToken = jo.getString("authToken");
	                 }
	             }
				
				// Saved credentials for the same account skip the web login: the caller gets them
				// back with RESULT_OK and no task is started.
				if (userId != null && me2dayId != null && userId.equals(me2dayId)) {
					Log.d(TAG, "onStart() : userId =" + userId);

					Intent ir = getIntent();
					ir.putExtra("userId", userId);
					ir.putExtra("authToken", authToken);
					setResult(RESULT_OK, ir);

					finish();

					return ;
				}
			}
		} catch (Exception e) {}
		
		// Skips creating a new dialog while one is still showing; a failure to show it is ignored.
		if (progressDialog == null || !progressDialog.isShowing()) {
			try {
				progressDialog = ProgressDialog.show (
						Me2DayAuthActivity.this,
						"Please wait...",
						StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"), 
						true);
				progressDialog.setCancelable(true);
			} catch (Exception e) {}
		}
		
		
		// Runs on every onStart that gets this far, so coming back to the screen fetches a new
		// auth url.
		new AuthUrlTask().execute();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back cancels the login and hands the original intent back with RESULT_CANCELED.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent i = getIntent();
			setResult(RESULT_CANCELED, i);
			finish();
			return true;
        }
    	return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void refreshMessage() {

	}
	

	public void onCloseHsp (View v) {
		finishAll ();
	}
	
	/**
	 * Raw AsyncTask: the background step returns either null or the Exception that stopped the
	 * fetch, and onPostExecute casts it back.
	 */
	final class AuthUrlTask extends AsyncTask {

		
		private String url = null;
		private String token = null;
		
		private Me2DayAuthActivity activity;

		AuthUrlTask() {
			this.activity = Me2DayAuthActivity.this;
		}

		/**
		 * Retrieves the me2day auth url and token.
		 */
		@Override
		protected final Object doInBackground(Object[] arg0) {
			// Runs on a worker thread; handleResult reads the url and token fields it fills on the
			// UI thread after the task completes.
			return this.fetchAuthUrl ();
		}// end of doInBackground()

		@Override
		protected final void onPostExecute(Object arg) {
			handleResult ((Exception) arg);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();

			// Dismisses the dialog only if it is still showing, and ignores errors from dismiss.
			if (activity.progressDialog != null) {
				if (!activity.progressDialog.isShowing()) {
					return ;
				}
				try {
					activity.progressDialog.dismiss();
				} catch (Exception e) {}
			}
		}
		
		private Exception fetchAuthUrl ()
		{
			HttpUtil httputil = new HttpUtil ();
			
			try {
				// The response must be a JSON object with url and token strings. A missing key
				// throws JSONException, which is returned just like a network failure.
				String auth_url = httputil.queryRESTurl("http://me2day.net/api/get_auth_url.json?akey=YOUR_ME2DAY_APP_KEY", "get", null, null);
	        	JSONObject json = new JSONObject(auth_url);
	        	
	        	url = json.getString("url");
	        	token = json.getString("token");
	            
			} catch (Exception e) {
				e.printStackTrace ();
				return e;
			}
			return null;
		}
		
		private void handleResult (Exception result)
		{
			// On failure, hides the progress dialog and passes the exception to processException;
			// the success branch does not hide the dialog here.
			if (result != null) {
				activity.hideProgress();
				activity.processException(result);
			} else {
				try {
					activity.webView.loadUrl(url);
					// 0 is View.SCROLLBARS_INSIDE_OVERLAY. The interface is exposed to page script
					// under the name Me2day and carries the token needed for the later exchange.
					activity.webView.setScrollBarStyle(0);
					activity.webView.addJavascriptInterface(new Me2JavaScriptInterface (token), "Me2day");
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					activity.processException(e);
				}
				
				super.onPostExecute(result);
			}

		}
		

	}// end of AuthUrlTask class
	
	public class Me2JavaScriptInterface {
		private String token = null;

		public Me2JavaScriptInterface (String token)
		{
			this.token = token;
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void checkMe2dayAccepted(String html) {
			Log.d(TAG, " ================================== html ========================");
			Log.d(TAG, html);
			Log.d(TAG, " ================================================================");
			
			String [] oData = html.split("\n");
			
			for (String str : oData) {
				if (str.indexOf("X-ME2API-AUTH-RESULT") != -1) {
					if (str.indexOf("accepted") != -1) {
			    		try {
			    			
			    			HttpUtil httputil = new HttpUtil (); 			
			    			
			    			String auth_accept = httputil.queryRESTurl("http://me2day.net/api/get_full_auth_token.json?token="+token+"&akey=YOUR_ME2DAY_APP_KEY", "get", null, null);
			    			

							// The response must hold user_id and auth_token. The user id is
							// logged, while the token is only reported as received.
							JSONObject auth_token_info = new JSONObject (auth_accept);
			    			
							String auth_user_id = auth_token_info.getString("user_id");
							String auth_token = auth_token_info.getString("auth_token"); 
							
							Log.d(TAG, "Me2Day User ID : "+auth_user_id);
							Log.d(TAG, "Me2Day User Auth Token received");
							
							// Keeps the existing keys of the stored JSON and overwrites userId and
							// authToken, so a later onStart can reuse them. A failed write is
							// ignored, and the result is still returned.
							PreferenceUtil util = new PreferenceUtil ();
							try {
								String tmp = util.getPreference(Me2DayAuthActivity.this.getApplicationContext());
								JSONObject jo;
								if (tmp == null) {
									jo = new JSONObject();
								} else {
									jo = new JSONObject(tmp);
								}
			                    jo.put("userId",auth_user_id);
			                    jo.put("authToken",auth_token);
			                    
			                    util.setPreference(Me2DayAuthActivity.this.getApplicationContext(), jo.toString());
							} catch (Exception e) {}
							
			            	Intent i = getIntent();
							i.putExtra("userId", auth_user_id);
							i.putExtra("authToken", auth_token);
							setResult(RESULT_OK, i);

							Log.d(TAG, "showHTML() : userId =" + auth_user_id);

							finish();
			   		        
			    		} catch (HttpStatusException e) {
			    			Log.e(TAG, e.getMessage(), e);

			    			// Failed token exchange: the alert's button finishes with
			    			// RESULT_CANCELED and empty userId and authToken. The JSONException
			    			// branch below does the same for a malformed response.
			    			AlertDialog.Builder alert = new AlertDialog.Builder(Me2DayAuthActivity.this);
					        
					        alert.setTitle(StringUtil.getFormatString(
					        		getApplicationContext(), 
					        		"nomad_base_msg_alert_title"));
					        		
					        alert.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_me2day_not_connect"));
					        		
					        alert.setPositiveButton(
					        		StringUtil.getFormatString(
					        				getApplicationContext(), 
					        				"nomad_base_msg_alert_positive_button"), 
			                            new DialogInterface.OnClickListener() {

			                        @Override
			                        public final void onClick(DialogInterface dialog, int whichButton) {
			    		            	Intent i = outerActivity().getIntent();
			    						i.putExtra("userId", "");
			    						i.putExtra("authToken", "");
			    						outerActivity().setResult(RESULT_CANCELED, i);
			    						outerActivity().finish();								

			    						return ;
			                        }// end of onClick()
			                    });
					        runOnUiThread(new Runnable() {
					        	public void run() {
					        		try {
					        			alert.show();
					        		} catch (Exception ee) {}
					        	}
					        });
			    		} catch (JSONException e) {
			    			Log.e(TAG, e.getMessage(), e);

			    			AlertDialog.Builder alert = new AlertDialog.Builder(Me2DayAuthActivity.this);
					        
					        alert.setTitle(StringUtil.getFormatString(
					        		getApplicationContext(), 
					        		"nomad_base_msg_alert_title"));
					        		
					        alert.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_me2day_not_connect"));
					        		
					        alert.setPositiveButton(
					        		StringUtil.getFormatString(
					        				getApplicationContext(), 
					        				"nomad_base_msg_alert_positive_button"), 
			                            new DialogInterface.OnClickListener() {

			                        @Override
			                        public final void onClick(DialogInterface dialog, int whichButton) {
			    		            	Intent i = outerActivity().getIntent();
			    						i.putExtra("userId", "");
			    						i.putExtra("authToken", "");
			    						outerActivity().setResult(RESULT_CANCELED, i);
			    						outerActivity().finish();								

			    						return ;
			                        }// end of onClick()
			                    });
					        runOnUiThread(new Runnable() {
					        	public void run() {
					        		try {
					        			alert.show();
					        		} catch (Exception ee) {}
					        	}
					        });
			    		}					
					} else {
		            	Intent i = getIntent();
						i.putExtra("userId", "");
						i.putExtra("authToken", "");
						setResult(RESULT_CANCELED, i);
						finish();
					}
					
					// Stops after the first marker line, so a later marker line cannot finish the
					// activity a second time.
					break;					
				}
			}
		}
		/**
		 * Inside the anonymous listeners, this refers to the listener, so they reach the enclosing
		 * activity through this method.
		 */
		final Me2DayAuthActivity outerActivity() {
			return Me2DayAuthActivity.this;
		}		
	}// end of Me2JavaScriptInterface class

}
