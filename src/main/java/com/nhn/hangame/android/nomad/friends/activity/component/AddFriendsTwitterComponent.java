/*
 * Drives the Twitter tab of the add-friends screen, which lists Twitter friends page by page and
 * lets the player send them invitations. onResume reads the player's Twitter id from the server
 * profile, restores matching tokens saved in preferences, or else opens the Twitter login UI; once
 * credentials exist it calls the activity's onMoreButtonClick. getMoreData appends a page from
 * TwitterFriendsProvider to the list handed to the adapter, and onPostGetMoreData refreshes the
 * view, shows the screen name or an error alert, and toggles the more button. The adapterReady
 * flag makes view setup run once: setListAdapter sets it, so setEmpty, addHeader and
 * addListBottomButton only take effect if called before it.
 */
package com.nhn.hangame.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.IdpInfo;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.ixrorio.android.util.PreferenceUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.adaptor.TwitterFriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.TwitterFriendsProvider;
import com.nhn.hangame.android.nomad.friends.provider.UserInfoProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;

public class AddFriendsTwitterComponent implements IAddFriendsComponent {
	private static final String logTag = "NOMAD_AddFriendsTwitterComponent";
	private TwitterFriendsProvider friendsProvider = null;
	private TwitterProvider twitterProvider = null;
	/**
	 * Friends the activity already holds; passed to the adapter alongside the Twitter list.
	 */
	private	List<Friend> allFriends = null;
	/**
	 * Set only by setListAdapter; once true, onCreate, setEmpty, addHeader, addListBottomButton
	 * and setListAdapter skip their setup.
	 */
	private boolean adapterReady = false;
	/**
	 * Empty after a successful fetch; otherwise the first three characters of the fetch
	 * exception's message, which onPostGetMoreData matches against "400" and "401".
	 */
	private String errorCode = "";
	private AddFriendsActivity activity = null;
	private View rootView = null;
	private View emptyView = null;
	private ListView listView = null;
	/**
	 * Count reported by the provider after the last fetch; passed back as the second argument of
	 * the next getFriends call and compared with 25 to decide whether the more button shows.
	 */
	private int listCount = 0;
	private AnsGetUserMashupProfile userProfile = null;
	/**
	 * Twitter id from the server profile; onPostGetMoreData needs it to look up the screen name.
	 */
	private String twitterUserId = null;
	private TwitterFriendsAdapter friendsAdapter;
	private ArrayList<Friend> friends;
	/**
	 * Last dialog this component showed, kept so onPause can dismiss it.
	 */
	AlertDialog alertDialog = null;
	

	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		
		// Shared with the adapter so it can compare Twitter friends against existing friends.
		allFriends = activity.getAllFriendsList();
		twitterProvider = TwitterProvider.getInstance();
		
