/*
 * Checks the block list screen and the add-friend type screen under Robolectric after signing in
 * through SignedIn. The block test writes a block through FriendProvider, unblocks the first row
 * through its delete button and dialog, and then confirms the server reports no relation. The type
 * test clicks rows and checks only the intents they start.
 */
package com.nhn.hangame.android.nomad.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsTypeActivity;
import com.nhn.hangame.android.nomad.friends.activity.FriendsBlockActivity;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The friends screens against the stand-in game server, which keeps the relations. */
@RunWith(RobolectricTestRunner.class)
public class FriendsScreensTest {

	@Before
	public void setUp() throws Exception {
		// Signing in is all these tests need; the object itself is not kept.
		new SignedIn();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void blockListShowsTheMembersBlockedAndUnblocks() throws Exception {
		// Relation type 2 is the block that this list shows.
		assertEquals(0, new FriendProvider().addRelation((byte) 2, 9001L));
		FriendsBlockActivity activity = Robolectric.buildActivity(FriendsBlockActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		settle();
		ListView list = (ListView) activity.getWindow().getDecorView().findViewWithTag("nomadFriendsBlockList");
		// other tests of this run may have blocked members of their own
		int blocked = list.getAdapter().getCount();
		assertTrue(blocked > 0);
		// With rows present, the list's empty view is hidden.
		assertEquals(View.GONE, list.getEmptyView().getVisibility());

		list.measure(0, 0);
		// Layout creates the child rows that getChildAt reads.
		list.layout(0, 0, 480, 800);
		long unblocked = ((Friend) list.getAdapter().getItem(0)).getMemberNo();
		// the adapter tags the delete button with its row
		list.getChildAt(0).findViewWithTag(Integer.valueOf(0)).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// One row fewer and relation 0 show the unblock reached both the list and the server.
		assertEquals(blocked - 1, list.getAdapter().getCount());
		assertEquals(0, new UserProfileProvider().getRelationType(unblocked, SignedIn.GAME_NO));
	}

	@Test
	public void addFriendTypeOpensTheAddScreenOfThatType() throws Exception {
		AddFriendsTypeActivity activity = Robolectric.buildActivity(AddFriendsTypeActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		View root = activity.getWindow().getDecorView();
		// The Twitter row starts the implicit add-friend action with the addtype extra, while the
		// recommend row opens RecommendFriendsActivity by component.
		root.findViewWithTag("nomadAddFriendTwitterText").performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("ixrorio.nomad.friends.addfriend", next.getAction());
		assertEquals(NomadConstants.ADD_TYPE_TWITTER, next.getIntExtra("addtype", -1));
		root.findViewWithTag("nomadAddFriendRecommendText").performClick();
		assertEquals("com.nhn.hangame.android.nomad.friends.activity.RecommendFriendsActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
