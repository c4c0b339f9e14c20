/*
 * Drives the add-friend screens under Robolectric against the servers that StandInHttpServer runs.
 * Each test first sets up other members on the server by sending requests under their member
 * numbers. It then opens AddFriendsActivity, either directly with an addtype extra or through the
 * friends list and the type screen, and acts through tagged views and dialogs. settle and ok pump
 * the main looper so that background loads and dialog actions finish before the assertions. The
 * outcome is read back as the relation UserProfileProvider reports, where 1 is expected after an
 * add.
 */
package com.nhn.hangame.android.nomad.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetPhoneNo;
import com.ixrorio.nomad.activity.Me2DayAuthActivity;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsTypeActivity;
import com.nhn.hangame.android.nomad.friends.activity.FriendsListActivity;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhncorp.ixrorio.android.util.PreferenceUtil;

import XDR.XDRMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The ways of adding friends (address book, who added me, nickname, me2day) against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsScreensTest {
	/**
	 * Made again before every test by setUp, so each test works with a freshly signed-in member,
	 * who is the "me" these tests add or are added by.
	 */
	private SignedIn signedIn;

	@Before
	public void setUp() throws Exception {
		signedIn = new SignedIn();
	}

	/**
	 * Fifty rounds of a 20 ms sleep followed by an idle of the main looper, about one second in
	 * total. Results posted from worker threads during a sleep run at the next idle, which a
	 * single idle would miss.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Another member's request, as that member's game would send it. */
	private static void as(long member, XDRMessage req, XDRMessage ans) throws Exception {
		// Reflection reads the public field named header, so any request class with that field
		// works. makeHeader fills it as for the signed-in member, and then only memberNo is
		// overwritten so the server takes the request as the other member's.
		ReqHeader header = (ReqHeader) req.getClass().getField("header").get(req);
		NomadConnector.getInstance().makeHeader(header);
		header.memberNo = member;
		// Blocks until the answer arrives; the answer object is filled but never checked.
		NomadConnector.getInstance().syncCall(req, ans);
	}

	private static void nickname(long member, String nickname) throws Exception {
		ReqSetNickname req = new ReqSetNickname();
		req.nickname = nickname;
		as(member, req, new AnsSetNickname());
	}

	/** The member, under that nickname, adds me as a friend. */
	private void addsMe(long member, String nickname) throws Exception {
		// The nickname is set first so the member has one to be listed and filtered by on the
		// add-me screen.
		nickname(member, nickname);
		ReqAddInRelationList req = new ReqAddInRelationList();
		// The same value that relation() is compared with after an add.
		req.relationType = 1;
		// The single target is the signed-in member, so the request makes that member a friend of
		// the given member.
		req.memberNoList.add(signedIn.mobileIxrorio.getMemberNo());
		as(member, req, new AnsAddInRelationList());
	}

	private static AddFriendsActivity open(int addType) throws Exception {
		// setup runs create, start and resume; the addtype extra picks which kind of add screen is
		// built.
		AddFriendsActivity activity = Robolectric.buildActivity(AddFriendsActivity.class, new Intent()
				.putExtra("gameNo", SignedIn.GAME_NO).putExtra("addtype", addType)).setup().get();
		settle();
		return activity;
	}

	/** The add screen of that type as the friend list's add button and the add types lead to it. */
	private AddFriendsActivity openFromFriendsList(String typeTag) throws Exception {
		// Robolectric records started activities without launching them, so each intent is taken
		// with getNextStartedActivity and built by hand, one screen after another.
		assertTrue(signedIn.mobileIxrorio.launchFriendsPage(signedIn.activity));
		FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class,
				shadowOf(signedIn.activity).getNextStartedActivity()).setup().get();
		friends.getWindow().getDecorView().findViewWithTag("nomadTopbarAddFriend").performClick();
		AddFriendsTypeActivity types = Robolectric.buildActivity(AddFriendsTypeActivity.class,
				shadowOf(friends).getNextStartedActivity()).setup().get();
		// typeTag is the tag of the row on the type screen that leads to the wanted add screen.
		types.getWindow().getDecorView().findViewWithTag(typeTag).performClick();
		AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class, shadowOf(types).getNextStartedActivity())
				.setup().get();
		settle();
		return add;
	}

	private static String message() {
		// Casts the latest dialog, so it fails with a ClassCastException if the newest dialog is
		// not an AlertDialog.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button's listener posted before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private static int relation(long member) throws Exception {
		return new UserProfileProvider().getRelationType(member, SignedIn.GAME_NO);
	}

	/** Ticks the row of the member and presses "add"; the list's rows are laid out first. */
	private static void tickAndAdd(View root, long member) {
		// Without measure and layout the list has no child rows and getChildAt returns null. The
		// 4000 px height leaves room for every row from the top, so the child index matches the
		// adapter position.
		ListView list = (ListView) root.findViewWithTag("nomadFriendsAddSnsList");
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Null items are skipped. A matching row has either the normal check button or the
			// block variant, and the one that exists is clicked.
			if (list.getAdapter().getItem(i) != null && ((Friend) list.getAdapter().getItem(i)).getMemberNo() == member) {
				View box = list.getChildAt(i).findViewWithTag("nomadFriendsCheckButton");
				(box != null ? box : list.getChildAt(i).findViewWithTag("nomadFriendsCheckBlockButton")).performClick();
			}
		}
		// The add button raises a dialog, which ok confirms.
		root.findViewWithTag("nomadFriendsButtonAdd").performClick();
		ok();
	}

	@Test
	public void contactsWhoAreMembersAreAddedAndTheOthersInvited() throws Exception {
		// Aoki has a member's number, Baba an e-mail address
		AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		// Only the first contact has a member behind it; the second also has an e-mail address and
		// stays a non-member.
		book.add("Aoki", "090-1234-5678", null);
		book.add("Baba", "080-5555-0001", "baba@mail.example");
		ReqSetPhoneNo phone = new ReqSetPhoneNo();
		// The phone number is stored in its masked form, as EncryptUtil.maskPhoneNumber gives it,
		// so the address-book lookup can match it to member 9501.
		phone.phoneNo = Integer.toString(EncryptUtil.maskPhoneNumber("090-1234-5678"));
		as(9501, phone, new AnsSetPhoneNo());
		nickname(9501, "AokiGames");

		View root = openFromFriendsList("nomadAddFriendContactText").getWindow().getDecorView();
		// The first dialog lists the members found in the address book and ends with the matched
		// nickname on its own line. Confirming it adds them.
		assertTrue(message().endsWith("\nAokiGames"));
		ok();
		settle();
		// After the confirm and a settle, the matched contact is a friend on the server.
		assertEquals(1, relation(9501));
		ListView list = (ListView) root.findViewWithTag("nomadFriendsAddSnsList");
		// Both contacts stay listed, the member and the non-member alike; their buttons tell them
		// apart.
		assertEquals(2, list.getAdapter().getCount());
		Button aoki = (Button) list.getAdapter().getView(0, null, list).findViewWithTag("nomadFriendsInviteButton");
		Button baba = (Button) list.getAdapter().getView(1, null, list).findViewWithTag("nomadFriendsInviteButton");
		// The member's row shows the added text, while the non-member's row offers an invitation.
		assertEquals(StringUtil.getFormatString(root.getContext(), "nomad_friends_msg_added"), aoki.getText().toString());
		assertEquals(StringUtil.getFormatString(root.getContext(), "nomad_friends_msg_invite"), baba.getText().toString());
		// in Japan the invitation goes by e-mail
		baba.performClick();
		ok();
		assertEquals(StringUtil.getFormatString(root.getContext(), "nomad_friends_msg_alert_send_sms_ok"), message());
	}

	@Test
	public void membersWhoAddedMeAreListedAndAddedBack() throws Exception {
		addsMe(9601, "Chiba");

		// ADD_TYPE_ADDME lists the members who have added the signed-in member.
		View root = open(NomadConstants.ADD_TYPE_ADDME).getWindow().getDecorView();
		tickAndAdd(root, 9601);
		assertEquals(StringUtil.getFormatString(root.getContext(), "nomad_friends_msg_alert_add_friends_ok"), message());
		assertEquals(1, relation(9601));
	}

	@Test
	public void aTickedMemberWhoAddedMeStaysTickedThroughAFilter() throws Exception {
		addsMe(9601, "Chiba");
		addsMe(9602, "Endo");
		// Two members have added me, so row 1 exists to be ticked before the filter changes what
		// is shown.
		View root = open(NomadConstants.ADD_TYPE_ADDME).getWindow().getDecorView();
		ListView list = (ListView) root.findViewWithTag("nomadFriendsAddSnsList");
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		// The row's friend is read before filtering because filtering may move it to another
		// position.
		Friend second = (Friend) list.getAdapter().getItem(1);
		list.getChildAt(1).findViewWithTag("nomadFriendsCheckButton").performClick();
		((Filterable) list.getAdapter()).getFilter().filter(second.getNickname());
		settle();
		root.findViewWithTag("nomadFriendsButtonAdd").performClick();
		ok();
		// The tick survives the filter: the add still reaches the member ticked before it.
		assertEquals(1, relation(second.getMemberNo()));
	}

	@Test
	public void nicknameSearchAsksForAKeywordThenFindsAndAdds() throws Exception {
		nickname(9701, "Zelkova");
		View root = open(NomadConstants.ADD_TYPE_SEARCH).getWindow().getDecorView();
		EditText keyword = (EditText) root.findViewWithTag("nomadFriendsSearchText");
		// With an empty keyword the search only shows a dialog asking for one.
		root.findViewWithTag("nomadFriendsSearchButton").performClick();
		assertEquals(StringUtil.getFormatString(root.getContext(), "nomad_base_common_hint_nickname_search"), message());

		// The test expects this lowercase start of the nickname to bring member 9701 up as the
		// first row.
		keyword.setText("zelk");
		root.findViewWithTag("nomadFriendsSearchButton").performClick();
		settle();
		ListView list = (ListView) root.findViewWithTag("nomadFriendsAddSnsList");
		assertEquals(9701, ((Friend) list.getAdapter().getItem(0)).getMemberNo());
		tickAndAdd(root, 9701);
		assertEquals(1, relation(9701));
	}

	@Test
	public void me2daySignInAndFriendsFailWithMe2dayNotReachable() throws Exception {
		// Opening the me2day type starts its sign-in screen at once, by the action checked next.
		AddFriendsActivity add = open(NomadConstants.ADD_TYPE_METOO);
		Intent signIn = shadowOf(add).getNextStartedActivity();
		assertEquals("ixrorio.nomad.me2dayauth", signIn.getAction());
		Me2DayAuthActivity auth = Robolectric.buildActivity(Me2DayAuthActivity.class, signIn).setup().get();
		settle();
		// The sign-in screen's own load fails against these servers and shows the send-data error.
		assertEquals(StringUtil.getFormatString(add, NomadConstants.ERROR_MSG_SENDDATA), message());
		// the page's bridge calls from its own thread; the token request fails and says so
		Thread bridge = new Thread(() -> auth.new Me2JavaScriptInterface("t").checkMe2dayAccepted("X-ME2API-AUTH-RESULT: accepted"));
		bridge.start();
		// join makes sure the bridge call has finished before its posted dialog is pumped.
		bridge.join();
		settle();
		assertEquals(StringUtil.getFormatString(add, "nomad_base_msg_alert_me2day_not_connect"), message());
		ok();
		// Confirming the error closes the sign-in screen with a cancelled result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());

		// Stores a saved user id and token, after which opening the me2day type again leads
		// straight to the same not-connected message.
		new PreferenceUtil().setPreference(signedIn.activity.getApplicationContext(), "{\"userId\":\"me2user\",\"authToken\":\"t\"}");
		open(NomadConstants.ADD_TYPE_METOO);
		assertEquals(StringUtil.getFormatString(add, "nomad_base_msg_alert_me2day_not_connect"), message());
	}
}
