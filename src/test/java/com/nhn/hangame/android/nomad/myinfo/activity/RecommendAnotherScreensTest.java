/*
 * These Robolectric tests drive the screen that recommends the game to address-book contacts.
 * Before each test, a signed-in game is set up with an address book of two contacts, and Ken's
 * number is MY_PHONE. The screen is opened either through the my-info page's button or through a
 * launcher URL. The open helper then pumps the main looper until posted work has run. Each test
 * clicks list rows and compares the latest alert dialog's message. The second test builds KR game
 * data and, in its finally block, puts signedIn's game object back into MHGContainer.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhn.hangame.android.nomad.friends.AddressBook;
import com.nhn.hangame.android.nomad.friends.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recommending the game to address-book contacts, as the game opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAnotherScreensTest {
	/**
	 * Ken's number here is also the one the second test sets as the player's own, so Ken's row
	 * gets a different prompt from Aoi's.
	 */
	private static final String MY_PHONE = "010-9876-5432";

	private SignedIn signedIn;

	@Before
	public void signInWithContacts() throws Exception {
		signedIn = new SignedIn();
		// Registering AddressBook under the contacts authority makes the screen's contact queries
		// read the two rows added below.
		AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		book.add("Aoi", "010-1111-2222", "aoi@mail.example");
		book.add("Ken", MY_PHONE, "ken@mail.example");
	}

	/**
	 * Sleeping 20 ms and idling the main looper 100 times gives about two seconds for work posted
	 * from other threads to land before the caller reads the screen.
	 */
	private static <T extends android.app.Activity> T open(Class<T> type, Intent started) throws InterruptedException {
		T screen = Robolectric.buildActivity(type, started).setup().get();
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * show must accept the selectuser.localaddressbook URL, and the intent it starts must carry
	 * the recommend action before the screen is built from it.
	 */
	private RecommendAnotherActivity openFromLauncher() throws Exception {
		assertTrue(HSPUiLauncher.sharedLauncher().show(signedIn.activity,
				"HSPUI://selectuser.localaddressbook?gameno=" + SignedIn.GAME_NO, false));
		Intent started = shadowOf(signedIn.activity).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.recommendanother", started.getAction());
		return open(RecommendAnotherActivity.class, started);
	}

	@Test
	public void myInfoOpensTheContactsAndMailsTheRecommendationInJapan() throws Exception {
		new PhoneInfoProvider().setAllowPhoneBook(true);
		assertTrue(signedIn.mobileIxrorio.launchMyInfoPage(signedIn.activity));
		MyInfoActivity myInfo = open(MyInfoActivity.class, shadowOf(signedIn.activity).getNextStartedActivity());
		myInfo.getWindow().getDecorView().findViewWithTag("nomadMyInfoRecommedAnotherFriendButton").performClick();
		Intent started = shadowOf(myInfo).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.recommendanother", started.getAction());
		RecommendAnotherActivity screen = open(RecommendAnotherActivity.class, started);

		// Contacts start at position 1, and position 0 is an extra row that the search test also
		// leaves out of its count.
		assertEquals("Aoi", ((Contact) screen.contactList.getItemAtPosition(1)).getName());
		assertEquals("Ken", ((Contact) screen.contactList.getItemAtPosition(2)).getName());
		// Clicking Aoi's row opens a chooser whose first item is her mail address, and choosing it
		// shows sentSmsMessage.
		screen.contactList.performItemClick(null, 1, 1);
		AlertDialog choice = latest();
		assertEquals("aoi@mail.example", choice.getListView().getAdapter().getItem(0).toString());
		choice.getListView().performItemClick(null, 0, 0);
		assertEquals(screen.sentSmsMessage, message(latest()));
	}

	@Test
	public void elsewhereTheRecommendationIsTextedAndAMembersNumberIsNamedSo() throws Exception {
		// The player's own number is set to MY_PHONE, which is what makes Ken's row be treated as
		// a member.
		new UserProfileProvider().getSetPhoneNo(0, MY_PHONE);
		new MobileIxrorioImpl(new BasicGameDataImpl(SignedIn.GAME_NO, "S-DARTS", "1.0", "KR",
				"http://gameportal.example/hsp/lnc/", "GOOGLE", signedIn.activity.getApplicationContext()), null, null, null);
		try {
			RecommendAnotherActivity screen = openFromLauncher();
			screen.contactList.performItemClick(null, 2, 2);
			assertEquals("Kenさんはすでに利用しています。S-DARTSを紹介しますか？", message(latest()));
			// The negative button closes Ken's prompt, and idling lets the dismissal run before
			// Aoi's row is clicked.
			latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			screen.contactList.performItemClick(null, 1, 1);
			assertEquals("AoiさんにS-DARTSを紹介しますか？", message(latest()));
			// Confirming Aoi's prompt sends the recommendation, and the dialog that follows shows
			// sentSmsMessage.
			latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screen.sentSmsMessage, message(latest()));
		} finally {
			MHGContainer.getInstance().setMobileIxrorio(signedIn.mobileIxrorio);
		}
	}

	@Test
	public void searchAlertsAnEmptyKeywordAndNoMatchAndListsTheMatches() throws Exception {
		RecommendAnotherActivity screen = openFromLauncher();
		// An empty keyword gives noInputSearchMessage, an unknown name gives the no-result
		// message, and "Ke" narrows the list to Ken.
		screen.searchInputBox.setText("");
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		assertEquals(screen.noInputSearchMessage, message(latest()));

		screen.searchInputBox.setText("Zed");
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		assertEquals("検索結果がありません。", message(latest()));

		screen.searchInputBox.setText("Ke");
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		// The adapter count includes the extra row at position 0, hence the minus one.
		assertEquals(1, screen.contactList.getAdapter().getCount() - 1);
		assertEquals("Ken", ((Contact) screen.contactList.getItemAtPosition(1)).getName());
	}
}
