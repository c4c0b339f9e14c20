/*
 * Shows the signed-in member's balance and starts the payment flow. Each onResume fetches the
 * balance in the background from the store gateway, stores it in MyInfoPaymentContainer and
 * displays it. The payment button loads the user profile. If phone-book sharing is already
 * allowed, it opens PassbookSBPSWebActivity; otherwise it shows a consent dialog. The dialog's
 * RefreshHandler, on message 0, runs PhoneBookPermissionTask to record consent and then opens the
 * same web activity. The web and history screens are started with request code 60 and CLEAR_TOP
 * plus SINGLE_TOP, so an existing instance on the stack is reused.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.container.MyInfoPaymentContainer;
import com.nhn.hangame.android.nomad.myinfo.util.HttpUtil;

import java.util.HashMap;

public class PassbookBalanceActivity extends MyInfoBaseActivity {
	private static String balanceTitle;
	static String className = PassbookBalanceActivity.class.getSimpleName();

	private boolean pendingProfileCheck;
	private InfoAgreementDialog agreementDialog = null;

	/** 회원정보 관련 필드 선언*/
	private AnsGetUserMashupProfile userProfile = null;
	private UserProfileProvider userProfileProvider = new UserProfileProvider();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_payment_balance_layout", "layout", getPackageName()), null);
		ViewGroup root = (ViewGroup)activityView;
		setCategory(root, 1);
		setContentView(root);
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText("通帳");
	}

	@Override
	protected void onResume() {

		// The member number is read again on every resume rather than cached.
		String memberNo = Long.toString(MHGContainer.getInstance().getMobileIxrorio().getMemberNo());
		// Example: member 123 gives "?memberNo=123&storeId=SB", which fetchBalance appends after
		// "getBalance.nhn".
		String query = String.format("?memberNo=%s&storeId=SB", memberNo);

		// The task starts before showProgress, but onPostExecute runs on the UI thread only after
		// this callback returns. That means applyBalance's hideProgress always comes after the
		// progress is shown.
		new BalanceLoadTask().execute(query);
		showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
		super.onResume();
	}

	public void onClickPaymentHistoryButton(View view) {
		Intent intent = new Intent(getApplicationContext(), PassbookHistoryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, 60);
	}

	public void onClickPaymentButton(View view) {
		Toast.makeText(this, "onClickPaymentButton", Toast.LENGTH_SHORT);
		// The profile is loaded off the UI thread. The task's onPostExecute then chooses between
		// the web activity and the consent dialog.
		new ProfileCheckTask().execute();
	}

	/**
	 * 전화번호부 수집 동의 다이얼로그 출력
	 */
	private void showAgreementDialog() {
		// The handler is bound to this activity, so a message 0 from the dialog starts
		// PhoneBookPermissionTask here.
		agreementDialog = new InfoAgreementDialog(this, 0, new RefreshHandler(this),
				false);

		try {
			// If show() throws, the exception is ignored and the dialog is simply not displayed.
			agreementDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 프로필 정보를 조회 한다.
	 */
	final class ProfileCheckTask extends AsyncTask<Void, Void, Exception> {
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		private boolean hasPhoneBook = false;
		private PassbookBalanceActivity activity = PassbookBalanceActivity.this;

		@Override
		protected final Exception doInBackground(Void... params) {
			// The failure is returned as the result instead of thrown, so it reaches onPostExecute
			// on the UI thread.
			return loadUserProfile();
		}

		@Override
		protected final void onPostExecute(Exception e) {

			// On failure the error goes to processException and no navigation happens.
			if (e != null) {
				activity.processException(e);
				return;
			}

			if (hasPhoneBook) {
				// 전화번호부를 제공하는 상태
				Intent intent = new Intent(activity.getApplicationContext(), PassbookSBPSWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				String url = "http://www.naver.com/";
				intent.putExtra("url", url);
				activity.startActivityForResult(intent, 60);

			} else {
				showAgreementDialog();
			}
			super.onPostExecute(e);
		}

		/**
		 * 프로파일 정보 조회
		 */
		private Exception loadUserProfile() {
			Exception ex = null;
			try {
				// Uses the inherited gameNo and keeps the profile on the activity. If
				// getUserProfile returns null, the NullPointerException on the next line is caught
				// and returned like any other error.
				userProfile = userProfileProvider.getUserProfile(gameNo);
				if (userProfile.allowedPhoneBook) {
					hasPhoneBook = true;
				} else {
					hasPhoneBook = false;
				}
			} catch (Exception e) {
				ex = e;
			}
			return ex;
		}

		/**
		 * 프로세스 예외 처리
		 * 
		 * @param e
		 */
		private void handleProfileResult(Exception e) {
			if (e != null) {
				activity.processException(e);
				return;
			}

			if (hasPhoneBook) {
				// 전화번호부를 제공하는 상태
				Intent intent = new Intent(activity.getApplicationContext(), PassbookSBPSWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				String url = "http://www.naver.com/";
				intent.putExtra("url", url);
				activity.startActivityForResult(intent, 60);

			} else {
				showAgreementDialog();
			}
			super.onPostExecute(e);
		}
	}

	/**
	 * Records the user's phone-book consent in the background, then opens the web activity if that
	 * succeeds.
	 */
	final class PhoneBookPermissionTask extends AsyncTask<String, Void, Exception> {
		private PassbookBalanceActivity activity = PassbookBalanceActivity.this;

		@Override
		protected final Exception doInBackground(String... params) {
			return updatePhoneBookPermission(params);
		}

		@Override
		protected final void onPostExecute(Exception ex) {
			// Progress is hidden before either branch, so it is cleared on both success and
			// failure.
			activity.hideProgress();

			if (ex != null) {
				activity.processException(ex);
			} else {
				Intent intent = new Intent(activity.getApplicationContext(), PassbookSBPSWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				String url = "http://www.naver.com/";
				intent.putExtra("url", url);
				activity.startActivityForResult(intent, 60);
				return;
			}
		}

		/**
		 * 동의 정보 업데이트
		 * 
		 * @param params
		 * @return
		 */
		private Exception updatePhoneBookPermission(String... params) {
			// Only the exact string "yes" grants permission; any other value revokes it. This runs
			// outside the try, so an empty params array throws out of doInBackground.
			boolean allowedPhoneBook = params[0].equals("yes");
			PhoneInfoProvider provider = new PhoneInfoProvider();
			Exception retValue = null;
			try {
				provider.setAllowPhoneBook(allowedPhoneBook);
			} catch (Exception e) {
				// The error is returned so onPostExecute can route it to processException.
				retValue = e;
				e.printStackTrace();
			}
			return retValue;
		}

		/**
		 * 동의 정보 업데이트
		 * 
		 * @param e
		 */
		private void handlePhoneBookResult(Exception e) {

			activity.hideProgress();

			if (e != null) {
				activity.processException(e);
			} else {
				Intent intent = new Intent(activity.getApplicationContext(), PassbookSBPSWebActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				String url = "http://www.naver.com/";
				intent.putExtra("url", url);
				activity.startActivityForResult(intent, 60);
				return;
			}
		}
	}

	/**
	 * 잔액 조회 작업
	 */
	final class BalanceLoadTask extends AsyncTask<String, Void, HashMap<String, Object>> {
		/**
		 * Fetches the balance over HTTP and shows it in the view tagged
		 * nomadMyInfoPaymentBalancePoint.
		 */
		private PassbookBalanceActivity activity = PassbookBalanceActivity.this;

		@Override
		protected final HashMap<String, Object> doInBackground(String... params) {
			return fetchBalance(params);
		}

		@Override
		protected final void onPostExecute(HashMap<String, Object> result) {
			applyBalance(result);
		}

		/**
		 * 잔액 조회
		 * 
		 * @param params
		 * @return
		 */
		private HashMap<String, Object> fetchBalance(String... params) {

			HashMap<String, Object> hashMap = null;
			String query = params[0];
			try {
				MyInfoPaymentContainer mpc = MyInfoPaymentContainer.getInstance();
				// If the payment URLs are not loaded yet, billing info is read from the launching
				// server first, so that GetStoreGatewayUrl has something to return.
				if (!mpc.IsPaymentURL()) {
					MobileIxrorioPaymentImpl.readBillingInfos(MHGContainer.getInstance().getLaunchingServerUrl());
				}
				String storeServerURL = mpc.GetStoreGatewayUrl();
				// With no gateway URL, hashMap stays null and applyBalance treats that as a
				// failure.
				if (storeServerURL != null) {
					// Example: gateway G and query "?memberNo=123&storeId=SB" request G +
					// "getBalance.nhn?memberNo=123&storeId=SB".
					storeServerURL += "getBalance.nhn";
					hashMap = HttpUtil.ConnectionToServer(storeServerURL + query);
				}
			} catch (Exception e) {
				// After any exception here, the returned map is null.
				activity.processException(e);
			}
			return hashMap;
		}

		/**
		 * 파라미터로 받은 잔액 정보 적용
		 * @param hashMap
		 */
		private void applyBalance(HashMap<String, Object> hashMap) {

			// A null map means the request did not complete; it is reported and the balance view
			// is left unchanged.
			if (hashMap == null) {
				activity.processException(null);
				return;
			}

			Object resultObject = hashMap.get("status");
			// The status defaults to -1, so a missing or non-Integer status counts as a failure.
			// Only a status of exactly 0 continues.
			int result = -1;
			if (resultObject != null && resultObject instanceof Integer) {
				Integer resultInteger = (Integer) hashMap.get("status");
				result = resultInteger.intValue();
			}
			if (result != 0) {
				activity.processException(null);
				return;
			}

			// The balance must be an Integer. If it is missing, unboxing throws
			// NullPointerException; if it has another type, the cast throws ClassCastException.
			int balance = (Integer) (hashMap.get("balance"));

			// The balance is kept in the shared singleton as well as shown on screen.
			MyInfoPaymentContainer.getInstance().setMyBalance(balance);

			TextView pointTextView = ((TextView) activityView.findViewWithTag("nomadMyInfoPaymentBalancePoint"));
			// Example: {"status":0,"balance":150} shows "150" followed by the unit suffix.
			pointTextView.setText(Integer.toString(balance) + "枚");

			// Progress is hidden here only after a successful update; the failure branches above
			// return before reaching this line.
			activity.hideProgress();
		}
		
		
	}
}
