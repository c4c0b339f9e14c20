package com.ixrorio.nomad.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.nhn.ixrorio.android.nomad.login.activity.LoginWebViewActivity;
import com.nhn.ixrorio.android.nomad.login.activity.LoginWebViewForBillingActivity;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** hsplsp:// commands of the platform's web pages (the login pages as the SDK opens them), answered with the sign-in stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class WebPageCommandsTest {
	private static final int GAME_NO = 10021;

	private Activity activity;
	private WebView webView;
	private final HashMap<String, Object> properties = new HashMap<String, Object>();
	private SilosConnectorApi silos;
	private ClientConnectorExImpl connector;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MHGContainer.getInstance().setContext(activity.getApplicationContext());
		webView = new WebView(activity);
		// Commands read the game number from this map, and the notice test's preference key
		// includes it.
		properties.put("gameNo", GAME_NO);
		silos = new SilosConnectorApi(activity, GAME_NO, MHGContainer.getInstance().getUdid());
		silos.initialize(activity);
		// Logging out here makes the first GetUserNo call answer with the not-logged-in error.
		silos.logout();
		connector = new ClientConnectorExImpl(activity, GAME_NO, MHGContainer.getInstance().getUdid());
	}

	private String script() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The screen the SDK's intent opens, with the web view of its page. */
	private <T extends Activity> T screen(Class<T> screen) {
		// The SDK starts its screens for a result, so the intent is taken from there and the
		// screen is built by hand; webView is switched to that screen's view so follow() and
		// script() work on it.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		webView = (WebView) started.getWindow().getDecorView().findViewWithTag("nomadBaseWebView");
		return started;
	}

	/** The page follows a link. */
	private void follow(String link) {
		// shouldOverrideUrlLoading must return true, meaning the client took the link as a command
		// instead of loading it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
	}

	@Test
	public void memberNumberAndSessionDataGoToTheLoginPagesCallback() throws Exception {
		connector.MappingDeviceToIdpId(activity, null, null);
		screen(LoginWebViewActivity.class);
		follow("hsplsp://GetUserNo?callback=ok&errorcallback=ng");
		// Without a login only the errorcallback is called, with code 0001 and a message.
		assertEquals("javascript:ng('0001', 'Not Login')", script());

		silos.deviceLogin(activity);
		// After a device login the answer is the member number plus the session auth data as a
		// quoted string; both commands pass the same pair, and a dotted callback name such as
		// page.ok is used as written.
		String answer = "(" + silos.getLoginMemberInfo().memberNo_ + ", \"" + new String(silos.getSessionAuthData()) + "\")";
		follow("hsplsp://GetUserNo?callback=page.ok");
		assertEquals("javascript:page.ok" + answer, script());
		follow("hsplsp://GetSessionAuthData?callback=auth");
		assertEquals("javascript:auth" + answer, script());
	}

	@Test
	public void noticeReadTimeIsKeptForThePage() throws Exception {
		// Storing the read time calls its callback with no arguments; reading it back passes the
		// stored value as a quoted string.
		assertTrue(new SetTimeStampCommand().process(activity, webView, null, "hsplsp://SetNoticeLastReadTime?callback=saved", properties));
		assertEquals("javascript:saved()", script());
		new GetTimeStampCommand().process(activity, webView, null, "hsplsp://GetNoticeLastReadTime?callback=read", properties);
		String saved = activity.getSharedPreferences("com.ixrorio.android.hspls", 0).getString("HSP_NOTICE_" + GAME_NO, null);
		// The value saved under the game's preference key is fourteen digits.
		assertTrue(saved.matches("\\d{14}"));
		assertEquals("javascript:read(\"" + saved + "\")", script());
	}

	@Test
	public void billingIdCheckReturnsItsResultCodeToTheCaller() throws Exception {
		silos.deviceLogin(activity);
		final HashMap<String, Object> result = new HashMap<String, Object>();
		connector.checkIDPTicketForBilling(activity, r -> result.putAll(r), null);
		LoginWebViewForBillingActivity billing = screen(LoginWebViewForBillingActivity.class);
		// The member number in the link is compared with the signed-in one. A different number
		// fails the screen and leaves the callback unrun. The same number succeeds, puts the
		// cookie string in the result intent, finishes the screen and gives the callback retCode
		// 0.
		long memberNo = silos.getLoginMemberInfo().memberNo_;

		follow("hsplsp://ProcessCompletionCheckIDPPwd?cpCookieString=c1&memberNo=" + (memberNo + 1));
		assertEquals(LoginWebViewForBillingActivity.RESULT_CODE_FAIL, shadowOf(billing).getResultCode());
		assertTrue(result.isEmpty());
		follow("hsplsp://ProcessCompletionCheckIDPPwd?cpCookieString=c1&memberNo=" + memberNo);
		assertEquals(LoginWebViewForBillingActivity.RESULT_CODE_SUCCESS, shadowOf(billing).getResultCode());
		assertEquals("c1", shadowOf(billing).getResultIntent().getStringExtra("cpCookieString"));
		assertTrue(billing.isFinishing());
		assertEquals(0, result.get("retCode"));
	}

	@Test
	public void idLoginThatTheServerRefusesKeepsThePageOpenWithTheReasonAndAnotherIdButton() {
		// An ID login opens the login screen with the other-ID button hidden; the completion link
		// without parameters is refused, and once the looper runs the screen shows an alert,
		// reveals that button and stays open.
		connector.IdpLogin(activity, null, null, null, false);
		LoginWebViewActivity login = screen(LoginWebViewActivity.class);
		View anotherId = login.getWindow().getDecorView().findViewWithTag("nomadBaseAnotherIdLogin");
		assertEquals(View.GONE, anotherId.getVisibility());

		follow("hsplsp://ProcessCompletionForIDPLogin");
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.VISIBLE, anotherId.getVisibility());
		assertFalse(login.isFinishing());
	}

	@Test
	public void userProfileOpensTheMembersProfileScreen() throws Exception {
		// ShowUserProfile starts the profile screen by its action name and passes the sno
		// parameter on as a string extra.
		assertTrue(new ShowUserProfileCommand().process(activity, webView, null, "hsplsp://ShowUserProfile?sno=4711", properties));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.userinfo", intent.getAction());
		assertEquals("4711", intent.getStringExtra("sno"));
	}
}
