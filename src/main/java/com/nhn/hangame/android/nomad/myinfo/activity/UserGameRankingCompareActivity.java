/*
 * Shows a game ranking list that compares two members. Intent extras decide which member goes into
 * defaultCount and which into compareMemberNo. RankingCompareTask then fetches the comparison from
 * RankingProvider in the background and binds it through GameRankingCompareAdapter. onCreate
 * builds the layout and header once, while onResume re-reads the members on every resume. It
 * reloads only on the first load or when the compared member changed. onActivityResult for request
 * 47 can replace the userMemberNo extra, which the following onResume picks up. The task writes
 * mItemList and gameRankingList on the worker thread and reads them on the UI thread in
 * onPostExecute.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.GameRankingCompareAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.hangame.android.nomad.myinfo.provider.RankingProvider;

import java.util.ArrayList;
import java.util.List;

public class UserGameRankingCompareActivity extends ListBaseActivity
{
    private static String logTag = "GameRankingActivity";
    TextView gameNameView = null;
    TextView totalScoreView = null;
    TextView compareScoreView = null;
    RankingProvider rankingProvider = new RankingProvider();
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    /**
     * Rows actually shown, rebuilt from mItemList by getShowGameRankingList on each load.
     */
    List<GameRanking> gameRankingList = new ArrayList<GameRanking>();
    /**
     * Filled only in userInfo mode and written into the header nickname view after loading.
     */
    String compareNickName = "";
    /**
     * Member used by the last started load; 0 before any load, so onResume can tell a changed
     * member from a plain resume.
     */
    private long lastCompareMemberNo = 0;
    private String loadingMessage = null;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYINFO", logTag + " onCreate");
        /** Set Main Layout */
        loadingMessage = StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_load_data");
        // Layouts are found by resource name and views by tag, so these names and tags must match
        // the resource files.
        activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_ranking_compare_layout", "layout", getPackageName()), null);
        setCategory((ViewGroup)activityView,1);
        setContentView(activityView);
        
        /** ListView */
        mListView = (ListView)activityView.findViewWithTag("nomadMyInfoGameRankingRecordList");
        
        /** Header View */
        mHeaderView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout", getPackageName()), null);
        gameNameView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
        
        TextView topbarTextView = (TextView)activityView.findViewWithTag("nomadTopbarTitle");
        topbarTextView.setText(StringUtil.getFormatString(this.getApplicationContext(), "nomad_myinfo_title_game_ranking_compare"));
        
        totalScoreView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
        compareScoreView = (TextView)mHeaderView.findViewWithTag("nomadMyInfoCompareScoreTextView");
        
        // The header is added before any adapter is set, which older ListView versions require.
        mListView.addHeaderView(mHeaderView);
        setDivider();
        
        mItemList = new ArrayList<>();
        this.isUserMode = true;
    }
    
    protected void onResume() {
        super.onResume();
        long currentCompareMemberNo = 0;
        try {
            MobileIxrorioImpl mhg = MHGContainer.getInstance().getMobileIxrorio();
            if (mhg != null && mhg.isLogined()) {
                if (this.getIntent() != null && this.getIntent().getExtras() != null) {
                    Bundle extras = this.getIntent().getExtras();
                    
                    // userInfo true means the base member is userMemberNo, compared against the
                    // logged-in member, with the nickname from userNickName. Otherwise the
                    // logged-in member is the base and userMemberNo is compared. E.g. logged in as
                    // 10 with userMemberNo 20 and userInfo true gives defaultCount 20 and
                    // compareMemberNo 10.
                    if (extras.getBoolean("userInfo")) {
                        defaultCount = this.getIntent().getExtras().getLong("userMemberNo");
                        
                        compareMemberNo = mhg.getMemberNo();
                        compareNickName = getIntent().getExtras().getString("userNickName");;
                        
                    } else {
                        defaultCount = mhg.getMemberNo();
                        compareMemberNo = this.getIntent().getExtras().getLong("userMemberNo");
                    }
                    // Stays 0 when the Intent has no extras.
                    currentCompareMemberNo = compareMemberNo;
                }
            } else {
                // Not logged in: alert and close the screen.
                popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
                this.finish();
                return;
            }
        } catch (Exception e) {
            popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
        // Loads when isInitial holds and either nothing was loaded yet or the compared member
        // changed. E.g. lastCompareMemberNo 20 and a new compareMemberNo 30 reloads, while
        // resuming with 20 again does not.
        if (isInitial == true && (isCreate == false || currentCompareMemberNo != this.lastCompareMemberNo)) {
            try {
                showProgress(loadingMessage);
                new RankingCompareTask().execute(new Void[0]);
                // Updated only after execute returns, so a throw from showProgress or execute
                // leaves them as they were and the next resume tries again.
                isCreate = true;
                this.lastCompareMemberNo = currentCompareMemberNo;
            } catch (Exception e) {
                processException(e);
            }
        }
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("MYINFO", logTag + " onActivityResult");
        switch (requestCode) {
            case 47:
                // Result code 301 carries a new member, which is written back into this activity's
                // Intent. onResume runs after onActivityResult, so it reads that value and
                // reloads, using the fresh RankingProvider created here.
                if (resultCode == 301) {
                    this.getIntent().putExtra("userMemberNo", data.getLongExtra("userMemberNo", 0));
                    rankingProvider = new RankingProvider();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * doInBackground returns the Exception from loadCompareRanking, or null on success, and
     * onPostExecute casts it back.
     */
    final class RankingCompareTask extends AsyncTask
    {
        private UserGameRankingCompareActivity activity;
        
        RankingCompareTask() {
            super();
            activity = UserGameRankingCompareActivity.this;
        }
        
        @Override
        protected final Object doInBackground(final Object... params) {
            return this.loadCompareRanking();
        }

        @Override
        protected final void onPostExecute(final Object resultObj) {
            
            // null means the load succeeded.
            Exception e = (Exception)resultObj;
            if (e != null) {
                activity.hideProgress();
                activity.processException(e);
            } else {
                try {
                    activity.gameNameView.setText(MyInfoBaseActivity.lastGameName);
                    activity.totalScoreView.setVisibility(View.GONE);
                    activity.compareScoreView.setVisibility(View.GONE);
                    activity.setProfileCompareMode();
                    // In userInfo mode the score compare button is removed and the header shows
                    // the other member's nickname.
                    if (activity.getIntent() != null && activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getBoolean("userInfo")) {
                        activity.unSetScoreCompareButton();
                        
                        TextView nickNameView = (TextView)activity.mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
                        nickNameView.setText(activity.compareNickName);
                    }
                    
                    // A new adapter is built on every load over the current gameRankingList.
                    activity.mAdapter = new GameRankingCompareAdapter(activity, 0, activity.gameRankingList);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.mListView.setAdapter(activity.mAdapter);
                    
                    
                } catch (Exception e1) {
                    Log.e(logTag, e1.getLocalizedMessage(), e1);
                    activity.processException(e1);
                }
                // Hidden even when binding threw, after processException has run.
                activity.hideProgress();
                super.onPostExecute(resultObj);
            }
        }
        
        /**
         * Runs on the worker thread. Without Intent extras it queries nothing, leaves both lists
         * as they are and returns null.
         */
        private Exception loadCompareRanking() {
            Exception resultObj = null;
            try {
                if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                    // defaultCount and compareMemberNo come from onResume, which sets them before
                    // starting the task; gameNo is an inherited field.
                    activity.mItemList = activity.rankingProvider.getGameRankingCompareList(activity.gameNo, activity.defaultCount, activity.compareMemberNo);
                    activity.gameRankingList = activity.rankingProvider.getShowGameRankingList(activity.mItemList);
                }
            } catch (Exception e1) {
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
                    activity.gameNameView.setText(MyInfoBaseActivity.lastGameName);
                    activity.totalScoreView.setVisibility(View.GONE);
                    activity.compareScoreView.setVisibility(View.GONE);
                    activity.setProfileCompareMode();
                    if (activity.getIntent() != null && activity.getIntent().getExtras() != null && activity.getIntent().getExtras().getBoolean("userInfo")) {
                        activity.unSetScoreCompareButton();
                        
                        TextView nickNameView = (TextView)activity.mHeaderView.findViewWithTag("nomadMyInfoNickNameTextView");
                        nickNameView.setText(activity.compareNickName);
                    }
                    
                    activity.mAdapter = new GameRankingCompareAdapter(activity, 0, activity.gameRankingList);
                    activity.mAdapter.notifyDataSetChanged();
                    activity.mListView.setAdapter(activity.mAdapter);
                    
                    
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
