/*
 * Shows a friend ranking screen: the user's own rank and score at the top, and a list of friends'
 * rankings below it. The ranking factor, period and unit come from the launching intent. onCreate
 * loads the display strings and inflates the layout. Each onResume reads the extras and starts
 * RankingInitTask, which fetches the ranking key, nickname, first page of users and login member
 * info off the UI thread, then fills the header and the list. RankingPageTask reloads the list as
 * the 25-rank block that holds the user's own rank. Both tasks write into fields inherited from
 * RankingBaseActivity, treating the first returned row as the user's own record and taking it out
 * of the list.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.RankingUserAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;
import com.nhn.hangame.android.nomad.myinfo.provider.RankingProvider;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class RankingFriendActivity extends RankingBaseActivity {
    private static String TAG = RankingFriendActivity.class.getSimpleName();
    /**
     * Factor and period stay 0 until onResume reads the extras; with gameNo they select the
     * ranking key in RankingInitTask.
     */
    private int rankingFactor = 0;
    private byte rankingPeriod = 0;
    /**
     * Appended to every score, in the header here and in list rows through the adapter.
     */
    private String rankingUnit = "";
    private RankingProvider rankingProvider = new RankingProvider();
    private UserProfileProvider userProfileProvider = new UserProfileProvider();
    private String myRankingInFriendText = null;      // 내 친구 랭킹
    private String friendUserRankingText = null;      // 친구 랭킹

    /**
     * Package-private labels read by RankingInitTask when it picks the text for the user's rank.
     */
    String noRankingText = null;                      // 랭킹없음
    String outOfGradeRankingText = null;              // 순위권 밖
    String rankingGradeText = null;                   // 순위 접미사

    /**
     * Attached to the my-ranking button only when the user's rank is between 1 and 9999; for other
     * ranks RankingInitTask clears the button's listener.
     */
    public View.OnClickListener goMyStandardFriendRanking = new RankingFriendClickListener(this);

    /* 상수 정의 */
    private static final int PAGE_SIZE = 26;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("MYINFO", TAG + " onCreate");

        // 친구 랭킹 텍스트 초기화.
        // myStandardRankingText or myRankingInFriendText 는 같은 값을 가리킨다.
        myStandardRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_my_ranking_in_friend");
        myRankingInFriendText = myStandardRankingText;
        friendUserRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_friend_user_ranking");
        noRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_my_no_ranking");
        outOfGradeRankingText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_out_grade_ranking");
        rankingGradeText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_ranking_grade");

        rankingType = 2;

        // The layout is looked up by name at runtime, so a missing resource gives id 0 and inflate
        // throws instead of failing at build time.
        int baseResId = getResources().getIdentifier("nomad_myinfo_ranking_layout", "layout", getPackageName());
        activityView = getLayoutInflater().inflate(baseResId, null);
        setContentView(activityView);

        setListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MYINFO", TAG + " onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("MYINFO", TAG + " onResume");
        // Titles are reset on every resume because RankingPageTask replaces the list title with
        // myStandardRankingText.
        myRankingTitleText.setText(myRankingInFriendText);
        rankingListTitleText.setText(friendUserRankingText);
        try {
            // Extras are re-read on each resume; without extras the fields keep their earlier
            // values (0, 0 and "" on the first run).
            if (getIntent() != null && getIntent().getExtras() != null) {
                rankingFactor = getIntent().getExtras().getInt("rankingFactor");
                rankingPeriod = getIntent().getExtras().getByte("rankingPeriod");
                rankingPeriods = getIntent().getExtras().getByteArray("rankingPeriods");
                rankingUnit = getIntent().getExtras().getString("rankingUnit");
            }
            showProgress(progressMessage);
            // A new task starts on every resume, so returning to the screen reloads the first page
            // from offset.
            new RankingInitTask().execute();
            isCreate = true;
        } catch (Exception e) {
            processException(e);
        }
        Log.i("MYINFO", TAG + " onResume End");
    }

    final class RankingInitTask extends AsyncTask<Void, Integer, Exception> {
        private RankingFriendActivity activity;
        /**
         * Rows shown per page; onPreExecute lowers it to SHOW_RANKING_MAX_COUNT when that is
         * smaller.
         */
        private int pageSize = 25;
        private boolean hasMore = false;
        private SilosConnectorApi silosApi = null;
        private MemberInfo memberInfo = null;

        RankingInitTask() {
            this.activity =  RankingFriendActivity.this;
        }

        @Override
        protected final Exception doInBackground(Void ... args) {
            return loadInitialData();
        }

        @Override
        protected final void onPostExecute(Exception e) {
            this.handleResult(e);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the capped size is in place before
            // the request.
            if (pageSize > activity.SHOW_RANKING_MAX_COUNT) {
                pageSize = activity.SHOW_RANKING_MAX_COUNT;
            }
        }

        private Exception loadInitialData() {
            Exception exception = null;

            try {
                hasMore = false;

                this.activity.rankingKey = this.activity.rankingProvider.getRankingKey(gameNo, this.activity.rankingFactor, this.activity.rankingPeriod);
                this.activity.nickname = this.activity.userProfileProvider.getNickName(gameNo);
                // Requests pageSize + 1 rows, which is 26 with the default 25: one row for the
                // user's own entry plus a page.
                this.activity.mItemList = this.activity.rankingProvider.getRankingUser(this.activity.rankingKey, 2, this.activity.offset, pageSize + 1);
               
                // Row 0 is the user's own entry and moves to myRankingUser; if nothing comes back,
                // myRankingUser keeps its previous value.
                if (this.activity.mItemList.size() > 0) {
                    this.activity.myRankingUser = this.activity.mItemList.get(0);
                    this.activity.mItemList.remove(0);

                }
                // hasMore is set only when, after that removal, the list still holds pageSize + 1
                // rows; the trailing row is then dropped so at most pageSize rows reach the
                // adapter.
                if (this.activity.mItemList.size() == pageSize + 1) {
                    hasMore = true;
                    this.activity.mItemList.remove(this.activity.mItemList.size() - 1);
                }

                // Member info is fetched here, off the UI thread; a null result is handled in
                // handleResult by closing the screen.
                silosApi = new SilosConnectorApi(this.activity.getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid());
                memberInfo = silosApi.getLoginMemberInfo();
                exception = null;

            } catch (Exception e) {
                exception = e;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }

            return exception;
        }

        private void handleResult(Exception e) {
            // Any exception caught in loadInitialData arrives here; the screen is left to
            // processException with nothing filled in.
            if (e != null) {
                this.activity.hideProgress();
                this.activity.processException(e);

            } else {
                try {
                    this.activity.infoLayout.setVisibility(View.VISIBLE);

                    if (this.activity.placeholderLayout != null) {
                        this.activity.placeholderLayout.setVisibility(View.GONE);
                    }
                    
                    String rankingValue = null;
                    // Rank 0 shows the no-ranking label and 10000 or more shows the out-of-grade
                    // label; in both cases the badge is hidden and the button loses its listener.
                    // Rank 37 shows "37" followed by the grade suffix.
                    if (this.activity.myRankingUser.getRanking() == 0) {
                        rankingValue = noRankingText;

                        this.activity.rankingBadgeView.setVisibility(View.INVISIBLE);
                        this.activity.rankingBadgeView.setBackgroundDrawable(null);
                        this.activity.myRankingButton.setOnClickListener(null);
                        
                    } else if (this.activity.myRankingUser.getRanking() >= 10000) {
                        rankingValue = outOfGradeRankingText;

                        this.activity.rankingBadgeView.setVisibility(View.INVISIBLE);
                        this.activity.rankingBadgeView.setBackgroundDrawable(null);
                        this.activity.myRankingButton.setOnClickListener(null);
                        
                    } else {
                        rankingValue = this.activity.myRankingUser.getRanking() + rankingGradeText;

                        this.activity.myRankingButton.setEnabled(true);
                        this.activity.myRankingButton.setOnClickListener(goMyStandardFriendRanking);
                    }

                    // Without member info there is no serial number for the photo or adapter, so
                    // the task alerts and finishes before the list is built.
                    if (memberInfo == null) {
                        this.activity.hideProgress();
                        popupDialog = AlertUtil.openAlert(this.activity, NomadConstants.ERROR_MSG_SENDDATA);
                        this.activity.finish();
                        return;
                    }

                    // The same serial number drives the profile photo and is handed to the
                    // adapter.
                    long snno = memberInfo.s_no_;

                    // 프로필 이미지 설정
                    setProfilePhoto(this.activity.getApplicationContext(), this.activity.profileImageView, snno, true);
                    
                    this.activity.nicknameText.setText(this.activity.nickname);
                    this.activity.rankingValueText.setText(rankingValue + "  ");
                    this.activity.scoreText.setText(StringUtil.convertKORCurrency(this.activity.getApplicationContext(), this.activity.myRankingUser.getScore()) + rankingUnit);
                    // The adapter receives the mItemList instance; RankingPageTask later refills
                    // that same instance in place.
                    this.activity.mAdapter = new RankingUserAdapter(this.activity, 0, this.activity.mItemList, gameNo, snno, rankingUnit);
                    this.activity.mAdapter.notifyDataSetChanged();
                    this.activity.listView.setAdapter(this.activity.mAdapter);
                    this.activity.listView.setOnItemClickListener(this.activity.goUserInfo);
                    this.activity.listView.setOnItemLongClickListener(this.activity.goUserPopup);

                    // The show-more footer is added only when a further page exists and the list
                    // is still below SHOW_RANKING_MAX_COUNT.
                    if (hasMore && this.activity.mItemList.size() < this.activity.SHOW_RANKING_MAX_COUNT) {
                        this.activity.addListBottomButton(this.activity.listView);
                    }
                } catch (Exception ee) {
                    Log.e(TAG, ee.getLocalizedMessage(), ee);
                    this.activity.processException(ee);
                }
                // Runs even after a caught exception, so the progress indicator never stays up on
                // the success path.
                this.activity.hideProgress();

                super.onPostExecute(e);
            }
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            // onPostExecute does not run after cancellation, so the progress indicator is hidden
            // here instead.
            this.activity.hideProgress();
        }
    }

    final class RankingPageTask extends AsyncTask<Integer, Integer, Exception> {
        private RankingFriendActivity activity;
        private List<RankingUser> rankingUsers = new ArrayList<RankingUser>();
        private boolean hasMore = false;

        RankingPageTask() {
            this.activity = RankingFriendActivity.this;
        }

        @Override
        protected final Exception doInBackground(Integer... params) {
            // The Integer parameters are ignored; the offset comes from myRankingUser.
            return loadRankingPage();
        }

        @Override
        protected final void onPostExecute(Exception e) {
            this.handleResult(e);
        }

        private Exception loadRankingPage() {
            Exception exception = null;

            try {
                // Offset is the first rank of the 25-rank block containing the user's rank. Rank
                // 37 gives page 25 and offset 26; rank 50 gives page 50, remainder 0, and offset
                // 26; rank 25 gives offset 1; rank 7 gives page 0 and offset 1.
                int rankingPage = (this.activity.myRankingUser.getRanking() / 25) * 25;
                int offset = (this.activity.myRankingUser.getRanking() % 25 == 0) ? rankingPage - 25 + 1 : rankingPage + 1;

                // 내 랭킹에 따른 요청 시작점 설정.
                // 한 페이지(25)보다 한개 더 가져옴.
                rankingUsers = this.activity.rankingProvider.getRankingUser(this.activity.rankingKey, 2, offset, PAGE_SIZE);
               
                if (rankingUsers.size() > 0) {
                    // As in the first load, row 0 becomes the user's record and leaves the list.
                    this.activity.myRankingUser = rankingUsers.get(0);
                    rankingUsers.remove(0);
                    
                    // hasMore needs 26 rows left after the first is removed; the extra trailing
                    // row is then dropped.
                    if (rankingUsers.size() == PAGE_SIZE) {
                        hasMore = true;
                        rankingUsers.remove(rankingUsers.size() - 1);
                    }
                }
                exception = null;
            } catch (Exception e) {
                exception = e;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }

            return exception;
        }

        private void handleResult(Exception e) {
            if (e != null) {
                this.activity.hideProgress();

                // On failure the list is shown again with its previous contents under an error
                // alert.
                popupDialog = AlertUtil.openAlert(this.activity, NomadConstants.ERROR_MSG_SENDDATA);

                this.activity.listView.setVisibility(View.VISIBLE);               
            } else {
                try {
                    // Clearing and refilling keeps the list object that was passed to mAdapter, so
                    // notifyDataSetChanged works on the same instance.
                    this.activity.mItemList.clear();
                    this.activity.mItemList.addAll(rankingUsers);

                    // A top button is added on every page load, since this view starts from the
                    // user's block rather than from rank 1.
                    this.activity.addListTopButton(this.activity.listView);

                    if (hasMore) {
                        this.activity.addListBottomButton(this.activity.listView);
                    } else if (this.activity.listView.getFooterViewsCount() == 1) {
                        this.activity.listView.removeFooterView(this.activity.showMoreButtonLayout);
                    }

                    this.activity.mAdapter.notifyDataSetChanged();

                    //리스트뷰 이벤트 처리
                    this.activity.listView.setOnItemClickListener(this.activity.goUserInfo);
                    this.activity.listView.setOnItemLongClickListener(this.activity.goUserPopup);
                } catch (Exception ex) {
                    Log.e(TAG, ex.getLocalizedMessage(), ex);
                    this.activity.processException(ex);
                }
                // After a page load the header is hidden, and the list title switches to the
                // standard ranking text.
                this.activity.infoLayout.setVisibility(View.GONE);
                this.activity.listView.setVisibility(View.VISIBLE);
                // 내 랭킹을 리스트 타이틀에 출력.
                this.activity.rankingListTitleText.setText(this.activity.myStandardRankingText);
                this.activity.hideProgress();

                super.onPostExecute(e);
            }
        }
    }
}
