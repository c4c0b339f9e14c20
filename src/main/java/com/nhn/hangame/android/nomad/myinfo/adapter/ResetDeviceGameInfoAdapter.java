/*
 * Binds InstalledGame items to rows showing each game's icon, title and last login time, for
 * display inside a ResetDeviceInfoActivity. getView casts the stored activity to that class to
 * read isOnline and gameNo. The matching game shows a "connecting" text while online, and every
 * other game shows its last login time formatted by NomadTimeUtil. Every row hides the market
 * button and its label, so these rows have no click handling. closeDialog has an empty body.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.activity.ResetDeviceInfoActivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

public class ResetDeviceGameInfoAdapter extends ArrayAdapter<InstalledGame> {
    private Context context = null;
    private List<InstalledGame> games = null;
    
    private HttpUtil httpUtil = new HttpUtil();
    /**
     * Replaced by the configured URL in the constructor unless NomadConfigFactory throws.
     */
    private String imageUrl = "http://images.example/";
    
    /**
     * Must be a ResetDeviceInfoActivity, because getView casts it on every call.
     */
    private Activity activity = null;

    private AlertDialog dialog;
    public ResetDeviceGameInfoAdapter(Context context, int textViewResourceId,
            List<InstalledGame> objects, Activity activity) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.games = objects;
        this.activity = activity;
        
		try {
			NomadConfigFactory configFactory = new NomadConfigFactory();
			imageUrl = configFactory.getImageUrl();
		} catch (Exception e) {
			// 에러가 발생할 경우 default
		}


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context
                    .getResources()
                    .getIdentifier("nomad_myinfo_installed_game_record",
                            "layout", context.getPackageName()), null);
        }

        InstalledGame game = games.get(position);
        ImageView gameIconImage = (ImageView) v
                .findViewWithTag("nomadMyInfoGameIconImage");
        TextView gameTitle = (TextView) v
                .findViewWithTag("nomadMyInfoGameTitle");
        
        TextView lastLoginTime = (TextView) v.findViewWithTag("nomadMyInfoLastLoginTime");
        // The localized prefix ends with a space so it can be joined directly to the time or
        // status text.
        String ritTxt = StringUtil.getFormatString(context, "nomad_myinfo_alert_game_recently_text") + " ";
        
        RelativeLayout leftLayout = (RelativeLayout) v.findViewWithTag("nomadMyInfoInstallGameInfoLayout");
		// The background is reset from the color resource named commonBackground on every bind,
		// resolved through the activity's resources.
		leftLayout.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("commonBackground", "color", activity.getPackageName())));
		lastLoginTime.setVisibility(View.VISIBLE);
        
        // The cast throws ClassCastException for any other activity type. Only the online game
        // whose number equals the activity's gameNo takes this branch.
        if(((ResetDeviceInfoActivity)activity).isOnline && ((ResetDeviceInfoActivity)activity).gameNo == game.getGameNo()) {
            lastLoginTime.setText(ritTxt + StringUtil.getFormatString(context, "nomad_myinfo_textview_connecting"));
        } else {
            // A null or empty login time clears the text, so a recycled row does not keep the
            // previous game's text.
            if(game.getLastLoginTime() != null && !"".equals(game.getLastLoginTime())) {
                // Removes dashes, colons and spaces before formatting, e.g. "YYYY-MM-DD hh:mm:ss"
                // becomes "YYYYMMDDhhmmss".
                String dateStr = game.getLastLoginTime().replaceAll("[-: ]", "");
                lastLoginTime.setText(ritTxt + NomadTimeUtil.getCommonTime(getContext(), dateStr, false));
            } else {
                lastLoginTime.setText("");
            }
        }
        
        // The placeholder is set first so a recycled row does not show the previous game's icon.
        gameIconImage.setImageResource(getContext().getResources()
                .getIdentifier("nomad_img_game", "drawable",
                        getContext().getPackageName()));
        // The download is tried for every row, including an empty icon name. Any exception falls
        // back to the small default background.
        try {
            httpUtil.downloadImage(getContext(), imageUrl + game.getGameIcon(),
                    gameIconImage, true);
        } catch (Exception e) {
            gameIconImage.setBackgroundResource(getContext().getResources()
                    .getIdentifier("nomad_img_small_default",
                            "drawable", getContext().getPackageName()));
        }

        gameTitle.setText(game.getGameTitle());
        
        ImageButton goMarketButton = (ImageButton) v.findViewWithTag("nomadMyInfoGoDownGameButton");
        // Both the button and its label are hidden on every row, so recycled rows never show them.
        goMarketButton.setVisibility(View.GONE);
        
        TextView tv = (TextView) v.findViewWithTag("nomadMyInfoGoDownGameButtonText");
        tv.setVisibility(View.GONE);
        
        return v;
    }
    
    /**
     * Does nothing; no dialog is dismissed here.
     */
    public void closeDialog() {
    }
}
