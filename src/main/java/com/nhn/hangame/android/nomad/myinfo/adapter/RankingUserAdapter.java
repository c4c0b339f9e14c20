/*
 * Binds RankingUser items to leaderboard rows. Each row shows a profile photo loaded through
 * PhotoClientUtil, the rank with a localized suffix, the nickname, and the score formatted by
 * StringUtil.convertKORCurrency plus a unit. The row whose member number equals the one passed to
 * the constructor is highlighted. Its background changes, its text turns white, its arrow is
 * hidden and its score is pinned to the right. A deleted user's row only loses the arrow. A fresh
 * row is inflated on every call, so this per-row styling never leaks into other rows.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;

import java.util.List;

public class RankingUserAdapter extends ArrayAdapter<RankingUser> {

    private static final String logTag = "NOMAD_RankingUserAdapter";
    private Context context = null;
    private List<RankingUser> users = null;
    /**
     * Compared with each user's member number to find the row to highlight.
     */
    private long memberNo = 0;
    private PhotoClientUtil photoClient = null;
    private int rankingType;
    /**
     * Appended to every formatted score; it is the constructor's argument as passed.
     */
    private String scoreUnit = "";

    public RankingUserAdapter(Context context, int textViewResourceId,
            List<RankingUser> objects, int rankingType, long memberNo, String scoreUnit) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.users = objects;
        this.memberNo = memberNo;
        this.scoreUnit = scoreUnit;

        try {
            // The constructor's rankingType argument goes to PhotoClientUtil; if creation throws,
            // the error is logged and photoClient stays null.
            photoClient = new PhotoClientUtil(context, rankingType);
        } catch(Exception e) {
            Log.e(logTag, e.getMessage() , e);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call builds a new row. Passing parent with attachToRoot
        // false gives the row layout params of the parent's type without adding it to the parent.
        View v = null;
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context.getResources().getIdentifier(
                    "nomad_myinfo_ranking_record", "layout",
                    context.getPackageName()), parent, false);

        // An out-of-range position or a null list returns the freshly inflated row with no data
        // bound.
        if (users != null && users.size() > position) {
            RankingUser user = (RankingUser) users.get(position);
            if (user != null) {
                ImageView userProfilePhoto = (ImageView) v
                        .findViewWithTag("nomadMyInfoUserProfilePhoto");
                TextView ranking = (TextView) v
                        .findViewWithTag("nomadMyInfoRanking");
                TextView nickName = (TextView) v
                        .findViewWithTag("nomadMyInfoUserNickName");
                TextView score = (TextView) v
                        .findViewWithTag("nomadMyInfoGameScore");
                ImageView arrowButton = (ImageView) v
                        .findViewWithTag("nomadMyInfoArrowButton");

                // The drawable id passed last is the default profile image for the photo view.
                photoClient.getUserPhoto(context, user.getMemberNo(),
                            1, true, userProfilePhoto,
                            getContext().getResources().getIdentifier("nomad_profile_100_05",
                                    "drawable", getContext().getPackageName())
                            );

                int rankingNum = user.getRanking();
                String value1 = StringUtil.getFormatString(context, "nomad_myinfo_ranking_grade");
                // The rank, suffix and a trailing space are concatenated, e.g. rank 3 becomes "3"
                // + suffix + " ".
                ranking.setText(rankingNum
                        + StringUtil.getFormatString(context,"nomad_myinfo_ranking_grade") + " ");
      
                nickName.setText(user.getNickName());
                double scoreNum = user.getScore();

                // The score is formatted first and the unit appended after it, e.g. formatted text
                // + scoreUnit.
                score.setText(StringUtil.convertKORCurrency(getContext(),scoreNum) + scoreUnit);

                if (memberNo == user.getMemberNo()) {
                    // 내 자신인 경우는 하이라이트 된 효과를 주며, score 에 해당되는 view 에는 점수 보기와 컬러의 변경
                    RelativeLayout userInfo = (RelativeLayout) v
                            .findViewWithTag("nomadMyInfoRankingUserRecord");
                    // Background and colours are looked up by resource name in the app's own
                    // package.
                    userInfo.setBackgroundDrawable(context.getResources().getDrawable(
                            context.getResources().getIdentifier(
                                    "nomad_bg_mylank", "drawable",
                                    context.getPackageName())));

                    ranking.setTextColor(context.getResources().getColor(
                            context.getResources().getIdentifier("white",
                                    "color", context.getPackageName())));
                    nickName.setTextColor(context.getResources().getColor(
                            context.getResources().getIdentifier("white",
                                    "color", context.getPackageName())));
                    score.setTextColor(context.getResources().getColor(
                            context.getResources().getIdentifier("white",
                                    "color", context.getPackageName())));
                    arrowButton.setVisibility(View.GONE);

                    // The score's layout params are changed in place: a right margin of 45 pixels,
                    // aligned to the parent's right edge. Because rows are never reused, this only
                    // affects this row.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) score
                            .getLayoutParams();
                    params.rightMargin = 45;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else if(user.getDeleted()) {
                    arrowButton.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }
}
