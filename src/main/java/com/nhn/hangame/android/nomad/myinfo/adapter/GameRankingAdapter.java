/*
 * Lists one ranking entry per row and, when a row's total-ranking area is tapped, opens
 * RankingFrameActivity for that entry's ranking factor. The adapter holds two lists: rankings
 * drives the rows, and allRankings is scanned on each tap to collect every period available for
 * the same factor. The hideGnb value given at construction is passed unchanged to the started
 * activity as the hideGNB extra.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.nhn.hangame.android.nomad.myinfo.activity.RankingFrameActivity;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;

import java.util.ArrayList;
import java.util.List;

public class GameRankingAdapter extends ArrayAdapter<GameRanking> {
    /** Context */
    private Context      context     = null;
    /**
     * Rankings across all periods; read only in the click handler to build the period array.
     */
    private List<GameRanking> allRankings = null;
    private List<GameRanking> rankings = null;
    /**
     * Forwarded as the hideGNB extra on every launch.
     */
    private boolean hideGnb = false;
    
    public GameRankingAdapter(Context context, int textViewResourceId, List<GameRanking> rankings, List<GameRanking> allRankings, boolean hideGnb) {
        super(context, textViewResourceId, rankings);
        this.context = context;
        this.rankings = rankings;
        this.allRankings = allRankings;
        this.hideGnb = hideGnb;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(this.context.getResources().getIdentifier("nomad_myinfo_game_ranking_record", "layout", this.context.getPackageName()), null);
        }
        // A null list or an out-of-range position returns the row unfilled instead of throwing.
        if(this.rankings != null && this.rankings.size() > position){
            final GameRanking ranking = this.rankings.get(position);
            
            if (ranking != null) {
                TextView titleText = (TextView) v.findViewWithTag("nomadMyInfoGameRankingTitle");
                TextView scoreText = (TextView) v.findViewWithTag("nomadMyInfoGameRankingScore");
                titleText.setText(ranking.getTitle());
                scoreText.setText(ranking.getScore());
                
                RelativeLayout totalRankingLayout = (RelativeLayout) v.findViewWithTag("nomadMyInfoGoTotalRanking");
                // Captured so the anonymous listener can reach the adapter's context.
                final GameRankingAdapter adapter = this;
                // A new listener is set on each bind, so a recycled row always opens the ranking
                // it currently shows.
                totalRankingLayout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        try{
                            Intent intent = new Intent(adapter.context, RankingFrameActivity.class);
                            
                            List<GameRanking> periodRankings = new ArrayList<GameRanking>();
                            // Entries are matched on ranking factor with ==, e.g. if allRankings
                            // has factors [3, 3, 5] with periods [1, 2, 1] and this row's factor
                            // is 3, periods becomes [1, 2].
                            for(GameRanking gr : allRankings){
                                if(ranking.getRankingFactor() == gr.getRankingFactor()){
                                    periodRankings.add(gr);
                                }
                            }
                            // The periods keep the order they have in allRankings.
                            byte[] periods = new byte[periodRankings.size()];
                            for(int j=0;j<periodRankings.size(); j++){
                                periods[j] = periodRankings.get(j).getRankingPeriod();
                            }
                            
                            intent.putExtra("rankingFactor", ranking.getRankingFactor());
                            intent.putExtra("rankingUnit", ranking.getRankingUnit());
                            intent.putExtra("rankingPeriods", periods);
                            intent.putExtra("rankingStandard", 1);
                            intent.putExtra("rankingTitle", ranking.getTitle());
                            intent.putExtra("hideGNB", hideGnb);
                            // CLEAR_TOP with SINGLE_TOP brings an existing RankingFrameActivity in
                            // the task to the front and delivers the intent to it, instead of
                            // stacking a second copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            adapter.context.startActivity(intent);
                        } catch(Exception e){
                            // Any failure while building or starting the intent, including a null
                            // allRankings during the scan, shows the generic send-data error
                            // alert.
                            AlertUtil.openAlert(getContext(), NomadConstants.ERROR_MSG_SENDDATA);
                        }
                    }
                });
                
                
                
            }
        }
        return v;
        
    }
}
