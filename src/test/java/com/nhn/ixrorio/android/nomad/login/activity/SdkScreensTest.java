package com.nhn.ixrorio.android.nomad.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrorio.hsp.activity.Ger;
import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.nhn.ixrorio.nomad.cs.activity.CsMainActivity;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The SDK's login, web page, customer center and game plus screens and its test screens, started as the SDK starts them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
	/**
	 * The same game number goes to the connector, the game data and the expected notice URL.
	 */
	private static final int GAME_NO = 10021;

	private Activity game;
	private SilosConnectorApi silos;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		MHGContainer.getInstance().setContext(game.getApplicationContext());
		// A new connector is made for each test, and the tests read its login member info.
		silos = new SilosConnectorApi(game, GAME_NO, MHGContainer.getInstance().getUdid());
		silos.initialize(game);
	}

	/** The started intent, checked to open the given screen of the manifest. */
	private Intent started(Intent intent, Class<?> screen) {
		// resolveActivity consults the manifest, so a missing or renamed declaration fails here
		// rather than when the screen is built.
		assertEquals(screen.getName(), game.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	@Test
	public void signedOutPlayerStartsOnTheWelcomeScreenWithADeviceLogin() {
		// Logging out first leaves no member, so Login starts the welcome screen for a result.
		silos.logout();
		final HashMap<String, Object> result = new HashMap<String, Object>();
		// The callback copies the result map so retCode can be read after the second start click.
		assertTrue(new ClientConnectorExImpl(game, GAME_NO, MHGContainer.getInstance().getUdid()).Login(game, r -> result.putAll(r),
				null, null, false));
		Intent intent = started(shadowOf(game).getNextStartedActivityForResult().intent, LoginWelcomeActivity.class);
		LoginWelcomeActivity welcome = Robolectric.buildActivity(LoginWelcomeActivity.class, intent).setup().get();

		// While the agreement box is unchecked, the start click only shows an alert and nobody is
		// logged in.
		welcome.onStartClick(null);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(silos.getLoginMemberInfo());

		((CheckBox) welcome.getWindow().getDecorView().findViewWithTag("nomadLoginWelcomeAgreementCheckBox")).setChecked(true);
		// Once the box is checked, the same click logs in with retCode 0 and finishes the screen
		// with RESULT_OK.
		welcome.onStartClick(null);
		assertEquals(0, result.get("retCode"));
		assertNotNull(silos.getLoginMemberInfo());
		assertTrue(welcome.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
	}

	@Test
	public void webPageLinksOpenInTheBaseWebView() {
		assertTrue(HSPUiLauncher.sharedLauncher().show(game, "http://gameportal.example/notice", true));
		Intent intent = started(shadowOf(game).getNextStartedActivity(), BaseWebViewActivity.class);
		// The title extra is added before the screen is built; the top bar shows it, and the web
		// view's last loaded URL is the one given to show.
		BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent.putExtra("title", "Notice")).setup().get();
		assertEquals("Notice", ((TextView) page.getWindow().getDecorView().findViewWithTag("nomadTopbarTitle")).getText().toString());
		assertEquals("http://gameportal.example/notice",
				shadowOf((android.webkit.WebView) page.getWindow().getDecorView().findViewWithTag("nomadBaseWebView")).getLastLoadedUrl());
	}

	@Test
	public void customerCenterOpensTheNoticeFaqAndTermsPagesOfTheLaunchingServer() throws Exception {
		StandInHttpServer.start();
		new MobileIxrorioImpl(new BasicGameDataImpl(GAME_NO, "S-DARTS", "1.0", "KR", "http://gameportal.example/hsp/lnc/", "GOOGLE",
				game.getApplicationContext()), null, null, new NomadThreadPoolExecutor(1));
		MHGContainer.getInstance().getLaunchingServerInfoMap(null, true);
		CsMainActivity cs = Robolectric.buildActivity(CsMainActivity.class).setup().get();

		cs.onNoticeClick(null);
		Intent notice = started(shadowOf(cs).getNextStartedActivity(), BaseWebViewActivity.class);
		// The notice URL ends with a time parameter that changes, so only the part up to "&time="
		// is compared.
		assertTrue(notice.getStringExtra("url").startsWith("http://gameportal.example/notice/notice.nhn?gameNo=" + GAME_NO + "&time="));
		cs.onFaqClick(null);
		assertEquals("http://gameportal.example/faq.nhn", shadowOf(cs).getNextStartedActivity().getStringExtra("url"));
		cs.onUseTermClick(null);
		assertEquals("http://gameportal.example/terms/use.nhn", shadowOf(cs).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void loginTestScreenShowsTheMemberTheStandInLoggedIn() {
		// After resetDevice no member is logged in, so the status shows the signed-out text until
		// goSilosLogin and onResume fill in the member's s_no_.
		silos.resetDevice(game);
		LoginClientActivity client = Robolectric.buildActivity(LoginClientActivity.class).setup().get();
		TextView status = (TextView) client.getWindow().getDecorView().findViewWithTag("main_status");
		assertEquals("미 로그인 상태", status.getText().toString());

		client.goSilosLogin(null);
		client.onResume();
		assertEquals("로그인 ID : (" + silos.getLoginMemberInfo().s_no_ + ")", status.getText().toString());
	}

	/** Runs the screen on a game server connection of its own; the stand-in's shared one is put back after. */
	private void withOwnConnection(Callable<Void> screen) throws Exception {
		// The three fields are read through reflection. Only initialized is cleared, and all three
		// are written back in finally even when the screen throws, so whatever the screen set is
		// undone.
		ConnectionManager connection = ConnectionManager.getInstance();
		Field[] fields = { ConnectionManager.class.getDeclaredField("initialized"),
				ConnectionManager.class.getDeclaredField("connected"), ConnectionManager.class.getDeclaredField("responseHandler") };
		Object[] saved = new Object[fields.length];
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			saved[i] = fields[i].get(connection);
		}
		fields[0].set(connection, false);
		try {
			screen.call();
		} finally {
			for (int i = 0; i < fields.length; i++) {
				fields[i].set(connection, saved[i]);
			}
		}
	}

	@Test
	public void gerLogsTheGameBriefsTheServerAnswers() throws Exception {
		withOwnConnection(() -> {
			Robolectric.buildActivity(Ger.class).setup();
			return null;
		});
		// The first log line under the Ger tag must report one game brief from the server's
		// answer.
		assertEquals("return gameBrief size = 1", ShadowLog.getLogsForTag("Ger").get(0).msg);
	}
}
