/*
 * Exercises the friend list, the profile and ranking compare opened from it, the recommended list,
 * the friend limit and the Twitter add type under Robolectric. Relations are written directly
 * through FriendProvider, after which the screens are built and settled and their list adapters
 * checked. The server keeps relations across tests in the run, so tests remove what they add and
 * compare against counts taken at run time instead of fixed totals.
 */
package com.nhn.hangame.android.nomad.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixrorio.nomad.activity.TwitterAuthActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.activity.FriendsListActivity;
import com.nhn.hangame.android.nomad.friends.activity.RecommendFriendsActivity;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;
import com.nhn.hangame.android.nomad.myinfo.activity.UserGameRankingCompareActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.UserInfoActivity;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The friend list and the Twitter way of adding friends, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class FriendsListScreensTest {
	private SignedIn signedIn;

	@Before
	public void setUp() throws Exception {
		signedIn = new SignedIn();
	}

	/**
	 * Fifty rounds by default, about one second.
	 */
	private static void settle() throws InterruptedException {
		settle(50);
	}

	/**
	 * Each round sleeps 20 ms so worker threads can post results, then idles the main looper to
	 * run them.
	 */
	private static void settle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void friendListShowsTheFriendRelations() throws Exception {
		// addRelation returns 0 on success; type 1 is a friend here.
		assertEquals(0, new FriendProvider().addRelation((byte) 1, 9201L));
		FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		settle();
		ListView list = (ListView) activity.getWindow().getDecorView().findViewWithTag("nomadFriendsList");
		boolean found = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The flag is OR-ed across all rows, so the member may appear at any position.
			found |= ((com.nhn.hangame.android.nomad.friends.model.Friend) list.getAdapter().getItem(i)).getMemberNo() == 9201L;
		}
		assertEquals(true, found);
		// Removed again so later tests do not find the friend. An earlier assertion failure would
		// leave it in place.
		new FriendProvider().removeRelation((byte) 1, 9201L);
	}

	@Test
	public void aFriendsProfileComparesTheRankingsOfTheRunningGame() throws Exception {
		assertEquals(0, new FriendProvider().addRelation((byte) 1, 9202L));
		// A posted score gives the compare screen at least one ranking row beyond its headers;
		// await blocks until the SDK's callback arrives.
		assertTrue(signedIn.mobileIxrorio.postRankingScore(signedIn.activity, 3, 100));
		signedIn.await("postRankingScoreRes");
		assertTrue(signedIn.mobileIxrorio.launchFriendsPage(signedIn.activity));
		FriendsListActivity friends = Robolectric.buildActivity(FriendsListActivity.class,
				shadowOf(signedIn.activity).getNextStartedActivity()).setup().get();
		settle();
		ListView list = list(friends);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Friend) list.getAdapter().getItem(i)).getMemberNo() == 9202L) {
				// The item click on the friend's row starts the profile screen, picked up next.
				list.performItemClick(null, i, i);
			}
		}
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(friends).getNextStartedActivity())
				.setup().get();
		settle();
		profile.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoRankingCompare").performClick();
		UserGameRankingCompareActivity compare = Robolectric.buildActivity(UserGameRankingCompareActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		settle();
		ListView rows = (ListView) compare.getWindow().getDecorView().findViewWithTag("nomadMyInfoGameRankingRecordList");
		// More rows than headers means at least one ranking record is shown.
		assertTrue(rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		new FriendProvider().removeRelation((byte) 1, 9202L);
	}

	@Test
	public void twitterAddOpensTheSignInWhichSaysTwitterCannotBeReached() throws Exception {
		AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO).putExtra("addtype", NomadConstants.ADD_TYPE_TWITTER))
				.setup().get();
		settle();
		Intent signIn = shadowOf(add).getNextStartedActivity();
		assertEquals("ixrorio.nomad.twitterauth", signIn.getAction());

		TwitterAuthActivity auth = Robolectric.buildActivity(TwitterAuthActivity.class, signIn).setup().get();
		settle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(auth.getString(auth.getResources().getIdentifier("nomad_base_msg_alert_twitter_not_connect",
				"string", auth.getPackageName())), shadowOf(alert).getMessage().toString());
	}

	private static ListView list(android.app.Activity activity) {
		return (ListView) activity.getWindow().getDecorView().findViewWithTag("nomadFriendsList");
	}

	@Test
	public void recommendedListComesInPagesOfTwentyFiveWithMore() throws Exception {
		FriendProvider relations = new FriendProvider();
		// The recommended list is expected to draw on these 30 added-then-removed members, enough
		// for more than one page of 25. None of them stays a friend.
		for (long m = 9300; m < 9330; m++) {
			relations.addRelation((byte) 1, m);
			relations.removeRelation((byte) 1, m);
		}
		RecommendFriendsActivity activity = Robolectric.buildActivity(RecommendFriendsActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		settle();
		ListView list = list(activity);
		// The first page holds exactly 25 members, and the more button stays visible because more
		// remain.
		assertEquals(25, list.getAdapter().getCount());
		View more = activity.getWindow().getDecorView().findViewWithTag("nomadFriendsMoreButton");
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// Loading the next page is given 150 rounds, about three seconds.
		settle(150);
		// other tests' members may come first: the second page brings members the first lacked
		java.util.Set<Long> shown = new java.util.HashSet<Long>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(((Friend) list.getAdapter().getItem(i)).getMemberNo());
		}
		assertTrue(list.getAdapter().getCount() > 25);
		// Every member number is distinct, so the second page added only members the first lacked.
		assertEquals(list.getAdapter().getCount(), shown.size());
	}

	@Test
	public void addingAFriendBeyondFiveHundredIsRefused() throws Exception {
		FriendProvider relations = new FriendProvider();
		// This add-and-remove leaves the recommended list with a row 0 for onAddFriend to act on.
		relations.addRelation((byte) 1, 9401L);
		relations.removeRelation((byte) 1, 9401L);
		RecommendFriendsActivity activity = Robolectric.buildActivity(RecommendFriendsActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		settle();
		// Starts from 20000 plus the current friend count so the total reaches exactly 500. For
		// example, with 3 friends it adds 20003 to 20499, which is 497 new relations.
		for (long m = 20000 + new FriendsProvider().getAllFriendsList().size(); m < 20500; m++) {
			relations.addRelation((byte) 1, m);
		}
		View add = new View(activity);
		// The tag is the row position, as a row's add button would carry it.
		add.setTag(0);
		activity.onAddFriend(add);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(com.ixrorio.nomad.util.StringUtil.getFormatString(activity, "nomad_friends_msg_alert_friends_max", 500),
				shadowOf(alert).getMessage().toString());
		// The refused add leaves the count at the limit of 500.
		assertEquals(500, new FriendsProvider().getAllFriendsList().size());
		// Removes the whole 20000 to 20499 range, including numbers that were never added.
		for (long m = 20000; m < 20500; m++) {
			relations.removeRelation((byte) 1, m);
		}
	}
}
