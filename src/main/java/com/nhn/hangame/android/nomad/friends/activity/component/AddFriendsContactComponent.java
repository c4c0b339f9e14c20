/*
 * Fills the add-friends list from the device address book and offers to add or invite contacts. A
 * fetch runs getMoreData on a background thread, which reads all contacts, the user's friends, and
 * the members found among the contacts, keeping those who are neither friends nor the user.
 * onPostGetMoreData, on the UI thread, swaps these in, sets a new adapter and, if any new members
 * were found, asks to add them all. A successful add starts a new fetch. A row's invite button
 * asks first, then has the server send an invitation: by e-mail under the JP locale, by SMS
 * otherwise.
 */
package com.nhn.hangame.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.adaptor.FriendsContactAdapter;
import com.nhn.hangame.android.nomad.friends.adaptor.FriendsEmailContactAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;
import com.nhn.hangame.android.nomad.friends.provider.UserInfoProvider;
import com.nhn.hangame.android.nomad.myinfo.provider.EmailProvider;
import com.nhn.hangame.android.nomad.myinfo.provider.SMSProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Address-book tab of the add-friends screen: the device's contacts, those who are my friends
 * marked as added. Contacts who are members but not yet friends are offered to be added; the
 * others can be invited. In Japan contacts are shown (and invited) with their e-mail address.
 */
