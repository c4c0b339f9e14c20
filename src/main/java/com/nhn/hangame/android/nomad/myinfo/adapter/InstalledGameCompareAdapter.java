/*
 * Binds InstalledGame items to rows that compare the user's score with a second score for each
 * game. Games that are not installed get a market button wired to AppStoreClickListener. That
 * listener reads this adapter's package-private context, activity and dialog fields. The
 * constructor swaps the default image base URL for a configured one, and each icon URL is that
 * base plus the game's icon name. closeDialog dismisses whatever dialog the listener last stored.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

public class InstalledGameCompareAdapter extends ArrayAdapter<InstalledGame> {

    /**
     * Package-private so AppStoreClickListener can build its dialog strings from it.
     */
    Context context = null;
    private List<InstalledGame> games = null;

    private HttpUtil httpUtil = new HttpUtil();
    /**
     * Kept as the default whenever NomadConfigFactory throws; otherwise the configured URL
     * replaces it.
     */
    private String imageUrl = "http://images.example/";

    Activity activity = null;
    /**
     * Written by AppStoreClickListener when it shows a dialog; stays null until then.
     */
    AlertDialog dialog = null;

    public InstalledGameCompareAdapter(Context context, int textViewResourceId, List<InstalledGame> objects, Activity activity) {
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
        // Rows are recycled, so every branch below sets visibility, colour and click listener
        // explicitly to avoid leftovers from the row's previous game.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(context
                    .getResources()
                    .getIdentifier("nomad_myinfo_installed_game_compare_record",
                            "layout", context.getPackageName()), null);
        }

        InstalledGame game = games.get(position);
        ImageView gameIconImage = (ImageView) v
                .findViewWithTag("nomadMyInfoGameIconImage");
        TextView gameTitle = (TextView) v
                .findViewWithTag("nomadMyInfoGameTitle");
        TextView gameScore = (TextView) v
                .findViewWithTag("nomadMyInfoGameScore");
        TextView compareGameScore = (TextView) v
                .findViewWithTag("nomadMyInfoCompareSocre");
        // The placeholder is set before the download starts, so a recycled row does not keep
        // showing the previous game's icon.
        gameIconImage.setImageResource(getContext().getResources()
                .getIdentifier("nomad_img_game", "drawable",
                        getContext().getPackageName()));
        try {
            // An empty icon name skips the download and keeps the placeholder. A null name throws
            // here, and the catch below sets the small default background instead.
            if(!game.getGameIcon().equals("")) {
                httpUtil.downloadImage(getContext(), imageUrl + game.getGameIcon(),
                        gameIconImage, true);
            }
        } catch (Exception e) {
            gameIconImage.setBackgroundResource(getContext().getResources()
                    .getIdentifier("nomad_img_small_default",
                            "drawable", getContext().getPackageName()));
        }

        gameTitle.setText(game.getGameTitle());
        // Gray only when both conditions hold: a compare score of 0 on an installed game still
        // shows in black.
        if(game.getCompareGameScore()==0 && !game.isInstalled()) {
            compareGameScore.setTextColor(Color.LTGRAY);
        } else {
            compareGameScore.setTextColor(Color.BLACK);
        }

        // Score and localized suffix are joined as text, so 120 becomes "120" followed by the
        // suffix.
        compareGameScore.setText(game.getCompareGameScore()
                + StringUtil.getFormatString(context, "nomad_myinfo_score"));

        ImageButton goMarketButton = (ImageButton) v.findViewWithTag("nomadMyInfoGoDownGameButton");

        if (game.isInstalled()) {
            gameScore.setText(game.getGameScore() + StringUtil.getFormatString(context, "nomad_myinfo_score"));
            gameScore.setVisibility(View.VISIBLE);
            goMarketButton.setVisibility(View.GONE);
        } else {
            gameScore.setVisibility(View.GONE);
            goMarketButton.setVisibility(View.VISIBLE);

            String actionUrl = game.getCustomUrl();
            String pkgName = game.getBundleId();

            // The button is clickable only with a non-empty custom URL or bundle id; a store URL
            // alone does not enable it. Passing null removes any listener left from a recycled
            // row.
            if((actionUrl != null && actionUrl.length() > 0) || (pkgName != null && pkgName.length() > 0)) {
                goMarketButton.setOnClickListener(new AppStoreClickListener(this, game));
            } else {
                goMarketButton.setOnClickListener(null);
            }
        }

        return v;
    }

    /**
     * The null check covers the case where no dialog was ever shown; isShowing avoids dismissing
     * one already closed.
     */
    public void closeDialog() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
