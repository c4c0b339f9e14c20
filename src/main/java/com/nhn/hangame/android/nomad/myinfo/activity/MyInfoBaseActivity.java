/*
 * Base activity for the my-info screens. On creation it records the screen orientation in the
 * shared MyInfoConstants.SCREEN_MODE, and it updates that value on each configuration change. It
 * supplies a close menu and a close button, and both call finishAll. Static helpers load a
 * member's profile photo into an ImageView, falling back to a bundled drawable on HTTP status or
 * index errors, and set a list divider from a drawable resolved by name. Subclasses share the
 * protected activityView and the package-level static fields.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.myinfo.MyInfoConstants;

import java.util.HashMap;

public class MyInfoBaseActivity extends NomadBaseActivity {

	public static final String TAG = "MyInfo";

	protected HashMap<String, Object> nomadMyInfoCache = new HashMap<String, Object>();

	/** 각 액티비티의 뷰 */
	protected View activityView = null;

	private static PhotoClientUtil photoClientUtil;

	private static int defaultCount = 25;

	static long signedInMemberNo = 0;
	static String opponentNickname = "";
	static String lastGameName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The values 2 for landscape and 1 otherwise match Configuration.ORIENTATION_LANDSCAPE and
		// ORIENTATION_PORTRAIT, so onConfigurationChanged can later copy newConfig.orientation
		// straight into the same field.
		if(DeviceInfoUtil.isLandScape(getApplicationContext())){
			MyInfoConstants.SCREEN_MODE = 2;
		}else{
			MyInfoConstants.SCREEN_MODE = 1;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The raw orientation constant is stored, keeping the 1 (portrait) and 2 (landscape)
		// encoding that onCreate set up.
		MyInfoConstants.SCREEN_MODE = newConfig.orientation;
	}

	/**
	 * Handler for the close button. It ends the whole chain of screens through finishAll, not just
	 * this activity.
	 */
	public void onCloseHsp(View view) {
		finishAll();
	}

	/**
	 * 포토서버로 부터 이미지 얻기
	 */
	public static void setProfilePhoto(Context context, ImageView profileImage, long memberNo, boolean imageDitherEnable)
			throws Exception {
		try {
			// The fallback drawable is looked up by name with getIdentifier at runtime, so it
			// comes from whatever package hosts this code rather than a compiled R constant.
			new PhotoClientUtil(context, 0).getUserPhoto(context, memberNo, 1, true, profileImage, imageDitherEnable, context.getResources().getIdentifier(
					"nomad_profile_100_05", "drawable", context.getPackageName()));
		} catch (HttpStatusException e) {
			// On an HTTP status error the image is cleared and the default drawable is shown as
			// the background, so no stale photo stays visible. Any other exception propagates to
			// the caller through the throws clause.
			Drawable profile_no_image = context.getResources().getDrawable(
					context.getResources().getIdentifier("nomad_profile_100_05", "drawable", context.getPackageName()));
			profileImage.setImageDrawable(null);
			profileImage.setBackgroundDrawable(profile_no_image);
		} catch (IndexOutOfBoundsException e) {
			// An IndexOutOfBoundsException gets the same fallback as an HTTP error.
			Drawable profile_no_image = context.getResources().getDrawable(
					context.getResources().getIdentifier("nomad_profile_100_05", "drawable", context.getPackageName()));
			profileImage.setImageDrawable(null);
			profileImage.setBackgroundDrawable(profile_no_image);
		}
	}

	public static void setDivider(Context context, ListView listview) {
		// getIdentifier returns 0 when no drawable has this name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		listview.setDivider(context.getResources().getDrawable(
				context.getResources().getIdentifier("nomad_line_default", "drawable", context.getPackageName())));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = this.getMenuInflater();
		// The menu resource is resolved by name, just like the layouts and drawables.
		mi.inflate(getResources().getIdentifier("nomad_myinfo_close_menu", "menu", getPackageName()), menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i("MYINFO", "ShortCut : "+item.getAlphabeticShortcut());
		// Items are told apart by their alphabetic shortcut, not their id. Shortcut 'c' closes
		// everything and returns true; any other item goes to the base class's handling.
		switch (item.getAlphabeticShortcut()) {
		case 'c':
			finishAll();
			break;
		default: // Nomad default Behavior
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
}
