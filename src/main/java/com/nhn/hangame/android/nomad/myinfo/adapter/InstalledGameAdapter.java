/*
 * Lists installed and recently played games, each row with a play button. getView fills icon,
 * title and time, shows a header where the list passes from played to never-played games, and
 * shows a connecting label for the game the host InstalledGameAcivity reports as online and
 * current. The play button calls goPlayGame, which drops rapid repeat taps and opens one of three
 * confirmation dialogs: quit the current game, switch to another installed game, or go to the
 * store. The last two pass the game's links to AppUtil.launchOtherApp and then finish all screens.
 * The shown dialog is kept so closeDialog can close it later.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.activity.InstalledGameAcivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

/**
 * 설치,최근플레이 게임 Adapter
 * 
 */
public class InstalledGameAdapter extends ArrayAdapter<InstalledGame> {
    /** Context */
    private Context      context       = null;
    /** 설치,최근플레이 게임 목록 */
    private List<InstalledGame> games         = null;
    /**
     * One downloader shared by every row.
     */
    private HttpUtil          httpUtil      = new HttpUtil();
    private String            imageUrl      = "http://images.ixrorio.com/";
    /**
     * getView and goPlayGame cast this to InstalledGameAcivity, and the dialog buttons cast it to
     * BaseActivity, so the caller must pass an activity of those types.
     */
    private Activity          activity      = null;
    private boolean           flag          = false;
    /**
     * The confirmation dialog shown last; each successful show in goPlayGame replaces it.
     */
    private AlertDialog       dialog        = null;
    /**
     * Time in milliseconds of the last accepted play tap; 0 lets the first tap through.
     */
    private long lastGoPlayTime = 0L;
    
    public InstalledGameAdapter(Context context, int textViewResourceId, List<InstalledGame> games, Activity activity, boolean flag) {
        super(context, textViewResourceId, games);
        this.context = context;
        this.games = games;
        this.activity = activity;
	    NomadConfigFactory conf = null;
	    // A config error is swallowed, so the default image base URL stays in use.
	    try{
	        conf = new NomadConfigFactory();
	        this.imageUrl = conf.getImageUrl();
	    } catch(Exception e){
	        
	    }
        
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(this.context.getResources().getIdentifier("nomad_myinfo_installed_game_record", "layout", this.context.getPackageName()), null);
            
        }
        
        // The entry is read straight from the constructor's list by position.
        final InstalledGame install = this.games.get(position);
        
        ImageView iconImage = (ImageView) v.findViewWithTag("nomadMyInfoGameIconImage");
        TextView title = (TextView) v.findViewWithTag("nomadMyInfoGameTitle");
        TextView timeText = (TextView) v.findViewWithTag("nomadMyInfoLastLoginTime");
        
        
        if (install != null) {
            RelativeLayout headerLayout = (RelativeLayout) v.findViewWithTag("nomadMyInfoHeaderLayout");
            // The header is hidden first because the row may be recycled from one that showed it.
            headerLayout.setVisibility(View.GONE);
            
            // The first row gets the header only if it was never played, meaning the list starts
            // with unplayed games.
            if (position == 0 && (this.games.get(position).getLastLoginTime() == null || "".equals(this.games.get(position).getLastLoginTime()))) {
                headerLayout.setVisibility(View.VISIBLE);
            }
            
            // A later row gets the header when the previous time is not empty and this one is
            // exactly empty, e.g. times ["t1", "", ""] show it at position 1 only; a null current
            // time does not match here, unlike the first-row check.
            if (position > 0 && !"".equals(this.games.get(position - 1).getLastLoginTime()) && "".equals(this.games.get(position).getLastLoginTime())) {
                headerLayout.setVisibility(View.VISIBLE);
            }
            
        }
        
