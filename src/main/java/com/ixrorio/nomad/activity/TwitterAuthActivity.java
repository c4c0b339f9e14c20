/*
 * Signs the user in to Twitter by OAuth in two background steps that share the twitter client and
 * requestToken. onCreate starts RequestTokenTask, and its result loads Twitter's authorisation
 * page. When that page redirects to CALLBACK_URL, the link is caught and AccessTokenTask trades
 * the request token and the oauth_verifier for an access token. The token is stored and the screen
 * finishes with RESULT_OK. A failure in either step goes to fail, whose alert can only be closed
 * by a button that finishes with RESULT_CANCELED.
 */
package com.ixrorio.nomad.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.util.PreferenceUtil;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in (ixrorio.nomad.twitterauth): shows Twitter's authorisation page and, when the
 * user allows the app, keeps the access token in TwitterProvider and in the preferences
 * (twitterUserId, twitterAuthToken, twitterAuthTokenSecret) and returns RESULT_OK. When Twitter
 * can't be reached it says so and returns RESULT_CANCELED.
 */
public class TwitterAuthActivity extends NomadBaseActivity {
	private static final String TAG = "TwitterAuthActivity";
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * The redirect target handed to Twitter with the request token; the web client watches for
	 * links that start with it.
	 */
	private static final String CALLBACK_URL = "hspnomad://twitterauth";

	private WebView webView;
	private Twitter twitter;
	/**
	 * Set by RequestTokenTask and read by AccessTokenTask. The second task can only start after
	 * the first has loaded the authorisation page, so the token is set by then.
	 */
	private RequestToken requestToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_sns_main", "layout", getPackageName()), null);
		((TextView) view.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(
				getApplicationContext(), "nomad_base_title_twitter_login"));
		setContentView(view);
		webView = (WebView) view.findViewWithTag("nomadSnsWeb");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				if (url != null && url.startsWith(CALLBACK_URL)) {
					new AccessTokenTask().execute(android.net.Uri.parse(url).getQueryParameter("oauth_verifier"));
					// Returning true keeps the web view from trying to load the custom-scheme
					// callback link.
					return true;
				}
				return false;
			}
		});
		// The add-friends screen resumes after this one and must not open it again.
		TwitterProvider.getInstance().setTwitterLoginView(true);
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		// Closed by RequestTokenTask.onPostExecute whether or not the request token came.
		showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"));
		new RequestTokenTask().execute();
	}

	public void onCloseHsp(View v) {
		// Closes every open platform screen without setting a result, so the starter gets the
		// default RESULT_CANCELED.
		finishAll();
	}

	final class RequestTokenTask extends AsyncTask<Void, Void, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
			} catch (Exception e) {
				// The exception is returned rather than thrown, so that onPostExecute can report
				// it on the UI thread.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			hideProgress();
			if (e != null) {
				fail(e);
			} else {
				webView.loadUrl(requestToken.getAuthorizationURL());
			}
		}
	}

	final class AccessTokenTask extends AsyncTask<String, Void, Exception> {
		private AccessToken accessToken;

		@Override
		protected Exception doInBackground(String... verifier) {
			try {
				accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			if (e != null) {
				fail(e);
				return;
			}
			String userId = String.valueOf(accessToken.getUserId());
			TwitterProvider provider = TwitterProvider.getInstance();
			provider.setUserId(userId);
			provider.setAuthToken(accessToken.getToken());
			provider.setAuthTokenSecret(accessToken.getTokenSecret());
			PreferenceUtil util = new PreferenceUtil();
			try {
				String saved = util.getPreference(getApplicationContext());
				// A missing or empty saved preference starts a new object. Other keys already
				// saved stay, and the three Twitter keys are overwritten.
				JSONObject jo = saved == null || saved.length() == 0 ? new JSONObject() : new JSONObject(saved);
				jo.put("twitterUserId", userId);
				jo.put("twitterAuthToken", accessToken.getToken());
				jo.put("twitterAuthTokenSecret", accessToken.getTokenSecret());
				util.setPreference(getApplicationContext(), jo.toString());
			} catch (Exception pe) {
				// A preference failure, such as unreadable saved JSON, is only logged. The sign-in
				// still ends with RESULT_OK because the provider already holds the token.
				Log.e(TAG, pe.getMessage(), pe);
			}
			// The result carries the starting intent's extras plus userId.
			Intent i = getIntent();
			i.putExtra("userId", userId);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	private void fail(Exception e) {
		Log.e(TAG, e.getMessage(), e);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
		alert.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_twitter_not_connect"));
		alert.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_CANCELED, getIntent());
						finish();
					}
				});
		alert.setCancelable(false);
		// Kept in popupDialog so that NomadBaseActivity.onDestroy dismisses it if the screen goes
		// away before the button is pressed.
		popupDialog = alert.show();
	}
}