public class AddFriendsContactComponent implements IAddFriendsComponent {
	private static final String logTag = "NOMAD_AddFriendsContactComponent";
	private FriendsProvider friendsProvider = null;
	private AddFriendsActivity activity = null;
	private View rootView = null;
	private ListView listView = null;
	/**
	 * What the adapters show; each successful load replaces these whole.
	 */
	private ArrayList<Contact> contacts;
	private List<Friend> allFriends;
	/** What getMoreData loaded: the contacts, my friends, and the members among the contacts who are not yet friends. */
	private ArrayList<Contact> loadedContacts = null;
	private List<Friend> loadedFriends = null;
	private List<Friend> newMembers = null;
	/**
	 * The last alert shown; onPause dismisses it if it is still showing.
	 */
	AlertDialog alertDialog = null;

	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		friendsProvider = new FriendsProvider();
		contacts = new ArrayList<Contact>();
		allFriends = new ArrayList<Friend>();
		listView = (ListView) rootView.findViewWithTag("nomadFriendsAddSnsList");
	}

	@Override
	public void onPause() {
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}

	@Override
	public void onResume() {
		// Loads only while nothing is loaded. A failed load leaves contacts empty, so the next
		// resume tries again.
		if (contacts.isEmpty())
			activity.onMoreButtonClick(null);
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		// Of the empty view's parts, only the text tagged nomadFriendsSearch shows, and it carries
		// the address-book message.
		View emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
		listView.setEmptyView(emptyView);
		emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.GONE);
		TextView emptyText = (TextView) emptyView.findViewWithTag("nomadFriendsSearch");
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_list_nodata_friends_contact"));
	}

	@Override
	public void addHeader(View view) {
		// no header
	}

	/** The adapters learn my friends when made, so a new one is set for each load. */
	@Override
	public void setListAdapter() {
		// The JP locale gets the e-mail rows; every other locale gets the phone rows.
		if ("JP".equals(AppUtil.getLocale())) {
			listView.setAdapter(new FriendsEmailContactAdapter(activity
					, activity.getResources().getIdentifier("nomad_friends_add_email_contact_row", "layout", activity.getPackageName())
					, contacts, allFriends));
		} else {
			listView.setAdapter(new FriendsContactAdapter(activity
					, activity.getResources().getIdentifier("nomad_friends_add_contact_row", "layout", activity.getPackageName())
					, contacts, allFriends));
		}
		listView.setDivider(null);
	}

	@Override
	public void addListBottomButton() {
		// the whole address book shows at once: no "more"
	}

	@Override
	public int getMoreData() {
		try {
			// Runs on the background thread started by onMoreButtonClick. Results are only stored
			// here and are shown in onPostGetMoreData.
			loadedContacts = new ContactProvider().getAllContact(activity);
			loadedFriends = friendsProvider.getAllFriendsList();
			// Friends keyed by member number, so each member found among the contacts is checked
			// with one lookup.
			HashMap<Long, Friend> friendsMap = friendsProvider.makeFriendsNoMap(loadedFriends);
			newMembers = new ArrayList<Friend>();
			for (Friend member : friendsProvider.getContactMemberList(activity.gameNo, loadedContacts)) {
				// A member is offered only when not yet a friend and not the user.
				if (friendsMap.get(member.getMemberNo()) == null && member.getMemberNo() != GlobalDataProvider.getMemberNo()) {
					newMembers.add(member);
				}
			}
			// The count is returned, but the activity does not use it.
			return loadedContacts.size();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			// null marks the failure for onPostGetMoreData; the contacts already on screen stay.
			loadedContacts = null;
			return 0;
		}
	}

	@Override
	public void onPostGetMoreData() {
		if (loadedContacts == null) {
			alert(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_network_fail"), null);
			return;
		}
		// Only a complete load replaces the shown lists, contacts and friends together.
		contacts = loadedContacts;
		allFriends = loadedFriends;
		setListAdapter();
		// With no new members, no question is asked.
		if (newMembers.isEmpty()) {
			return;
		}
		final Vector<Long> memberNos = new Vector<Long>();
		// A single question lists each new member's nickname on its own line; for example, two
		// members A and B give the add-friends text followed by "\nA\nB".
		StringBuilder message = new StringBuilder(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_add_friends"));
		for (Friend member : newMembers) {
			memberNos.add(member.getMemberNo());
			message.append('\n').append(member.getNickname());
		}
		alert(message.toString(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addFriends(memberNos);
			}
		});
	}

	private void addFriends(Vector<Long> memberNos) {
		String message = "nomad_friends_msg_alert_add_friends_fail";
		try {
			AnsAddInRelationList ans = friendsProvider.addRelation((byte) 1, memberNos);
			// On status 0 the refresh flag is set and a new fetch starts. The result alert below
			// opens without waiting for that load.
			if (ans.header.status == 0) {
				message = "nomad_friends_msg_alert_add_friends_ok";
				GlobalDataProvider.setRefreshFriendInfo();
				// loaded again, so that they show as added
				activity.onMoreButtonClick(null);
			} else if (ans.header.status == NomadConstants.errorMaxInRelation) {
				message = "nomad_friends_msg_alert_friends_max";
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
		// The count 500 is passed as a format argument to whichever message was chosen.
		alert(StringUtil.getFormatString(activity.getApplicationContext(), message, 500), null);
	}

	@Override
	public void onSearchButtonClick(View view) {
		// no search on this tab
	}

	@Override
	public void inviteContactClick(View inviteView) {
		// the contact's phone number (e-mail address in Japan) and name; friends' rows carry empty ones
		final String to = (String) inviteView.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_contact_phoneno", "string", activity.getPackageName()));
		final String name = (String) inviteView.getTag(activity.getResources().getIdentifier("nomad_friends_msg_add_contact_name", "string", activity.getPackageName()));
		if (to == null || "".equals(to)) {
			return;
		}
		alert(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_send_sms", name), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				invite(to, name);
			}
		});
	}

	/** Has the server send the game's invitation: by e-mail in Japan, else by SMS from my number. */
	private void invite(String to, String name) {
		String message = "nomad_friends_msg_alert_send_sms_fail";
		try {
			int status;
			// Under the JP locale, the status of the e-mail request decides the message.
			if ("JP".equals(AppUtil.getLocale())) {
				status = new EmailProvider().sendRecommendEmail(activity.gameNo, "noreply@sender.example", to).header.status;
			} else {
				AnsGetUserMashupProfile me = new UserInfoProvider().getUserInfo(activity.gameNo, GlobalDataProvider.getMemberNo());
				// Without a phone number on the user's profile, nothing is sent and only this
				// alert shows.
				if (me.phoneNo == null || me.phoneNo.length() == 0) {
					alert(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_msg_alert_no_cellphone_regist"), null);
					return;
				}
				// The stored number is parsed as an int and unmasked for the locale. A value that
				// does not parse throws and ends in the failure message.
				status = new SMSProvider().sendRecommendSms(activity.gameNo, EncryptUtil.unmaskPhoneNumber(Integer.parseInt(me.phoneNo), AppUtil.getLocale()), to, name).header.status;
			}
			// Status 0 gives the success message and errorMaxSmsRecommend the limit message; any
			// other status, or an exception, gives the failure message.
			if (status == 0) {
				message = "nomad_friends_msg_alert_send_sms_ok";
			} else if (status == NomadConstants.errorMaxSmsRecommend) {
				message = "nomad_friends_msg_alert_max_sms";
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
		alert(StringUtil.getFormatString(activity.getApplicationContext(), message), null);
	}

	/** The message; with an OK action it asks (OK / cancel), else it only tells. */
	private void alert(String message, DialogInterface.OnClickListener okAction) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
		// The message arrives already formatted, because callers resolve the string names
		// themselves.
		alertbox.setMessage(message);
		alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), okAction);
		if (okAction != null) {
			alertbox.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), null);
		}
		// An exception from show is dropped, and alertDialog keeps the previous dialog.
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
