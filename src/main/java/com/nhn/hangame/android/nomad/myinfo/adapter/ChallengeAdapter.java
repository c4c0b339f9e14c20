/*
 * Renders one challenge record per list row. getView reuses the recycled row or inflates a layout
 * looked up by name, finds the child views by tag, starts an icon download from a base URL plus
 * the record's image path, and fills title, subtitle and score. The base URL is read from
 * NomadConfigFactory in the constructor, and the built-in default stays if that read throws.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;

import java.util.List;

/**
 * 함께도전 기록 Adapter
 * 
 */
public class ChallengeAdapter extends ArrayAdapter<ChallengeRecord> {
    /** Context */
    private Context context = null;
    /** 함께도전 기록 목록 */
    private List<ChallengeRecord> records = null;
    /**
     * One downloader shared by every row this adapter binds.
     */
    private HttpUtil httpUtil = new HttpUtil();
    private String imageUrl = "http://images.ixrorio.com/";
    
    
    public ChallengeAdapter(Context context, int textViewResourceId, List<ChallengeRecord> records) {
        super(context, textViewResourceId, records);
        this.context = context;
        this.records = records;
        NomadConfigFactory conf = null;
        // Config errors are swallowed so the adapter still works with the default base URL.
        try{
            conf = new NomadConfigFactory();
            imageUrl = conf.getImageUrl();
        } catch(Exception e){
            
        }
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // The layout id is resolved by name at run time, so the layout must exist in the host
            // package under this exact name.
            v = vi.inflate(context.getResources().getIdentifier("nomad_myinfo_challenge_record", "layout", context.getPackageName()), null);
            

        }
        
        // Rows come straight from the constructor's list, so position must be inside it.
        final ChallengeRecord record = records.get(position);
        
        if(record != null){
            ImageView iconImage = (ImageView) v.findViewWithTag("nomadMyInfoGameIconImage");
            TextView title = (TextView) v.findViewWithTag("nomadMyInfoGameTitle");
            TextView subtitle = (TextView) v.findViewWithTag("nomadMyInfoGameSubTitle");
            TextView scoreText = (TextView) v.findViewWithTag("nomadMyInfoGameScore");
            try{
                // The record's image path is appended to the base URL as is, so it must be
                // relative to it; if the download call throws, the default small drawable is set
                // as the background instead.
                this.httpUtil.downloadImage(getContext(), this.imageUrl+record.getChallengeImageUrl(), iconImage, true);
            }catch(Exception e){
                iconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
            }
            title.setText(record.getTitle());
            subtitle.setText(record.getSubTitle());
            // The score gets the localized nomad_myinfo_score string appended, e.g. score 120
            // shows as 120 followed by that string.
            scoreText.setText(record.getScore()+StringUtil.getFormatString(context, "nomad_myinfo_score"));
        }
        
        return v;
        
    }
    
}
