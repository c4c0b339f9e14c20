package com.ixrorio.nomad.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** hsplsp:// commands of the platform's web pages, answered with the sign-in stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class WebPageCommandsTest {
	private static final int GAME_NO = 10021;

	private Activity activity;
	private WebView webView;
	private final HashMap<String, Object> properties = new HashMap<String, Object>();
	private SilosConnectorApi silos;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MHGContainer.getInstance().setContext(activity.getApplicationContext());
		webView = new WebView(activity);
		properties.put("gameNo", GAME_NO);
		silos = new SilosConnectorApi(activity, GAME_NO, MHGContainer.getInstance().getUdid());
		silos.logout();
	}

	private String script() {
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void memberNumberAndSessionDataGoToThePagesCallback() throws Exception {
		assertTrue(new GetUserNoCommand().process(activity, webView, null, "hsplsp://GetUserNo?callback=ok&errorcallback=ng", properties));
		assertEquals("javascript:ng('0001', 'Not Login')", script());

		silos.deviceLogin(activity);
		String answer = "(" + silos.getLoginMemberInfo().memberNo_ + ", \"" + new String(silos.getSessionAuthData()) + "\")";
		new GetUserNoCommand().process(activity, webView, null, "hsplsp://GetUserNo?callback=page.ok", properties);
		assertEquals("javascript:page.ok" + answer, script());
		new GetSessionAuthDataCommand().process(activity, webView, null, "hsplsp://GetSessionAuthData?callback=auth", properties);
		assertEquals("javascript:auth" + answer, script());
	}

	@Test
	public void noticeReadTimeIsKeptForThePage() throws Exception {
		assertTrue(new SetTimeStampCommand().process(activity, webView, null, "hsplsp://SetNoticeLastReadTime?callback=saved", properties));
		assertEquals("javascript:saved()", script());
		new GetTimeStampCommand().process(activity, webView, null, "hsplsp://GetNoticeLastReadTime?callback=read", properties);
		String saved = activity.getSharedPreferences("com.ixrorio.android.hspls", 0).getString("HSP_NOTICE_" + GAME_NO, null);
		assertTrue(saved.matches("\\d{14}"));
		assertEquals("javascript:read(\"" + saved + "\")", script());
	}

	@Test
	public void billingMemberCheckPassesOnlyForTheSignedInMember() throws Exception {
		silos.deviceLogin(activity);
		final HashMap<String, Object> result = new HashMap<String, Object>();
		new ClientConnectorExImpl(activity, GAME_NO, MHGContainer.getInstance().getUdid()).checkIDPTicketForBilling(activity,
				r -> result.putAll(r), null);
		properties.put("reqCd", 11902);
		long memberNo = silos.getLoginMemberInfo().memberNo_;

		String page = "hsplsp://ProcessCompletionCheckIDPPwd?cpCookieString=c1&memberNo=";
		assertFalse(new ProcessMemberCheckForBillingCommand().process(activity, webView, null, page + (memberNo + 1), properties));
		assertTrue(result.isEmpty());
		assertTrue(new ProcessMemberCheckForBillingCommand().process(activity, webView, null, page + memberNo, properties));
		assertEquals("c1", properties.get("cpCookieString"));
		assertEquals(0, result.get("retCode"));
		assertEquals("c1", result.get("cpCookieString"));
	}

	@Test
	public void idLoginThatTheServerRefusesKeepsThePageOpenWithTheReason() throws Exception {
		properties.put("reqCd", 11100);
		assertFalse(new ProcessCompletionForIDPLoginCommand().process(activity, webView, null, "hsplsp://ProcessCompletionForIDPLogin", properties));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void userProfileOpensTheMembersProfileScreen() throws Exception {
		assertTrue(new ShowUserProfileCommand().process(activity, webView, null, "hsplsp://ShowUserProfile?sno=4711", properties));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.userinfo", intent.getAction());
		assertEquals("4711", intent.getStringExtra("sno"));
	}
}