        // The default game icon is set before the download so a recycled row does not keep the
        // previous game's icon.
        iconImage.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()));
        
        try {
            // 아이콘 이미지 설정
            if (!install.getGameIcon().equals("")) this.httpUtil.downloadImage(getContext(), this.imageUrl + install.getGameIcon(), iconImage, true);
        } catch (Exception e) {
            // If the download call throws, the default small drawable is set as the background.
            iconImage.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
        }
        
        
        // 타이틀 설정
        title.setText(install.getGameTitle());
        
        ImageButton goPlayButton = (ImageButton) v.findViewWithTag("nomadMyInfoGoDownGameButton");
        // The time text is cleared and made visible so a recycled row starts blank.
        timeText.setText("");
        timeText.setVisibility(View.VISIBLE);
        
        // The game the host reports as online and whose number matches gameNo shows the connecting
        // label instead of a time.
        if (((InstalledGameAcivity) activity).isOnline && ((InstalledGameAcivity) activity).gameNo == install.getGameNo()) {
            timeText.setText(StringUtil.getFormatString(this.context, "nomad_myinfo_textview_connecting"));
        } else {
            if (install.getLastLoginTime() != null && !"".equals(install.getLastLoginTime())) {
                // Dashes, colons and spaces are stripped before formatting, so the value reaches
                // NomadTimeUtil.getCommonTime as one unbroken string.
                String timeString = install.getLastLoginTime().replaceAll("[-: ]", "");
                timeText.setText(NomadTimeUtil.getCommonTime(getContext(), timeString, false));
            }
        }
        
        final InstalledGameAdapter adapter = this;
        // The listener is reset on each bind so the button always plays the game the row now
        // shows.
        goPlayButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adapter.goPlayGame(install);
            }
        });
        
        return v;
        
    }
    
    /**
     * Does nothing when no dialog was shown or it is already closed.
     */
    public void closeDialog(){
    	if(dialog != null && dialog.isShowing())dialog.dismiss();
    }
    
    /**
     * 게임 플레이 버튼
     */
    public void goPlayGame(final InstalledGame game) {
    	
    	// Taps within 600 ms of the last accepted one are dropped without moving the reference,
    	// e.g. accepted at 1000, 1400 is dropped since 1400 < 1600, and 1700 is accepted and
    	// becomes the new reference.
    	long currentTime = System.currentTimeMillis();
    	// 600ms 이내의 연속 클릭은 무시
    	if(currentTime < lastGoPlayTime + 600L) return;
    	lastGoPlayTime = currentTime;
        // Tapping the game the host is running asks to quit, since launching it again makes no
        // sense.
        if (((InstalledGameAcivity)activity).gameNo  == game.getGameNo()) {
            // 한게임 종료코드
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setMessage(StringUtil.getFormatString(this.context, "nomad_myinfo_alert_exit_hsp"));
            String okStr = StringUtil.getFormatString(this.context, "nomad_myinfo_button_ok");
            String cancelStr = StringUtil.getFormatString(this.context, "nomad_myinfo_button_cancel");
            final InstalledGameAdapter adapter = this;
            // Confirming finishes every screen through the host's finishAll.
            builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ((BaseActivity) adapter.activity).finishAll();
                }
            }).setNegativeButton(cancelStr, new ExitDialogCancelListener());
            try{
                // If the dialog cannot be shown, the error is ignored and dialog keeps its earlier
                // value.
                this.dialog = builder.show();
            }catch(Exception e){
                
            }
        } else if (game.isInstalled()) {
            // 다른 한게임 앱 종료하고 실행하기
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            // For an installed game, the dialog asks to close this app and start the other one
            // with its custom URL, bundle id and store URL.
            builder.setMessage(StringUtil.getFormatString(this.context, "nomad_myinfo_alert_exit_and_excute_othergame"));
            String okStr = StringUtil.getFormatString(this.context, "nomad_myinfo_button_ok");
            String cancelStr = StringUtil.getFormatString(this.context, "nomad_myinfo_button_cancel");
            final InstalledGameAdapter adapter = this;
            builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // finishAll runs only after the other game has started, so a failed launch
                    // leaves the screens open.
                    try {
                        AppUtil.launchOtherApp(adapter.getContext(), game.getCustomUrl(),game.getBundleId(), game.getAppStoreUrl());
                        ((BaseActivity) adapter.activity).finishAll();
                    } catch (Exception e) {
                    }
                }
            }).setNegativeButton(cancelStr, new OtherGameDialogCancelListener());
            try{
                this.dialog = builder.show();
            }catch(Exception e){
                
            }
        } else {
            // 게임내려받기 앱 종료하고 실행하기
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            // For a game that is not installed, the flow is the same, with a store-specific
            // message and cancel listener.
            builder.setMessage(StringUtil.getFormatString(this.context, "nomad_myinfo_alert_exit_and_excute_appstore"));
            String okStr = StringUtil.getFormatString(this.context, "nomad_myinfo_button_ok");
            String cancelStr = StringUtil.getFormatString(this.context, "nomad_myinfo_button_cancel");
            final InstalledGameAdapter adapter = this;
            builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        // If the launch throws, finishAll is skipped and the screens stay open.
                        AppUtil.launchOtherApp(adapter.getContext(), game.getCustomUrl(), game.getBundleId(), game.getAppStoreUrl());
                        ((BaseActivity) adapter.activity).finishAll();

                    } catch (Exception e) {
                    }
                }
            }).setNegativeButton(cancelStr, new AppStoreDialogCancelListener());
            try{
                this.dialog = builder.show();
            }catch(Exception e){
                
            }
        }
    }
    
    /**
     * 최근 플레이 게임이 있는지 체크
     * 
     * @return 실행한 기록이 있는지 여부
     */
    public boolean isRecentPlayGame() {
        // Stops at the first entry with a non-null, non-empty last-login time; an empty list
        // returns false.
        boolean isPlayed = false;
        for (int i = 0; i < this.games.size(); i++) {
            String lastLoginTime = this.games.get(i).getLastLoginTime();
            if (lastLoginTime != null && !"".equals(lastLoginTime)) {
                isPlayed = true;
                break;
            }
        }
        return isPlayed;
    }
    
}
