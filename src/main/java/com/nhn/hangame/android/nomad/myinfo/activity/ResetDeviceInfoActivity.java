/*
 * Shows a notice about resetting saved game records for one member, above a list of that member's
 * installed games. onCreate reads memberId and userMemberNo from the intent extras and builds the
 * notice text, colouring the member id outside the JP locale. It also puts header and footer views
 * around the list. On its first run, onStart checks that a member is signed in and starts
 * InstalledGamesLoadTask, which fetches the profile and game list in the background and then sets
 * the list adapter. onInitGameRecordClick asks for confirmation and hands the OK button to
 * ResetDialogClickListener.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.ResetDeviceGameInfoAdapter;
import com.nhn.hangame.android.nomad.myinfo.adapter.UserInstalledGameAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.hangame.android.nomad.myinfo.provider.ChallengeProvider;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;

import java.util.ArrayList;
import java.util.List;

public class ResetDeviceInfoActivity extends ListBaseActivity {

    static String TAG = "ResetDeviceInfoActivity";

    private View rootView = null;

    private View footerView = null;

    ChallengeProvider challengeProvider = null;

    /**
     * Built at the end of onCreate for this activity, gameNo and the device udid from
     * MHGContainer.
     */
    ClientConnectorExImpl connector = null;

    long userMemberNo = 0;

    private String loadingMessage = null;

    private String initRecordMessage = null;

    private String resetNoticeMessage = null;

    private String okMessage = null;

    private String cancelMessage = null;

    /**
     * Stays empty when the intent carries no extras.
     */
    private String memberId = "";

    private static String RET_CODE_KEY = "retCode";

    private static String RET_STRING_KEY = "retString";

    /**
     * Written by the load task from the profile's online flag; false until the task has run.
     */
    public boolean isOnline = false;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Log.i("MYINFO", TAG + " onCreate");

        // Extras are optional; without them memberId stays "" and userMemberNo stays 0.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            memberId = this.getIntent().getExtras().getString("memberId");
            userMemberNo = this.getIntent().getExtras().getLong("userMemberNo");
        }

        loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
        initRecordMessage = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_button_init_saved_game_record");
        resetNoticeMessage = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_alert_game_record_reset_notice");
        okMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
        cancelMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");

        Spannable alertMessage = null;

        // For the JP locale the message is formatted without the member id and gets no colour
        // span.
        if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
        	SpannableString str = new SpannableString(StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_alert_game_record_device_reset_info"));
        	alertMessage = str;
        } else {
	        SpannableString str = new SpannableString(StringUtil.getFormatString(getApplicationContext(),
	                "nomad_myinfo_alert_game_record_device_reset_info", memberId));
	
	        // Colours the first memberId.length() + 2 characters of the formatted text; for
	        // example, a 6-character id colours characters 0 to 7.
	        str.setSpan(new ForegroundColorSpan(-16744705), 0, memberId.length() + 2,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        alertMessage = str;
        }

        int resId = getResources().getIdentifier("nomad_myinfo_game_record_reset_info_layout", "layout",
                getPackageName());
        rootView = this.getLayoutInflater().inflate(resId, null);

        setCategory((ViewGroup) rootView, 1);

        setContentView(rootView);

        // Header and footer are attached here in onCreate, before the load task sets the list's
        // adapter.
        resId = getResources().getIdentifier("nomad_myinfo_game_record_reset_info_header_layout", "layout",
                getPackageName());
        mHeaderView = this.getLayoutInflater().inflate(resId, null);

        TextView tv = (TextView) mHeaderView.findViewWithTag("nomadMyInfoAlertMessage");

        tv.setText(alertMessage);

        resId = getResources().getIdentifier("nomad_myinfo_game_record_reset_info_footer_layout", "layout",
                getPackageName());
        footerView = this.getLayoutInflater().inflate(resId, null);

        mListView = (ListView) rootView.findViewWithTag("nomadMyInfoGamePlayList");

        tv = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
        tv.setText(initRecordMessage);

        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(footerView);

        isUserMode = true;

        connector = new ClientConnectorExImpl(ResetDeviceInfoActivity.this, gameNo, MHGContainer.getInstance()
                .getUdid());
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.i("MYINFO", TAG + " onStart");

        // Same first-start guard as the other screens: isCreate is set once the task is queued, so
        // the load runs once per activity.
        if (isInitial && !isCreate) {
            try {
                MobileIxrorioImpl mImpl = MHGContainer.getInstance().getMobileIxrorio();
                // Loads only with a signed-in session, storing that member's number in
                // signedInMemberNo first. Otherwise it opens an alert and finishes without
                // loading.
                if (mImpl != null && mImpl.isLogined()) {
                    signedInMemberNo = mImpl.getMemberNo();
                    showProgress(loadingMessage);
                    new InstalledGamesLoadTask().execute(new Void[0]);
                    isCreate = true;
                } else { // not logged in
                    popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
                    this.finish();
                }

            } catch (Exception e) {
                processException(e);
            }
        }
    }

    /**
     * Uses the same raw AsyncTask contract: a null result means success. installedGames starts
     * empty and is replaced in loadData.
     */
    final class InstalledGamesLoadTask extends AsyncTask {

        private ResetDeviceInfoActivity activity = ResetDeviceInfoActivity.this;

        private List<InstalledGame> installedGames = new ArrayList<InstalledGame>();

        protected final Object doInBackground(Object[] arg0) {
            return loadData();
        }

        protected final void onPostExecute(Object data) {
            Exception exception = (Exception) data;
            showResult(exception);
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            activity.hideProgress();
        }

        private Exception loadData() {
            Exception exception = null;
            try {
                UserProfileProvider upp = new UserProfileProvider();
                // The profile is fetched for userMemberNo from the intent, not for the signed-in
                // member. Its recently played game number and name feed the installed-game query.
                AnsGetUserMashupProfile userProfile = upp.getUserProfile(userMemberNo, gameNo);

                // Set from the worker thread before the game list is requested, so it is written
                // even if that request then throws.
                isOnline = userProfile.online;
                challengeProvider = new ChallengeProvider();

                installedGames = challengeProvider.getUserInstalledGameList(activity, userMemberNo,
                        userProfile.recentlyPlayedGameNo, userProfile.recentlyPlayedGameName);
            } catch (Exception e) {
                exception = e;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }

            return exception;
        }

        private void showResult(Exception exception) {

            if (exception == null) {
                try {
                    // The adapter receives this activity twice, as its context and as its owner.
                    ResetDeviceGameInfoAdapter ua = new ResetDeviceGameInfoAdapter(
                            ResetDeviceInfoActivity.this, 0, installedGames, activity);
                    mListView.setAdapter(ua);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }

                activity.hideProgress();
                super.onPostExecute(exception);
            } else {
                activity.hideProgress();
                activity.processException(exception);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the base class holds an adapter, any dialog it has open is closed as the screen
        // pauses.
        if (mAdapter != null) {
            ((UserInstalledGameAdapter) mAdapter).closeDialog();
        }
        
    }

    /**
     * Ignores taps that come too soon after the last one, then shows the reset notice. OK goes to
     * ResetDialogClickListener, and Cancel has no listener, so it only dismisses the dialog.
     */
    public void onInitGameRecordClick(View view) {
        Log.d(TAG, "onInitGameRecordClick");

        long currentTime = System.currentTimeMillis();

        // A tap within 600 ms of the previous one returns early; for example, with dialogClickTime
        // at 10000, a tap at 10400 is dropped and one at 10600 goes through.
        if (currentTime < dialogClickTime + 600L) {
            return;
        }

        dialogClickTime = currentTime;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resetNoticeMessage);

        builder.setPositiveButton(okMessage, new ResetDialogClickListener(this));
        builder.setNegativeButton(cancelMessage, null);

        // Any exception from showing the dialog is logged at debug level and dropped, which leaves
        // popupDialog unchanged.
        try {
            popupDialog = builder.show();
        } catch (Exception e) {
            Log.d(TAG, "doDirectInitSavedGameData : " + e.getMessage());
        }
    }
}
