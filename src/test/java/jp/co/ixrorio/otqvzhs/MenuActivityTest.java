/*
 * Tests MenuActivity's page flow. Menu pages sit in a ViewFlipper whose displayed index the tests
 * check, and a ViewSwitcher swaps that flipper for the match page. setUp boots the app and opens
 * the menu before each test. The sound test then prepares storage and media and opens a menu of
 * its own. The tests cover multiplay, NPC and practice selection, Bluetooth client and host, the
 * alpha-only sound debug screen, the footer buttons, and rankings with StandInHttpServer stopped
 * and then started again.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextSwitcher;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.ixrorio.hsp.standin.StandInHttpServer;

import java.util.function.BooleanSupplier;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.sound.AgSoundImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private MenuActivity menu;
	/**
	 * The tests read the flipper's displayed child index: 0 play mode, 1 single play, 2 player
	 * count, 3 game, 4 rounds, 6 NPC choice, 7 Bluetooth, 8 host room, 9 paired devices.
	 */
	private ViewFlipper pages;
	/**
	 * Shows either the page flipper or the match page, which replaces the flipper once rounds are
	 * chosen.
	 */
	private ViewSwitcher switcher;

	@Before
	public void setUp() {
		Screens.boot();
		menu = Screens.show(MenuActivity.class, null).get();
		pages = (ViewFlipper) menu.findViewById(R.id.menu_flipper);
		switcher = (ViewSwitcher) menu.findViewById(R.id.menu_switcher);
	}

	private void press(int id) {
		Screens.press(menu, id);
	}

	/**
	 * Each page has its own header, so the title is read from the page currently displayed.
	 */
	private String title() {
		return ((TextView) pages.getCurrentView().findViewById(R.id.menu_header_title)).getText().toString();
	}

	@Test
	public void multiplayChoicesLeadToTheMatchAndTheGame() {
		// The first page asks the player to choose a play mode.
		assertEquals("プレイモードを選ぶ", title());
		press(R.id.btn_multiplay);
		assertEquals(2, pages.getDisplayedChild());
		press(R.id.btn_player_count_3);
		assertEquals(3, pages.getDisplayedChild());
		assertEquals("ゲームを選ぶ", title());
		// Back returns to the player count page, so 3 players must be chosen again before picking
		// a game.
		press(R.id.btn_back_previous);
		assertEquals(2, pages.getDisplayedChild());
		press(R.id.btn_player_count_3);
		press(R.id.btn_countup);
		assertEquals(4, pages.getDisplayedChild());
		// Choosing 8 rounds leaves the flipper and switches to the match page.
		press(R.id.btn_round_8);

		View match = menu.findViewById(R.id.match_make);
		assertEquals(match, switcher.getCurrentView());
		assertEquals("プレイヤー3", ((TextView) match.findViewById(R.id.matchmake_text_player_name_3)).getText().toString());
		// With 3 players the fourth slot is hidden.
		assertEquals(View.GONE, match.findViewById(R.id.matchmake_player_4).getVisibility());
		DartsGameData data = DartsGameData.getInstance();
		assertEquals(3, data.playerCount);
		assertEquals(1, data.gameRule);
		// Count-up is gameRule 1, and 8 rounds is stored as gameSubRule 2.
		assertEquals(2, data.gameSubRule);
		// back to the rounds and on to the match again, which binds its page anew
		press(R.id.btn_back_previous);
		// Back from the match page shows the flipper again, and choosing rounds again rebinds the
		// match page.
		assertEquals(pages, switcher.getCurrentView());
		press(R.id.btn_round_8);
		assertEquals(match, switcher.getCurrentView());
		press(R.id.btn_play);
		Screens.expectNext(GameActivity.class, "game");
	}

	@Test
	public void singlePlayOffersTheNpcsAndPractice() {
		press(R.id.btn_singleplay);
		assertEquals(1, pages.getDisplayedChild());
		press(R.id.btn_battle_cpu);
		assertEquals(6, pages.getDisplayedChild());
		assertEquals("対戦相手を選ぶ", title());
		View decide = pages.getCurrentView().findViewById(R.id.btn_decide_npc);
		ViewFlipper npcPages = (ViewFlipper) menu.findViewById(R.id.select_npc_flipper);
		GridView grid = (GridView) ((LinearLayout) ((LinearLayout) npcPages.getCurrentView()).getChildAt(0)).getChildAt(1);
		assertTrue(grid.getAdapter().getCount() > 0);
		// Clicking the first NPC in the grid is what enables the decide button.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(decide.isEnabled());
		press(R.id.btn_decide_npc);
		assertEquals(3, pages.getDisplayedChild());
		// Against an NPC the game page hides cut-throat and the match is for 2 players.
		assertEquals(View.GONE, pages.getCurrentView().findViewById(R.id.btn_cutthroat).getVisibility());
		assertEquals(2, DartsGameData.getInstance().playerCount);

		press(R.id.btn_back_previous);
		// Two steps back lead from the game page to the single-play page.
		press(R.id.btn_back_previous);
		assertEquals(1, pages.getDisplayedChild());
		press(R.id.btn_practice_mode);
		assertEquals(0, DartsGameData.getInstance().playModeType);
		Screens.expectNext(GameActivity.class, "game");
	}

	@Test
	public void bluetoothClientIsAskedToSwitchOnThenPicksAHost() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is turned off so that joining a room must ask for Bluetooth first.
		adapter.disable();
		press(R.id.btn_bluetoothplay);
		assertEquals(7, pages.getDisplayedChild());
		assertEquals("Bluetooth対戦", title());

		press(R.id.btn_room_in);
		Intent ask = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		// The adapter is turned on before RESULT_OK is delivered, matching what the system does
		// when the user agrees.
		adapter.enable();
		shadowOf(menu).receiveResult(ask, Activity.RESULT_OK, null);
		Screens.idle(400);
		assertEquals(9, pages.getDisplayedChild());
		ListView paired = (ListView) pages.getCurrentView().findViewById(R.id.peering_device_list);
		// With no paired devices the list shows one placeholder row saying there are none.
		assertEquals("ペアリング済みのデバイスはありません", 
				((TextView) paired.getAdapter().getView(0, null, paired).findViewById(R.id.text_device_name)).getText().toString());

		press(R.id.btn_bt_start_peering);
		ShadowActivity.IntentForResult search = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(suvDeviceListActivity.class.getName(), search.intent.getComponent().getClassName());
		// The device picker is started with request code 102, which the menu's result handling
		// must match.
		assertEquals(102, search.requestCode);
	}

	@Test
	public void bluetoothHostOpensARoomAndBecomesDiscoverable() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
		BluetoothAdapter.getDefaultAdapter().enable();
		press(R.id.btn_bluetoothplay);
		press(R.id.btn_room_create);
		assertEquals(8, pages.getDisplayedChild());
		View page = pages.getCurrentView();
		assertEquals("ルームを作成しました。", ((TextView) page.findViewById(R.id.text_bt_matching_1)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.text_bt_host_device_name)).getText().toString().startsWith("デバイス名:"));

		press(R.id.btn_bt_accept_peering);
		Intent ask = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, ask.getAction());
		// For a discoverable request the result code is the granted duration in seconds, so 120
		// means discoverable for 120 seconds.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		shadowOf(menu).receiveResult(ask, 120, null);
		// Idling for 1100 ms lets the one-second countdown tick once.
		Screens.idle(1100);
		assertEquals(View.VISIBLE, page.findViewById(R.id.discovery_limit).getVisibility());
		// The countdown from 120 seconds has ticked once.
		TextSwitcher left = (TextSwitcher) page.findViewById(R.id.limit_time_switcher);
		// A TextSwitcher alternates between two children, so "119" may sit in either one.
		assertTrue("119".equals(((TextView) left.getChildAt(0)).getText().toString())
				|| "119".equals(((TextView) left.getChildAt(1)).getText().toString()));
		// The Bluetooth session the host opened is stopped so it does not outlive the test.
		SessionHelper.getInstance().stop();
	}

	@Test
	public void theAlphaBuildsOptionsMenuOpensSoundDebugWhichPlaysTheSounds() throws Exception {
		// an alpha build: the platform's debug settings on the device's storage say so
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The alpha flag is read from this file under external storage, which is why the storage
		// state is set to mounted first.
		File settings = new File(Environment.getExternalStorageDirectory(), "Ixrorio/debug.json.txt");
		settings.getParentFile().mkdirs();
		Files.write(settings.toPath(), "{\"isAlpha?\": true}".getBytes());
		// the device reads the voice that MediaPlayer plays (8 kHz 8-bit mono: 8 bytes a millisecond)
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		int se = res.getIdentifier("se04_c", "raw", pkg), voice = res.getIdentifier("voice07_a", "raw", pkg);
		try (AssetFileDescriptor wav = res.openRawResourceFd(voice)) {
			// The duration in milliseconds is the byte length divided by 8, e.g. 16000 bytes give
			// 2000 ms; without this entry the shadow player has no media info for the resource
			// URI.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + voice),
					new ShadowMediaPlayer.MediaInfo((int) wav.getLength() / 8, 0));
		}
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created is recorded so the last one can be checked after playback.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The app is booted only after the debug file and media info are in place, so this menu
		// sees them.
		Screens.boot();
		menu = Screens.show(MenuActivity.class, null).get();

		menu.openOptionsMenu();
		Menu options = shadowOf(menu).getOptionsMenu();
		MenuItem soundDebug = null;
		// The item is found by its title "Sound Debug".
		for (int i = 0; i < options.size(); i++) {
			if ("Sound Debug".contentEquals(options.getItem(i).getTitle())) soundDebug = options.getItem(i);
		}
		// performIdentifierAction returns true only if the item was handled.
		assertTrue(options.performIdentifierAction(soundDebug.getItemId(), 0));
		SoundDebugActivity sounds = Screens.show(SoundDebugActivity.class, Screens.expectNext(SoundDebugActivity.class, null)).get();
		RadioGroup list = (RadioGroup) sounds.findViewById(R.id.sound_debug_sound_list);
		// Each sound is selected by its radio button and then played, the effect first and then
		// the voice.
		for (String name : new String[] { "se04_c", "voice07_a" }) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (((RadioButton) list.getChildAt(i)).getText().toString().equals(name)) list.getChildAt(i).performClick();
			}
			sounds.findViewById(R.id.sound_debug_play).performClick();
		}
		// getIdentifier returns 0 for an unknown name, so se != 0 checks the lookup; the SoundPool
		// is read from AgSoundImpl's static field by reflection.
		assertTrue(se != 0 && shadowOf((SoundPool) ReflectionHelpers.getStaticField(AgSoundImpl.class, "soundPool")).wasResourcePlayed(se));
		// The voice is played through MediaPlayer, so the last player created must have the
		// voice's resource id and be playing.
		MediaPlayer played = players.get(players.size() - 1);
		assertEquals(voice, shadowOf(played).getSourceResId());
		assertTrue(played.isPlaying());
	}

	@Test
	public void footerOpensTheSideScreensAndBackTitleLeaves() {
		// Each footer button must start its own screen, checked right after each press.
		press(R.id.btn_mydarts);
		Screens.expectNext(suvMyDartsActivity.class, null);
		press(R.id.btn_mydata);
		Screens.expectNext(suvMyDataActivity.class, null);
		press(R.id.btn_option);
		Screens.expectNext(suvOptionActivity.class, null);
		press(R.id.btn_help);
		Screens.expectNext(suvHelpActivity.class, null);
		press(R.id.btn_back_title);
		// Back to title must start TitleActivity and finish the menu.
		Screens.expectNext(TitleActivity.class, "title");
		assertTrue(menu.isFinishing());
	}

	/**
	 * Polls up to 500 times, 20 ms apart (about 10 seconds), running the main looper between
	 * polls; it fails if the condition is still false after that.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			Screens.idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void rankingsOfflineSayThatThereIsNoConnectionAndOpenOnceOnline() throws Exception {
		// With the server stopped, the ranking button must show the library's internet error
		// message.
		StandInHttpServer.stop();
		press(R.id.btn_ranking);
		String expected = menu.getString(jp.co.ixrorio.lib.R.string.dialog_message_internet_error);
		// The message is compared as a String because the dialog returns a CharSequence.
		await(() -> expected.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandInHttpServer.start();
		// After the server restarts, the menu gets window focus back and the looper runs for 600
		// ms before the ranking button is pressed again.
		menu.onWindowFocusChanged(true);
		Screens.idle(600);
		press(R.id.btn_ranking);
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// Online, the ranking button starts the activity with the
		// "ixrorio.nomad.myinfo.gameranking" action.
		assertEquals("ixrorio.nomad.myinfo.gameranking", Screens.nextStarted().getAction());
	}
}
