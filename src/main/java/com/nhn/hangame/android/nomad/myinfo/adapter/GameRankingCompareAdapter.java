package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;

import java.util.List;

/**
 * Shows each ranking entry's score beside a compared score. getView reuses or inflates the
 * compare-record layout, finds three text views by tag, and fills in title, score and compared
 * score; rows have no click handling.
 */
public class GameRankingCompareAdapter extends ArrayAdapter<GameRanking> {
    /** Context */
    private Context      context     = null;
    /**
     * The same list given to ArrayAdapter, indexed directly in getView, so position must be in
     * range.
     */
    private List<GameRanking> rankings = null;
    
    public GameRankingCompareAdapter(Context context, int textViewResourceId, List<GameRanking> rankings) {
        super(context, textViewResourceId, rankings);
        this.context = context;
        this.rankings = rankings;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(this.context.getResources().getIdentifier("nomad_myinfo_game_ranking_compare_record", "layout", this.context.getPackageName()), null);
        }
        final GameRanking ranking = this.rankings.get(position);
        
        // A null entry leaves the row untouched, so a recycled view keeps the text of whatever it
        // showed before.
        if (ranking != null) {
            TextView titleText = (TextView) v.findViewWithTag("nomadMyInfoGameRankingTitle");
            TextView scoreText = (TextView) v.findViewWithTag("nomadMyInfoGameRankingScore");
            TextView compareSocreText = (TextView) v.findViewWithTag("nomadMyInfoCompareSocre");
            titleText.setText(ranking.getTitle());
            scoreText.setText(ranking.getScore());
            compareSocreText.setText(ranking.getCompareScore());
        }
        return v;
        
    }
}
