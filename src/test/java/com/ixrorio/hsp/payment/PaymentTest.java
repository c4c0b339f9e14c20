/*
 * Exercises the payment facade, the promotion facade and the coin passbook and purchase screens
 * against StandInHttpServer, with Robolectric running the activities. setUp starts the server,
 * builds one game data object and logs in through MobileIxrorioImpl, so every test has a session,
 * and tearDown stops the server. One proxy implements all four handler interfaces and queues each
 * callback's name and last argument. answer() and until() also idle the main looper between
 * checks, because the screens and dialogs post their work to the UI thread. Several tests set the
 * phone-book consent flag first, because the purchase screen asks for consent when the flag is
 * off.
 */
package com.ixrorio.hsp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixrorio.hsp.cgp.MHGCGPResponseHandler;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.response.CGPConnectInfo;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.model.RequestProductResponse;
import com.ixrorio.hsp.payment.model.ReusableItemResponse;
import com.ixrorio.hsp.payment.softbank.Contants;
import com.ixrorio.hsp.payment.softbank.activity.PurchaseActivity;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhn.hangame.android.nomad.myinfo.activity.PassbookBalanceActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.PassbookHistoryActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.PassbookSBPSWebActivity;
import com.nhn.ixrorio.android.nomad.myinfo.activity.PassbookManageActivity;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The payment, coin passbook and promotion calls as a game makes them, answered by the billing and
 * promotion stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();
	private Object handlers;
	private Activity activity;
	private GameData game;
	/**
	 * Three worker threads shared by the login and promotion facades; JUnit builds a new one for
	 * each test instance.
	 */
	private NomadThreadPoolExecutor pool = new NomadThreadPoolExecutor(3);

	@Before
	public void setUp() throws Exception {
		StandInHttpServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		handlers = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { MHGResponseHandler.class,
				UINotificationHandler.class, MHGPaymentResponseHandler.class, MHGCGPResponseHandler.class },
				(proxy, method, args) -> {
					answers.add(new Object[] { method.getName(), args == null ? null : args[args.length - 1] });
					return null;
				});
		game = new BasicGameDataImpl(10021, "S-DARTS", "1.0", "JP", "http://gameportal.example/hsp/lnc/", "GOOGLE",
				activity.getApplicationContext());
		// Initialises and logs in before every test, waiting for each callback so the session
		// exists before any payment call.
		MobileIxrorioImpl mobileIxrorio = new MobileIxrorioImpl(game, (MHGResponseHandler) handlers,
				(UINotificationHandler) handlers, pool);
		assertTrue(mobileIxrorio.initialize(activity));
		answer("initializeRes");
		mobileIxrorio.login(activity);
		answer("onLogin");
	}

	@After
	public void tearDown() {
		// Matches the start in setUp; the connection-failure test also stops the server partway
		// through, and this stop still runs after it.
		StandInHttpServer.stop();
	}

	/** The last argument of the next callback of that name (the UI thread runs meanwhile). */
	private Object answer(String name) throws InterruptedException {
		// Polls in 20 ms slices and idles the main looper before each one, so callbacks the SDK
		// posts to the UI thread get to run; callbacks with other names are dropped, and after ten
		// seconds the test fails.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Object[] a = answers.poll(20, TimeUnit.MILLISECONDS);
			if (a != null && a[0].equals(name)) {
				return a[1];
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Runs the UI thread until the condition holds. */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked first, so one that already holds returns without idling;
		// otherwise each round idles the looper and sleeps 20 ms so background threads can
		// progress.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Builds a new payment facade on the test's game data, with the store id these tests use.
	 */
	private MobileIxrorioPaymentImpl payment() {
		return new MobileIxrorioPaymentImpl(game, (MHGPaymentResponseHandler) handlers, (UINotificationHandler) handlers,
				StoreId.JAPAN_SOFTBANK_PAYMENT);
	}

	@Test
	public void promotionRequestAnswersThatThereIsNone() throws Exception {
		MobileIxrorioCGPImpl cgp = new MobileIxrorioCGPImpl(game, (MHGCGPResponseHandler) handlers,
				(UINotificationHandler) handlers, pool);
		// The promotion answer reports neither a promotion nor a reward, and launchPromotion then
		// returns false.
		assertTrue(cgp.requestPromotion(activity));
		CGPConnectInfo info = (CGPConnectInfo) answer("requestPromotionRes");
		assertEquals(0, info.status);
		assertFalse(info.isPromotionCheck());
		assertFalse(info.isRewardCheck());
		assertFalse(cgp.launchPromotion(activity));
	}

	@Test
	public void undeliveredAndReusableChecksAnswerEmpty() throws Exception {
		MobileIxrorioPaymentImpl payment = payment();
		// checkUndeliveredProduct reports remain as 1, yet the delivery request that follows
		// returns no item ids; the test expects both.
		assertTrue(payment.checkUndeliveredProduct(activity));
		CheckProductResponse check = (CheckProductResponse) answer("checkUndeliveredProductRes");
		assertEquals(0, check.status);
		assertEquals(1, check.remain);

		assertTrue(payment.requestUndeliveredProduct(activity));
		RequestProductResponse delivered = (RequestProductResponse) answer("requestUndeliveredProductRes");
		assertEquals(0, delivered.status);
		assertTrue(delivered.itemIdList.isEmpty());

		assertTrue(payment.requestReusableItemList(activity));
		ReusableItemResponse reusable = (ReusableItemResponse) answer("requestReusableItemResponseRes");
		assertEquals(0, reusable.status);
		assertTrue(reusable.itemList.isEmpty());
	}

	@Test
	public void passbookHistoryIsEmpty() throws Exception {
		// Waits until the latest dialog is no longer showing, then counts the rows of the list
		// found by its tag.
		PassbookHistoryActivity history = Robolectric.buildActivity(PassbookHistoryActivity.class).setup().get();
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) history.getWindow().getDecorView().findViewWithTag("paymentHistoryListView");
		assertEquals(0, list.getCount());
	}

	@Test
	public void anOrderTheShopDoesNotDeliverIsKeptAsGivenUp() throws Exception {
		// An order stored locally with order sequence 7 is not delivered: the request returns no
		// items, nothing is left under the select arguments "1" and "2", and the same order is
		// found under "9" with its retry count at 5.
		PaymentDBManager db = PaymentDBManager.getInstance();
		db.insert(activity, new PurchaseData(7, 1));
		assertTrue(payment().requestUndeliveredProduct(activity));
		RequestProductResponse delivered = (RequestProductResponse) answer("requestUndeliveredProductRes");
		assertEquals(0, delivered.status);
		assertTrue(delivered.itemIdList.isEmpty());
		assertTrue(db.select(activity, new String[] { "1", "2" }).isEmpty());
		PurchaseData kept = db.select(activity, new String[] { "9" }).get(0);
		assertEquals(7, kept.getOrderSeq());
		assertEquals(5, kept.getRetry());
	}

	/** Ticks the phone-book agreement box of the dialog showing and confirms it. */
	private static void agree() throws InterruptedException {
		// Waits for a showing dialog that actually has the agreement checkbox, since another
		// dialog may be the latest at first; then it ticks the box and presses the positive
		// button.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().getDecorView()
						.findViewWithTag("nomadFriendsAgreecheck") != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) dialog.getWindow().getDecorView().findViewWithTag("nomadFriendsAgreecheck")).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The purchase screen of a purchase the game asks for, once it shows the product's price. */
	private PurchaseActivity purchase(boolean agree) throws InterruptedException {
		// purchase() only starts an activity on the caller; the intent is resolved to check that
		// it targets PurchaseActivity, and the test then builds that activity itself because
		// Robolectric does not launch it.
		assertTrue(payment().purchase(activity, "1"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(),
				activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
		// Consent is asked for only while the phone-book flag is off, so callers pass true only in
		// that case.
		if (agree) {
			agree();
		}
		View root = screen.getWindow().getDecorView();
		// The price label reading 100枚 marks the product data as loaded; contentEquals compares
		// whatever CharSequence the TextView holds.
		until(() -> "100枚".contentEquals(((TextView) root.findViewWithTag("paymentPrice")).getText()));
		return screen;
	}

	@Test
	public void purchaseIsRefusedForWantOfCoins() throws Exception {
		// With consent already given, no dialog appears; the balance shows 0枚, so pressing OK
		// shows Contants.myBalanceMsg instead of buying.
		new PhoneInfoProvider().setAllowPhoneBook(true);
		PurchaseActivity screen = purchase(false);
		assertEquals("0枚", ((TextView) screen.getWindow().getDecorView().findViewWithTag("paymentMyBalance")).getText().toString());
		screen.onClickOKButton(null);
		assertEquals(Contants.myBalanceMsg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void purchaseConsentGivenOnceIsNotAskedAgain() throws Exception {
		new PhoneInfoProvider().setAllowPhoneBook(false);
		purchase(true);
		purchase(false);
	}

	@Test
	public void purchaseAndCoinPurchaseScreensAlertTheFailedConnectionsMessage() throws Exception {
		new PhoneInfoProvider().setAllowPhoneBook(true);
		// Both intents are captured while the server runs, and then the server is stopped, so the
		// screens built from them meet a failed connection.
		assertTrue(payment().purchase(activity, "1"));
		Intent purchase = shadowOf(activity).getNextStartedActivity();
		PassbookManageActivity manage = Robolectric.buildActivity(PassbookManageActivity.class).setup().get();
		// Clicking the frame tagged passbookPaymentFrameTop starts the coin purchase screen, but
		// only after work that runs through the looper, hence the wait for a started intent.
		manage.getWindow().getDecorView().findViewWithTag("passbookPaymentFrameTop").performClick();
		until(() -> shadowOf(manage).peekNextStartedActivity() != null);
		Intent coins = shadowOf(manage).getNextStartedActivity();
		StandInHttpServer.stop();

		// The message both screens are expected to alert with when the connection fails.
		String failed = "通信に失敗しました。通信環境をご確認のうえ、もう一度お試しください。";
		Robolectric.buildActivity(PurchaseActivity.class, purchase).setup();
		until(() -> failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog purchaseAlert = ShadowAlertDialog.getLatestAlertDialog();
		Robolectric.buildActivity(PassbookSBPSWebActivity.class, coins).setup();
		// The second wait requires a dialog other than the purchase screen's, so each screen must
		// raise its own alert.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != purchaseAlert
				&& failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void agreeingStoresThePhoneBookConsentOnTheServer() throws Exception {
		// Consent starts off, so the payment button asks for it; after agreeing, the profile the
		// server returns for this game must sooner or later have allowedPhoneBook set.
		new PhoneInfoProvider().setAllowPhoneBook(false);
		PassbookBalanceActivity balance = Robolectric.buildActivity(PassbookBalanceActivity.class).setup().get();
		balance.onClickPaymentButton(null);
		agree();
		UserProfileProvider profiles = new UserProfileProvider();
		until(() -> {
			try {
				return profiles.getUserProfile(game.getGameNo()).allowedPhoneBook;
			} catch (Exception e) {
				// An exception from the lookup fails the test instead of being retried.
				throw new AssertionError(e);
			}
		});
	}
}
