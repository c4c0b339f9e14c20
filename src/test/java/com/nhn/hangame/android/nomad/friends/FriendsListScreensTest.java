package com.nhn.hangame.android.nomad.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixrorio.nomad.activity.TwitterAuthActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.activity.FriendsListActivity;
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

	@Before
	public void setUp() throws Exception {
		new SignedIn();
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void friendListShowsTheFriendRelations() throws Exception {
		assertEquals(0, new FriendProvider().addRelation((byte) 1, 9201L));
		FriendsListActivity activity = Robolectric.buildActivity(FriendsListActivity.class,
				new Intent().putExtra("gameNo", SignedIn.GAME_NO)).setup().get();
		settle();
		ListView list = (ListView) activity.getWindow().getDecorView().findViewWithTag("nomadFriendsList");
		boolean found = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			found |= ((com.nhn.hangame.android.nomad.friends.model.Friend) list.getAdapter().getItem(i)).getMemberNo() == 9201L;
		}
		assertEquals(true, found);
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
}
