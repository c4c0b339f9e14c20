/*
 * Runs the me2day tab of the add-friends screen. onResume reads the saved me2day account from
 * preferences, opens the sign-in the first time none is found, and asks the activity for the first
 * load once an account exists. The activity then calls getMoreData off the UI thread, which fills
 * page from the get_friends call. It then calls onPostGetMoreData on the UI thread, which appends
 * page to the list the adapter shows or alerts on failure. Inviting a row asks for confirmation,
 * posts a message naming that friend from a background task and reports the outcome in an alert.
 */
package com.nhn.hangame.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.adaptor.Me2FriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhncorp.ixrorio.android.util.PreferenceUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * me2day tab of the add-friends screen. With the me2day account saved by the me2day sign-in it
 * lists that account's me2day friends and posts invites to them; without one it opens the sign-in.
 */
public class AddFriendsMe2dayComponent implements IAddFriendsComponent {
	private static final String logTag = "NOMAD_AddFriendsMe2dayComponent";
	private static final String ME2DAY_API = "http://me2day.net/api/";
	private static final String ME2DAY_APP_KEY = "YOUR_ME2DAY_APP_KEY";
	private AddFriendsActivity activity = null;
	private View rootView = null;
	private ListView listView = null;
	private Me2FriendsAdapter friendsAdapter;
	private ArrayList<Friend> friends;
	/** The me2day account (user id and auth token) saved by the sign-in, else null. */
	private String userId = null;
	private String authToken = null;
	/**
	 * Set before the sign-in is launched, so each later onResume without an account returns
	 * quietly instead of launching it again.
	 */
	private boolean loginRequested = false;
	/** The friends getMoreData fetched (null when me2day could not be reached). */
	private List<Friend> page = null;
	/**
	 * The last dialog alert showed, kept so onPause can dismiss it while it is still showing.
	 */
	AlertDialog alertDialog = null;

	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		friends = new ArrayList<Friend>();
		listView = (ListView) rootView.findViewWithTag("nomadFriendsAddSnsList");
	}

	@Override
	public void onPause() {
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}

	@Override
	public void onResume() {
		try {
			String preference = new PreferenceUtil().getPreference(activity.getApplicationContext());
			if (preference != null && preference.length() != 0) {
				// The preference is a JSON object; a missing, empty or unparsable one leaves
				// userId as it was, and a parse error is only logged.
				JSONObject jObject = new JSONObject(preference);
				if (jObject.has("userId")) {
					userId = jObject.getString("userId");
					authToken = jObject.getString("authToken");
				}
			}
		} catch (Exception e) {
			Log.e(logTag, e.getLocalizedMessage(), e);
		}
		if (userId == null || userId.length() == 0) {
			// the sign-in is opened once; coming back without an account leaves the list empty
			if (!loginRequested) {
				loginRequested = true;
				HSPUiLauncher.sharedLauncher().show(activity, "HSPUI://snslogin.loginme2day", 3, activity.hideGNB);
			}
			return;
		}
		((TextView) rootView.findViewWithTag("nomadFriendsSnsName")).setText(userId);
		// Loads only while nothing is listed, so coming back to the tab after a load does not
		// append the same friends again.
		if (friends.isEmpty())
			activity.onMoreButtonClick(null);
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		// The block-list part of this empty view is hidden, and its search text carries the me2day
		// message instead.
		View emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
		listView.setEmptyView(emptyView);
		emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		TextView emptyText = (TextView) emptyView.findViewWithTag("nomadFriendsSearch");
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_list_nodata_me2"));
		((ImageView) emptyView.findViewWithTag("nomadFriendsSnsIcon")).setImageResource(activity.getResources().getIdentifier("nomad_img_m2day", "drawable", activity.getPackageName()));
	}

	@Override
	public void addHeader(View view) {
		// no header
	}

	@Override
	public void setListAdapter() {
		// The adapter wraps the same friends list that onPostGetMoreData appends to, so notifying
		// it is enough to show new rows.
		friendsAdapter = new Me2FriendsAdapter(activity
				, activity.getResources().getIdentifier("nomad_friends_add_contact_row", "layout", activity.getPackageName())
				, friends
				, activity.getAllFriendsList());
		listView.setAdapter(friendsAdapter);
		listView.setDivider(null);
	}

	@Override
	public void addListBottomButton() {
		// me2day gives all friends at once: no "more"
	}

	@Override
	public int getMoreData() {
		try {
			// Any failure here, whether from the request, the JSON or a malformed face URL, lands
			// in the catch and discards the whole page.
			JSONArray list = new JSONObject(new HttpUtil().queryRESTurl(ME2DAY_API + "get_friends/" + userId + ".json?akey=" + ME2DAY_APP_KEY, "get", null, null)).getJSONArray("friends");
			page = new ArrayList<Friend>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject friend = list.getJSONObject(i);
				String face = friend.optString("face", null);
				// Each row gets member number 0 and the me2day id as its SNS id, and a friend
				// without a face gets a null picture. For a reply listing 3 friends the method
				// returns 3.
				page.add(new Friend(0, friend.getString("nickname"), false, 0, null, face == null ? null : new URL(face), friend.getString("id")));
			}
			return page.size();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			// A null page tells onPostGetMoreData to show the not-connected alert instead of rows.
			page = null;
			return 0;
		}
	}

	@Override
	public void onPostGetMoreData() {
		if (page == null) {
			alert("nomad_base_msg_alert_me2day_not_connect", null);
			return;
		}
		// Nothing is cleared first, so a second successful load would add its rows after the first
		// ones.
		friends.addAll(page);
		friendsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSearchButtonClick(View view) {
		// no search on this tab
	}

	@Override
	public void inviteContactClick(final View inviteView) {
		// The row carries the friend's me2day id as a view tag keyed by a string resource id.
		final String me2dayId = (String) inviteView.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_list_me2dayid", "string", activity.getPackageName()));
		// friends already added carry an empty id
		if (me2dayId == null || "".equals(me2dayId)) {
			return;
		}
		alert("nomad_friends_msg_alert_send_me2day", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", userId);
				params.put("ukey", authToken);
				// The body starts with the friend's id between slashes: for id abc it reads "/abc/
				// " followed by the invite text formatted with userId.
				params.put("post[body]", "/" + me2dayId + "/ " + StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_twitter_invite", userId));
				// posted off the UI thread
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... none) {
						try {
							// The reply is ignored, and only an exception counts as a failed send.
							new HttpUtil().queryRESTurl(ME2DAY_API + "create_post/" + userId + ".json?akey=" + ME2DAY_APP_KEY, "post", params, null);
							return true;
						} catch (Exception e) {
							Log.e(logTag, e.getMessage(), e);
							return false;
						}
					}

					@Override
					protected void onPostExecute(Boolean sent) {
						// Runs on the UI thread after the post and shows the ok or fail message
						// with no cancel button.
						alert(sent ? "nomad_friends_msg_alert_send_me2day_ok" : "nomad_friends_msg_alert_send_me2day_fail", null);
					}
				}.execute();
			}
		});
	}

	/** The message; with an OK action it asks (OK / cancel), else it only tells. */
	private void alert(String message, DialogInterface.OnClickListener okAction) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
		alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), message));
		alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), okAction);
		if (okAction != null) {
			alertbox.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), null);
		}
		// An exception from show is swallowed, and alertDialog then still holds the previous
		// dialog.
		try { alertDialog = alertbox.show(); }
		catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// do nothing
	}

	@Override
	public void onUnchecked(View view) {
		// do nothing
	}
}
