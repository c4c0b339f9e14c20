package com.nhn.hangame.android.nomad.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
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
	private static final String MY_PHONE = "010-9876-5432";

	/** The device's address book: contacts, their phone numbers and e-mail addresses. */
	public static class AddressBook extends ContentProvider {
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate() {
			db.execSQL("create table contacts(_id integer primary key, display_name, sort_key)");
			db.execSQL("create table phones(contact_id integer, data1)");
			db.execSQL("create table emails(contact_id integer, data1)");
			return true;
		}

		void add(String name, String phone, String email) {
			ContentValues v = new ContentValues();
			v.put("display_name", name);
			v.put("sort_key", name);
			long id = db.insert("contacts", null, v);
			db.execSQL("insert into phones values(?, ?)", new Object[] { id, phone });
			db.execSQL("insert into emails values(?, ?)", new Object[] { id, email });
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String table = uri.getLastPathSegment();
			return table.matches("contacts|phones|emails") ? db.query(table, projection, selection, args, null, null, sort) : null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private SignedIn signedIn;

	@Before
	public void signInWithContacts() throws Exception {
		signedIn = new SignedIn();
		AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		book.add("Aoi", "010-1111-2222", "aoi@mail.example");
		book.add("Ken", MY_PHONE, "ken@mail.example");
	}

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

		assertEquals("Aoi", ((Contact) screen.contactList.getItemAtPosition(1)).getName());
		assertEquals("Ken", ((Contact) screen.contactList.getItemAtPosition(2)).getName());
		screen.contactList.performItemClick(null, 1, 1);
		AlertDialog choice = latest();
		assertEquals("aoi@mail.example", choice.getListView().getAdapter().getItem(0).toString());
		choice.getListView().performItemClick(null, 0, 0);
		assertEquals(screen.sentSmsMessage, message(latest()));
	}

	@Test
	public void elsewhereTheRecommendationIsTextedAndAMembersNumberIsNamedSo() throws Exception {
		new UserProfileProvider().getSetPhoneNo(0, MY_PHONE);
		new MobileIxrorioImpl(new BasicGameDataImpl(SignedIn.GAME_NO, "S-DARTS", "1.0", "KR",
				"http://gameportal.example/hsp/lnc/", "GOOGLE", signedIn.activity.getApplicationContext()), null, null, null);
		try {
			RecommendAnotherActivity screen = openFromLauncher();
			screen.contactList.performItemClick(null, 2, 2);
			assertEquals("Kenさんはすでに利用しています。S-DARTSを紹介しますか？", message(latest()));
			latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			screen.contactList.performItemClick(null, 1, 1);
			assertEquals("AoiさんにS-DARTSを紹介しますか？", message(latest()));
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
		screen.searchInputBox.setText("");
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		assertEquals(screen.noInputSearchMessage, message(latest()));

		screen.searchInputBox.setText("Zed");
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		assertEquals("検索結果がありません。", message(latest()));

		screen.searchInputBox.setText("Ke");
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		assertEquals(1, screen.contactList.getAdapter().getCount() - 1);
		assertEquals("Ken", ((Contact) screen.contactList.getItemAtPosition(1)).getName());
	}
}
