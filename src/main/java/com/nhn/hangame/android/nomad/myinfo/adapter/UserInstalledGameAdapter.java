/*
 * Binds each installed game in the list to a row showing its icon, title and a status line, and
 * turns a tap on the row's button into a confirmation dialog that can close the app's screens or
 * launch another game. getView fills the row and hands the tapped game to goPlayGame, which picks
 * the dialog from the game's installed flag, its game number and state read from the owning
 * activity. The most recently shown dialog is kept in one field so closeDialog can dismiss it
 * later. The activity passed in must be a UserInstalledGameActivity and a BaseActivity, because
 * both casts are made without checks.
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
import android.widget.TextView;

import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.activity.UserInstalledGameActivity;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.List;

public class UserInstalledGameAdapter extends ArrayAdapter<InstalledGame>{

    private Context 			context         = null;
    /**
     * The same list object given to the ArrayAdapter superclass, so positions used in getView
     * match the adapter's own count.
     */
    private List<InstalledGame> games	= null;
    private HttpUtil 			httpUtil        = new HttpUtil();				// 	HttpUtil 객체

    // Image 서버 URL 
    private String 				imageBaseUrl    = "http://images.gameportal.example/"; //기본이미지 URL

    private Activity 			activity 	= null;
    /**
     * Holds only the last dialog shown by goPlayGame; each new dialog replaces the reference, so
     * closeDialog can reach only that one.
     */
    private AlertDialog 		dialog		= null;

    /**
     * Time in milliseconds of the last accepted goPlayGame call; zero lets the first tap through.
     */
    private long				lastGoPlayTime		= 0;

    public UserInstalledGameAdapter(Context context, int resource, List<InstalledGame> leagueList, Activity activity){
	super(context, resource, leagueList);
	this.context	= context;
	this.games = leagueList;
	this.activity = activity;

	// A failure here leaves imageBaseUrl at its default instead of stopping the adapter from being
	// built.
	try {
	    NomadConfigFactory factory = new NomadConfigFactory();
	    imageBaseUrl = factory.getImageUrl();
	} catch(Exception e){}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	// Recycled rows are reused as they are, so every field below must be reset on each call or it
	// keeps the previous game's values.
	if(convertView == null) {
	    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    convertView = layoutInflater.inflate(context.getResources().getIdentifier("nomad_myinfo_installed_game_record", "layout",context.getPackageName()), null);   //Rowview's layout resource id
	}

	final InstalledGame game = games.get(position);  // 현재 리스트의 position에 해당하는 data를 얻는다.

	ImageView 	gameIcon		= (ImageView)convertView.findViewWithTag("nomadMyInfoGameIconImage"); 
	TextView 	gameTitle 		= (TextView) convertView.findViewWithTag("nomadMyInfoGameTitle");
	TextView	lastLoginTime 	= (TextView) convertView.findViewWithTag("nomadMyInfoLastLoginTime");

	// Visibility and text are reset first because a recycled row may still hold text from another
	// game, and the last-login branch writes nothing when the time is empty.
	lastLoginTime.setVisibility(View.VISIBLE);
	lastLoginTime.setText("");

	// Status priority: game number 99 shows the no-service text, then the game the activity
	// reports as online shows the connecting text, and otherwise the last login time is shown if
	// there is one.
	if (game.getGameNo() == 99) {
	    lastLoginTime.setText(StringUtil.getFormatString(context,"nomad_myinfo_textview_no_service"));
	} else {
	    if(((UserInstalledGameActivity)activity).isOnline && ((UserInstalledGameActivity)activity).userGameNo == game.getGameNo()) {
		lastLoginTime.setText(StringUtil.getFormatString(context,"nomad_myinfo_textview_connecting"));
	    } else {
		if (game.getLastLoginTime() != null && !("").equals(game.getLastLoginTime())) {
		    // Hyphens, colons and spaces are removed, so a value in the form "yyyy-MM-dd HH:mm:ss"
		    // reaches NomadTimeUtil as "yyyyMMddHHmmss".
		    String lastLoginDate = game.getLastLoginTime().replaceAll("[-: ]", "");
		    lastLoginTime.setText(NomadTimeUtil.getCommonTime(getContext(),lastLoginDate,false));
		}
	    }
	}

	// The placeholder icon is set before the download starts, so a recycled row never shows the
	// previous game's icon while the new one loads.
	gameIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName())); 	
	try {
	    // The URL is the base URL joined directly to the game's icon path, with no separator
	    // added.
	    httpUtil.downloadImage(getContext(), imageBaseUrl + game.getGameIcon(), gameIcon, true);
	} catch (Exception e) {
	    gameIcon.setBackgroundResource(getContext().getResources().getIdentifier("nomad_img_small_default", "drawable", getContext().getPackageName()));
	}

	gameTitle.setText(game.getGameTitle());

	ImageButton goDownBtn		= (ImageButton) convertView.findViewWithTag("nomadMyInfoGoDownGameButton");
	convertView.findViewWithTag("nomadMyInfoGoDownGameButtonText");

	// A new listener replaces the old one on every bind, so a recycled row always launches the
	// game now at its position.
	goDownBtn.setOnClickListener(new View.OnClickListener() {

	    public void onClick(View v) {
		goPlayGame(game);
	    }
	});

	return convertView;
    }

    public void closeDialog() {
	if (dialog != null && dialog.isShowing()) {
	    dialog.dismiss();
	}
    }

    public void goPlayGame(final InstalledGame game) {
	long currentTime = System.currentTimeMillis();

	// Taps less than 600 ms after the last accepted one are ignored. For example, taps at t, t+500
	// and t+600 run at t and t+600 only, because the rejected tap does not move lastGoPlayTime.
	if(currentTime >= (lastGoPlayTime + 600)) {
	    lastGoPlayTime = currentTime;
	} else {
	    return;
	}

	//설치 되어 있는 경우
	if (game.isInstalled())		{ 
	    // The installed game is the one the activity is running as, so confirming only closes all
	    // screens and does not launch anything.
	    if (((UserInstalledGameActivity)activity).gameNo == game.getGameNo()) { 
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_exit_hsp"));

		String okText = StringUtil.getFormatString(context,"nomad_myinfo_button_ok");
		String cancelText = StringUtil.getFormatString(context,"nomad_myinfo_button_cancel");


		builder.setPositiveButton(okText, new DialogInterface.OnClickListener(){
		    public void onClick(DialogInterface dialog, int id) {
			((BaseActivity)activity).finishAll();
		    }
		}).setNegativeButton(cancelText, new ExitDialogCancelListener());


		try {
		    // The reference is stored only if showing succeeds; on failure dialog keeps its
		    // earlier value.
		    dialog = builder.show();
		} catch(Exception e) {}
	    }else{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_exit_and_excute_othergame"));
		builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_myinfo_button_ok"), new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface v, int id) {
			// The dialog is dismissed, then the other app is launched, and finishAll() runs only
			// after it has started, so a failed launch leaves the screens open.
			v.dismiss();
			try	{
			    AppUtil.launchOtherApp(context, game.getCustomUrl(), game.getBundleId(), game.getAppStoreUrl());
			    ((BaseActivity)activity).finishAll();
			}catch (Exception e){}

		    }
		});

		builder.setNegativeButton(StringUtil.getFormatString(context,"nomad_myinfo_button_cancel"), new OtherGameDialogCancelListener());

		dialog = builder.show();		
	    }
	} else {
	    // Game number 99 that is not installed: for the JP locale the notice has only an OK button
	    // with no launch, while other locales offer OK to launch and Cancel.
	    if (game.getGameNo() == 99) {
		if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_no_open_game"));

		    builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_myinfo_button_ok"), new NoOpenGameOkListener());

		    dialog = builder.show();
		} else {
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_no_open_game"));

		    builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_myinfo_button_ok"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface v, int id) {
			    v.dismiss();
			    try	{
				AppUtil.launchOtherApp(context, game.getCustomUrl(), game.getBundleId(), game.getAppStoreUrl());
				((BaseActivity)activity).finishAll();
			    }catch (Exception e){}

			}
		    });

		    builder.setNegativeButton(StringUtil.getFormatString(context,"nomad_myinfo_button_cancel"), new NoOpenGameCancelListener());
		    dialog = builder.show();
		}
	    } else {
		// Any other game that is not installed gets the app-store message; OK follows the same
		// dismiss, launch, then finishAll order.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_exit_and_excute_appstore"));

		builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_myinfo_button_ok"), new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface v, int id) {
			v.dismiss();
			try {
			    AppUtil.launchOtherApp(context, game.getCustomUrl(), game.getBundleId(), game.getAppStoreUrl());
			    ((BaseActivity)activity).finishAll();
			} catch (Exception e){}
		    }
		});

		builder.setNegativeButton(StringUtil.getFormatString(context,"nomad_myinfo_button_cancel"), new AppStoreDialogCancelListener());
		dialog = builder.show();
	    }
	}
    }
}