		// Provider, list and list view are created only before the adapter is set, so this must
		// run before the other setup calls.
		if (!adapterReady) {
			friendsProvider = new TwitterFriendsProvider();
			friends = new ArrayList<Friend>();
			listView = (ListView)rootView.findViewWithTag("nomadFriendsAddSnsList");
		}
		
	}

	@Override
	public void onPause() {
		if( alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}
	
	@Override
	public void onResume() {
		View snsImgView = rootView.findViewWithTag("nomadFriendsSnsIcon");
		((ImageView)snsImgView).setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_img_twitter", "drawable", activity.getPackageName())));		
		
		String serverTwitterId = null;
		try {
			UserInfoProvider provider = new UserInfoProvider();		
			userProfile = provider.getUserInfo(((AddFriendsActivity)activity).gameNo, new NomadResponseHandler(activity, ((AddFriendsActivity)activity).gameNo, MHGContainer.getInstance().getUdid()).getMemberNo());
			
			// A null idpInfoList or idpCode throws here and is handled by the catch below, which
			// reports the error and stops.
			for(IdpInfo idpinfo : userProfile.idpInfoList) {
				
				if( idpinfo.idpCode.equals("twitter")) {
					serverTwitterId = idpinfo.idpId; 
					twitterUserId = idpinfo.idpId;
					break;
				}
			}			
		} catch (Exception e) {
			activity.processException(e);
			return;
		}
		// Missing any one of the three values in the TwitterProvider singleton counts as not
		// logged in.
		if (twitterProvider.getUserId() == null || twitterProvider.getAuthToken() == null || twitterProvider.getAuthTokenSecret() == null ) {
			PreferenceUtil util = new PreferenceUtil();
			String userId = null;
			
			try {
				String preference = util.getPreference(activity.getApplicationContext());
				// A null or empty preference string skips straight to the login decision.
				if (preference != null && preference.length() != 0) {
					JSONObject jObject = new JSONObject(preference);
					if (jObject.has("twitterUserId")) {
						userId = jObject.getString("twitterUserId");
						// getString throws JSONException when either token key is missing; that is
						// logged, and the login decision below still runs.
						String authToken = jObject.getString("twitterAuthToken");
						String authTokenSecret = jObject.getString("twitterAuthTokenSecret");
						
						// Saved tokens are reused only if they belong to the same Twitter id the
						// server has for this player; with no Twitter entry on the server,
						// serverTwitterId is null and they are never reused.
						if( userId != null && serverTwitterId != null && userId.equals(serverTwitterId) ) {
							Log.d("TwitterAuthActivity", "onStart() : userId ="+userId);
							twitterProvider.setUserId(userId);
							twitterProvider.setAuthToken(authToken);
							twitterProvider.setAuthTokenSecret(authTokenSecret);
			
							// Credentials are in place, so the list load starts and the login
							// decision below is skipped.
							activity.onMoreButtonClick(null);
							return;
						}
					}
				}		
			}
			catch( IOException e ) {
				Log.e(logTag, e.getLocalizedMessage() , e);
			}
			catch(JSONException e) {
				Log.e(logTag, e.getLocalizedMessage() , e);

			}
			Log.d(logTag, "twitterProvider.isTwitterLoginView:"+twitterProvider.isTwitterLoginView());
			// When the login-view flag is set, it is cleared and nothing is launched on this
			// resume; the next resume without credentials opens the login screen.
			if( twitterProvider.isTwitterLoginView() ) {
				twitterProvider.setTwitterLoginView(false);
			} else {
				// The expected Twitter id is stored globally before the login screen opens.
				GlobalDataProvider.setTwitterId(serverTwitterId);
				HSPUiLauncher.sharedLauncher().show( activity, "HSPUI://snslogin.logintwitter", 2, activity.hideGNB);
			}
		} else {
			// All three credentials are present here, so the list load starts.
			if( twitterProvider.getUserId() != null )
				activity.onMoreButtonClick(null);
		}
	}
	
	/**
	 * Repeats the credential check of onResume (server Twitter id, saved tokens, login launch or
	 * list load) without setting the SNS icon.
	 */
	private void checkTwitterAuth() {
		String serverTwitterId = null;
		try {
			UserInfoProvider provider = new UserInfoProvider();		
			userProfile = provider.getUserInfo(((AddFriendsActivity)activity).gameNo, new NomadResponseHandler(activity, ((AddFriendsActivity)activity).gameNo, MHGContainer.getInstance().getUdid()).getMemberNo());
			
			for(IdpInfo idpinfo : userProfile.idpInfoList) {
				
				if( idpinfo.idpCode.equals("twitter")) {
					serverTwitterId = idpinfo.idpId; 
					twitterUserId = idpinfo.idpId;
					break;
				}
			}			
		} catch (Exception e) {
			activity.processException(e);
			return;
		}
		if (twitterProvider.getUserId() == null || twitterProvider.getAuthToken() == null || twitterProvider.getAuthTokenSecret() == null ) {
			PreferenceUtil util = new PreferenceUtil();
			String userId = null;
			
			try {
				String preference = util.getPreference(activity.getApplicationContext());
				if (preference != null && preference.length() != 0) {
					JSONObject jObject = new JSONObject(preference);
					if (jObject.has("twitterUserId")) {
						userId = jObject.getString("twitterUserId");
						String authToken = jObject.getString("twitterAuthToken");
						String authTokenSecret = jObject.getString("twitterAuthTokenSecret");
						
						// Same rule as in onResume: saved tokens apply only to the server-side
						// Twitter id.
						if( userId != null && serverTwitterId != null && userId.equals(serverTwitterId) ) {
							Log.d("TwitterAuthActivity", "onStart() : userId ="+userId);
							twitterProvider.setUserId(userId);
							twitterProvider.setAuthToken(authToken);
							twitterProvider.setAuthTokenSecret(authTokenSecret);
			
							activity.onMoreButtonClick(null);
							return;
						}
					}
				}		
			}
			catch( IOException e ) {
				Log.e(logTag, e.getLocalizedMessage() , e);
			}
			catch(JSONException e) {
				Log.e(logTag, e.getLocalizedMessage() , e);

			}
			Log.d(logTag, "twitterProvider.isTwitterLoginView:"+twitterProvider.isTwitterLoginView());
			// Clears the login-view flag instead of relaunching the login screen.
			if( twitterProvider.isTwitterLoginView() ) {
				twitterProvider.setTwitterLoginView(false);
			} else {
				GlobalDataProvider.setTwitterId(serverTwitterId);
				HSPUiLauncher.sharedLauncher().show( activity, "HSPUI://snslogin.logintwitter", 2, activity.hideGNB);
			}
		} else {
			if( twitterProvider.getUserId() != null )
				activity.onMoreButtonClick(null);
		}
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		if (!adapterReady) {
			// The empty view is shared with other tabs, so its block-list and search parts are
			// hidden and only the SNS section with the Twitter icon and text is shown.
			emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
			listView.setEmptyView(emptyView);
			
			emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
			emptyView.findViewWithTag("nomadFriendsSearch").setVisibility(View.GONE);
			
			emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.VISIBLE);
			View snsImgView = emptyView.findViewWithTag("nomadFriendsSnsIcon");
			((ImageView)snsImgView).setImageDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_img_twitter", "drawable", activity.getPackageName())));
			String emptyStr = StringUtil.getFormatString( activity.getApplicationContext() , "nomad_friends_list_nodata_twitter");
			TextView emptyView_SnsName = (TextView)emptyView.findViewWithTag("nomadFriendsSnsName");
			emptyView_SnsName.setText( emptyStr );
			
		}
	}

	@Override
	public void addHeader(View view) {
		// Adds the header only once, before the adapter is attached.
		if (!adapterReady)
			addSnsHeader();
	}
	protected void addSnsHeader() {
		LayoutInflater inflater =  activity.getLayoutInflater();
		View view = inflater.inflate(activity.getResources().getIdentifier("nomad_friends_list_sns_header", "layout", activity.getPackageName()), null);
		// Header height is a fixed 52.6 dp, converted to pixels for the device.
		int twit_header_height = LayoutUtil.dipToPx(activity.getApplicationContext(),52.6f);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, twit_header_height);
		view.setLayoutParams(params);
		listView.addHeaderView(view);		
	}

	@Override
	public void setListAdapter() {
		if (!adapterReady) {
			// The adapter gets the same friends list that getMoreData later appends to.
			friendsAdapter = new TwitterFriendsAdapter(activity
					,activity.getResources().getIdentifier("nomad_friends_add_contact_row", "layout", activity.getPackageName())
					,friends
					,allFriends);
			friendsAdapter.notifyDataSetChanged();
			listView.setAdapter(friendsAdapter);
			// no divider
			listView.setDivider(null);
			listView.setTextFilterEnabled(true);
			adapterReady = true;
			// Fewer than 25 loaded rows means no further page is offered; before any fetch the
			// list is empty, so the button starts hidden.
			if (friends.size() < 25) {
				hideMoreButton();
			}
			
		}
	}
	
	@Override
	public void addListBottomButton() {
		// Footers are added only before the adapter is set and only if none exist, so the divider
		// line and more button are never added twice.
		if (!adapterReady)
 			if( listView.getFooterViewsCount() == 0 ) {
	 			ImageView headerLine = new ImageView(activity.getApplicationContext());
	 			headerLine.setLayoutParams(new AbsListView.LayoutParams(
	 					AbsListView.LayoutParams.MATCH_PARENT,
	 					AbsListView.LayoutParams.WRAP_CONTENT));
	 			// Divider line drawn above the more button.
	 			headerLine.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_line_default", "drawable", activity.getPackageName())));
	 			listView.addFooterView(headerLine);
	 			
	 			LayoutInflater inflater =  activity.getLayoutInflater();		
	 			View view = inflater.inflate(activity.getResources().getIdentifier("nomad_friends_list_morebutton", "layout", activity.getPackageName()), null);
	 			listView.addFooterView(view);
	 		}
 	}

	@Override
	public int getMoreData() {
		// Cleared first so an earlier failure does not leak into this result.
		errorCode = "";
		List<Friend> friendList;
		try {
			friendList = friendsProvider.getFriends(activity, listCount);
		}
		catch( Exception e) {
			// Padding keeps substring from failing on short messages: "401 Unauthorized" gives
			// "401", "4" gives "4  ", and a null message gives "nul".
			this.errorCode = (String.valueOf(e.getMessage()) + "   ").substring(0,3);
			new ArrayList<Friend>();
			// On failure listCount and the list stay as they were and 0 is returned.
			return 0;
		}
		// New rows join the list held by the adapter; they appear once onPostGetMoreData notifies
		// it.
		friends.addAll(friendList);  // merge array
		// The provider's count replaces the old one rather than being added to it.
		listCount = friendsProvider.getListCount();
		return listCount;
	}

	@Override
	public void onPostGetMoreData() {
		friendsAdapter.notifyDataSetChanged();
		
		// An error alert is shown whenever the fetch failed. Otherwise, with an id, the screen
		// name is refreshed, and the more-button check below still runs.
		if( twitterUserId != null && errorCode.equals("") ) {
			// The screen name goes into both the list header and the empty view, so it shows
			// whether or not there are rows.
			TextView titleView = (TextView)listView.findViewWithTag("nomadFriendsSnsName");
			TextView emptytitleView = (TextView)listView.getEmptyView().findViewWithTag("nomadFriendsSnsName");
			Twitter twitter = new TwitterFactory().getInstance();
			try {
				// A non-numeric id or a failed Twitter lookup is only printed, and both titles
				// keep their text.
				long userId = Long.parseLong(twitterUserId);
				String screenName = twitter.showUser(userId).getScreenName();				
				titleView.setText(screenName);
				emptytitleView.setText(screenName);				
			} catch (Exception te) {
				te.printStackTrace();
			}
		}
		else if( !errorCode.equals("")) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
			alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_title_alert"));
			// Only the "400" and "401" prefixes have their own messages; any other code shows the
			// generic network message.
			if (this.errorCode.startsWith("400")) {
				//Twitter API호출 제한 오류
				alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_twitter_api_callover"));
			} else if (this.errorCode.startsWith("401")) {
				//Twitter 계정 접근 제한 오류
				alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_twitter_auth_fail"));
			} else {
				alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_base_msg_alert_network_fail"));
			}
			alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_button_ok"), null);
			
			// Exceptions from showing the dialog are ignored, and the dialog is kept for onPause.
			try { alertDialog = alertbox.show(); }
			catch (Exception e) {
			}
			// After an error the more button is left as it was.
			return;
		}
		// For example, 18 loaded friends hides the button and 25 shows it.
		if(listCount < 25 ) {
			hideMoreButton();
		}
		else if( listCount >= 25 ) {
			if(listView.findViewWithTag("nomadFriendsMoreButton") != null )
				listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The tag lookup can find nothing when no footer was added, hence the null check.
	 */
	private void hideMoreButton() {
		if(listView.findViewWithTag("nomadFriendsMoreButton") != null )
			listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.GONE);
	}

	/**
	 * Shows the button only when at least 25 rows were reported.
	 */
	private void showMoreButton() {
		if( listCount >= 25 ) {
			if(listView.findViewWithTag("nomadFriendsMoreButton") != null )
				listView.findViewWithTag("nomadFriendsMoreButton").setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSearchButtonClick(View view) {
		// do not have, TwitterComponent 에서 사용하지 않음
	}

	@Override
	public void inviteContactClick(final View inviteView) {
		Log.i(logTag,"Invite Click : " + inviteView.getTag());
		Log.d(logTag,"alert auth send");
		// Rows whose tag is null or empty are not invitable and get no dialog.
		if (inviteView.getTag() != null && !"".equals(inviteView.getTag())) {
			String alertMsg = StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_send_twitter");
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
			alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_title_alert"));
			alertbox.setMessage(alertMsg);
			alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_button_ok")
					, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
				        	AlertDialog.Builder alertbox ;
				        	try {
								// The friend's nickname is stored on the row under a keyed tag
								// whose key is the resource id of a string.
								String twitterId = (String)inviteView.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_list_twitternickname", "string", activity.getPackageName()));
								// The player's own Twitter name is read from the header title that
								// onPostGetMoreData fills in.
								TextView myTwitterIdTextview = (TextView)rootView.findViewWithTag("nomadFriendsSnsName");
								// A false result ends the click silently, with no result dialog.
								if( !friendsProvider.sendInvitePost(activity, ((AddFriendsActivity)activity).gameNo, twitterId, myTwitterIdTextview.getText().toString())) {
									return;
								}
								alertbox = new AlertDialog.Builder(activity);
								alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_title_alert"));
								alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_send_twitter_ok"));
								alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_button_ok"), null);								
							} 
							catch (Exception e) {
								Log.i(logTag,e.getMessage());
								alertbox = new AlertDialog.Builder(activity);
								alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_title_alert"));
								// String.valueOf turns a null message into "null", which falls
								// through to the generic failure text; "403" maps to the
								// duplicate-invite message.
								if (String.valueOf(e.getMessage()).startsWith("400")) {
									alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_twitter_api_callover"));
								} else if (String.valueOf(e.getMessage()).startsWith("401")) {
									alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_twitter_auth_fail"));
								} else if (String.valueOf(e.getMessage()).startsWith("403")) {
									alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_twitter_duplicate"));
								} else {
									alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_msg_alert_send_twitter_fail"));
								}
								alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_button_ok"), null);
							}
				        	// Shows whichever result dialog was built, success or failure.
				        	try { alertDialog = alertbox.show(); }
				        	catch (Exception e) {
				        	}
						}
					}
			);
			// Cancel closes the confirmation without sending.
			alertbox.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(),"nomad_friends_button_cancel"), null);			
			
			// The confirmation dialog is kept in alertDialog so onPause can dismiss it.
			try { alertDialog = alertbox.show(); }
        	catch (Exception e) {
        	}
		
		}
	}

	/**
	 * Row taps have no action on this tab.
	 */
	@Override
	public void onItemClick(View view, int position) {
		// TwitterComponent 에서 사용하지 않음
	}

	/**
	 * Unchecking a row needs no action here.
	 */
	@Override
	public void onUnchecked(View view) {
		// do nothing
	}
}
