/*
 * Shows another member's recently played games. onCreate reads userMemberNo, userNickName and
 * userGameNo from the Intent and builds the list header. onStart starts InstalledGameLoadTask once
 * per activity instance, but only when a member is logged in. The task requests that member's
 * profile, builds the game list through ChallengeProvider and binds it with
 * UserInstalledGameAdapter, which receives this activity. The task also leaves the member's online
 * state and the ChallengeProvider on the activity. onPause asks the adapter held in mAdapter to
 * close its dialog.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.UserInstalledGameAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.hangame.android.nomad.myinfo.provider.ChallengeProvider;

import java.util.ArrayList;
import java.util.List;

public class UserInstalledGameActivity extends ListBaseActivity
{
    private static String logTag = "UserInstalledGameActivity";
    private View layoutView = null;
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    /**
     * Created by the load task; null until that task runs.
     */
    ChallengeProvider challengeProvider = null;
    long memberNo = 0;
    String nickName = null;
    /**
     * Passed with memberNo to the profile request; 0 when the Intent has no extras.
     */
    public int userGameNo = 0;
    private String loadingMessage = null;
    private String recentPlayTitle = null;
    private String noRecentPlayMessage = null;
    /**
     * Copied from the profile response on the worker thread.
     */
    public boolean isOnline = false;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYINFO", logTag + " onCreate");
        /** Set Main Layout */
        loadingMessage = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_load_data");
        recentPlayTitle = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_textview_recently_play_game");
        noRecentPlayMessage = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_textview_no_recently_play_game");
        // Without extras, memberNo stays 0, nickName null and userGameNo 0, and the load still
        // runs with those values.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            memberNo = this.getIntent().getExtras().getLong("userMemberNo");
            nickName = this.getIntent().getExtras().getString("userNickName");
            userGameNo = this.getIntent().getExtras().getInt("userGameNo");
        }
        layoutView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_installed_game_layout", "layout", getPackageName()), null);
        setCategory((ViewGroup)layoutView,1);
        setContentView(layoutView);
        
        /** ListView */
        mListView = (ListView)layoutView.findViewWithTag("nomadMyInfoGamePlayList");
        
        /** Header View */
        mHeaderView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_list_header", "layout", getPackageName()), null);
        TextView scoreRecodr = (TextView)mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
        scoreRecodr.setText(recentPlayTitle);
        
        TextView topbarTextView = (TextView)layoutView.findViewWithTag("nomadTopbarTitle");
        topbarTextView.setText(recentPlayTitle);
        
        RelativeLayout noRecentPlayLayout = (RelativeLayout)mHeaderView.findViewWithTag("nomadMyInfoHeaderLayout");
        TextView noRecentPlayTextView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayText");
        noRecentPlayTextView.setText(noRecentPlayMessage);
        // The layout tagged nomadMyInfoHeaderLayout is shown from the start; the task separately
        // reveals nomadMyInfoNoRecentPlayLayout when the list is empty.
        noRecentPlayLayout.setVisibility(View.VISIBLE);
        
        
        // Added before the task sets any adapter, as older ListView versions require.
        mListView.addHeaderView(mHeaderView);
        
        this.isUserMode = true;
    }
    
    protected void onStart() {
        super.onStart();
        Log.i("MYINFO", logTag + " onStart");
        // isCreate turns true after the first start, so later onStart calls, e.g. on returning
        // from another screen, do not reload.
        if (isInitial == true && isCreate == false) {
            try {
                MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
                if (mhg != null && mhg.isLogined()) {
                    // signedInMemberNo receives the logged-in member number here.
                    signedInMemberNo = mhg.getMemberNo();
                    showProgress(loadingMessage);
                    new InstalledGameLoadTask().execute(new Void[0]);
                    // Set after execute, so if starting the load throws, the next onStart tries
                    // again.
                    isCreate = true;
                } else {
                    // Not logged in: alert and close the screen.
                    this.popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
                    this.finish();
                    return;
                }
            } catch (Exception e) {
                processException(e);
            }
        }
    }
    
    protected void onPause() {
        super.onPause();
        // Closes any dialog the adapter opened so it does not outlive the paused screen.
        if (mAdapter != null) {
            ((UserInstalledGameAdapter)mAdapter).closeDialog();
        }
    }
    
    /**
     * doInBackground returns the Exception from loadInstalledGames, or null on success, which
     * onPostExecute casts back.
     */
    final class InstalledGameLoadTask extends AsyncTask
    {
        private UserInstalledGameActivity activity;
        /**
         * Replaced on the worker thread by ChallengeProvider's list and read on the UI thread in
         * onPostExecute.
         */
        private List<InstalledGame> installedGames;
        
        InstalledGameLoadTask() {
            super();
            installedGames = new ArrayList<InstalledGame>();
            activity = UserInstalledGameActivity.this;
        }
        
        @Override
        protected final Object doInBackground(final Object... params) {
            return this.loadInstalledGames();
        }

        @Override
        protected final void onPostExecute(final Object resultObj) {
            
            Exception e = (Exception)resultObj;
            if (e != null) {
                activity.hideProgress();
                activity.processException(e);
            } else {
                try {
                    TextView nickNameView = (TextView)activity.mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
                    nickNameView.setText(activity.nickName);
                    
                    ImageView photoView = (ImageView)activity.mHeaderView.findViewWithTag("nomadMyInfoMyPhotoView");
                    MyInfoBaseActivity.setProfilePhoto(activity.getApplicationContext(), photoView, activity.memberNo, true);
                    UserInstalledGameAdapter adapter = new UserInstalledGameAdapter(activity, 0, installedGames, activity);
                    activity.mListView.setAdapter(adapter);
                    
                    // An empty result reveals the no-recent-play layout and the list shows only
                    // the header.
                    if (installedGames.size() == 0) {
                        RelativeLayout noRecentPlayLayout = (RelativeLayout)activity.mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayLayout");
                        noRecentPlayLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    Log.e(logTag, e1.getLocalizedMessage(), e1);
                    activity.processException(e1);
                }
                activity.hideProgress();
                super.onPostExecute(resultObj);
            }
        }
        
        private Exception loadInstalledGames() {
            Exception resultObj = null;
            try {
                // One profile call supplies the online flag and the recently played game number
                // and name. ChallengeProvider combines these with memberNo to build the list.
                AnsGetUserMashupProfile response = new UserProfileProvider().getUserProfile(activity.memberNo, activity.userGameNo);
                activity.isOnline = response.online;
                activity.challengeProvider = new ChallengeProvider();
                installedGames = activity.challengeProvider.getUserInstalledGameList(activity, activity.memberNo, response.recentlyPlayedGameNo, response.recentlyPlayedGameName);
                
            } catch (Exception e1) {
                // Any failure, including a null response, becomes the task result and reaches
                // processException on the UI thread.
                resultObj = e1;
                Log.e(logTag, e1.getLocalizedMessage(), e1);
            }
            return resultObj;
        }
        
        /**
         * Same result handling as onPostExecute, taking the Exception directly.
         */
        private void handleResult(Exception e) {
            if (e != null) {
                activity.hideProgress();
                activity.processException(e);
            } else {
                try {
                    TextView nickNameView = (TextView)activity.mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
                    nickNameView.setText(activity.nickName);
                    
                    ImageView photoView = (ImageView)activity.mHeaderView.findViewWithTag("nomadMyInfoMyPhotoView");
                    MyInfoBaseActivity.setProfilePhoto(activity.getApplicationContext(), photoView, activity.memberNo, true);
                    UserInstalledGameAdapter adapter = new UserInstalledGameAdapter(activity, 0, installedGames, activity);
                    activity.mListView.setAdapter(adapter);
                    
                    if (installedGames.size() == 0) {
                        RelativeLayout noRecentPlayLayout = (RelativeLayout)activity.mHeaderView.findViewWithTag("nomadMyInfoNoRecentPlayLayout");
                        noRecentPlayLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e1) {
                    Log.e(logTag, e1.getLocalizedMessage(), e1);
                    activity.processException(e1);
                }
                activity.hideProgress();
                super.onPostExecute(e);
            }
        }
        
        /**
         * onPostExecute is not called for a cancelled AsyncTask, so the progress indicator is
         * hidden here.
         */
        protected final void onCancelled() {
            super.onCancelled();
            activity.hideProgress();
        }
    }
    
}
