/*
 * Renders a challenge record together with the record it is compared against. Each row reuses or
 * inflates the compare layout, finds its views by tag, downloads two icons under the configured
 * base URL, one for the record and one for the compared record, and fills title, subtitle and
 * score. The base URL comes from NomadConfigFactory at construction, and the built-in default
 * stays if that throws.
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
 * 함께도전 비교 Adapter
 * 
 */
public class ChallengeCompareAdapter extends ArrayAdapter<ChallengeRecord> {
    /** Context */
    private Context context = null;
    /** 함께도전 기록 목록 */
    private List<ChallengeRecord> records = null;
    private HttpUtil httpUtil = new HttpUtil();
    private String imageUrl = "http://images.ixrorio.com/";
    
    
    public ChallengeCompareAdapter(Context context, int textViewResourceId, List<ChallengeRecord> records) {
        super(context, textViewResourceId, records);
        this.context = context;
        this.records = records;
        NomadConfigFactory conf = null;
        // Config failure is ignored, leaving the default base URL.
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
            
            // This layout must also hold an icon view tagged nomadMyInfoCompareGameIconImage for
            // the compared record.
            v = vi.inflate(context.getResources().getIdentifier("nomad_myinfo_challenge_compare_record", "layout", context.getPackageName()), null);
            

        }
        
        final ChallengeRecord record = records.get(position);
        
        if(record != null){
            ImageView iconImage = (ImageView) v.findViewWithTag("nomadMyInfoGameIconImage");
            TextView title = (TextView) v.findViewWithTag("nomadMyInfoGameTitle");
            TextView subtitle = (TextView) v.findViewWithTag("nomadMyInfoGameSubTitle");
            TextView scoreText = (TextView) v.findViewWithTag("nomadMyInfoGameScore");
            ImageView compareIconImage = (ImageView) v.findViewWithTag("nomadMyInfoCompareGameIconImage");
            // A new downloader is created for each bound row and used for both icons.
            HttpUtil httpUtil = new HttpUtil();
            // The two downloads are guarded separately, so a failure on the record's icon does not
            // stop the compared icon from loading, and each failed one gets the default small
            // drawable as its background.
            try{
                httpUtil.downloadImage(getContext(), this.imageUrl+record.getChallengeImageUrl(), iconImage, true);
            }catch(Exception e){
                iconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
            }
            try{
                // The compared icon path comes from getCompareChallengeImageUrl and is appended to
                // the same base URL.
                httpUtil.downloadImage(getContext(), this.imageUrl+record.getCompareChallengeImageUrl(), compareIconImage, true);
            }catch(Exception e){
                compareIconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
            }
            title.setText(record.getTitle());
            subtitle.setText(record.getSubTitle());
            // The score is shown with the localized nomad_myinfo_score string appended, e.g. 80
            // becomes 80 followed by that string.
            scoreText.setText(record.getScore()+StringUtil.getFormatString(context, "nomad_myinfo_score"));
        }
        
        return v;
        
    }
    
}
