/*
 * Drives the result screen through Robolectric in two set-ups: one game against a CPU opponent and
 * one local game with three human players. Each test resets the app with Screens.boot and fills
 * the DartsGameData singleton with mode, rule, sub-rule and player entries through the player
 * helper. It then shows ResultActivity and checks the rule label, the ranked names and scores, and
 * the state of the buttons. The clock is stepped with Screens.idle so the result animations can
 * finish before quit or continue is pressed, and Screens.expectNext checks which screen starts
 * next.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.datas.GameRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/**
	 * Fills in entry i of the shared player list, which must already hold at least i + 1 entries.
	 * A CPU player gets -1 as m_nSNo, a human copies data.SNo, and m_nIndex keeps the list
	 * position i.
	 */
	private static void player(int i, String name, int score, boolean cpu) {
		DartsGameData data = DartsGameData.getInstance();
		DartsPlayerData p = data.playerData.get(i);
		p.m_szMemberId = name;
		p.m_nTotalScore = score;
		p.m_bIsCpu = cpu;
		p.m_nSNo = cpu ? -1 : data.SNo;
		p.m_nIndex = i;
	}

	@Test
	public void aWinOverAnNpcIsRankedCountedAndLeadsBackToTheMenu() {
		Screens.boot();
		DartsGameData data = DartsGameData.getInstance();
		data.playModeType = 1;
		data.playerCount = 2;
		data.gameRule = 1;
		data.gameSubRule = 2;
		data.npcNo = 1;
		// Clearing first leaves the list with exactly the two entries that the player helper then
		// fills.
		data.playerData.clear();
		data.playerData.add(new DartsPlayerData());
		data.playerData.add(new DartsPlayerData());
		player(0, "NPC", 300, true);
		player(1, "わたし", 520, false);
		// The play count is read before the screen shows, so the later check proves that showing
		// the result adds exactly one play.
		float plays = GameRecord.getInstance().getValueForKey("playcount");

		ResultActivity result = Screens.show(ResultActivity.class, null).get();
		assertEquals("カウントアップ 8ラウンド", ((TextView) result.findViewById(R.id.text_result_game_rule)).getText().toString());
		// Ranking goes by score, not by list position: the 520-point human at index 1 comes first
		// and the 300-point CPU at index 0 comes second.
		assertEquals("わたし", ((TextView) result.findViewById(R.id.text_result_player_name_1)).getText().toString());
		assertEquals("520", ((TextView) result.findViewById(R.id.text_result_player_score_1)).getText().toString());
		assertEquals("NPC", ((TextView) result.findViewById(R.id.text_result_player_name_2)).getText().toString());
		assertEquals(plays + 1, GameRecord.getInstance().getValueForKey("playcount"), 0);
		// Quit starts disabled while the result is still playing out.
		assertFalse(result.findViewById(R.id.btn_result_quit).isEnabled());

		// After the rank animations (and the new darts, if any, each shown until a tap), the buttons open.
		long now = SystemClock.uptimeMillis();
		// At most 20 one-second steps are taken, and the loop stops as soon as quit turns enabled.
		for (int i = 0; i < 20 && !result.findViewById(R.id.btn_result_quit).isEnabled(); i++) {
			Screens.idle(1000);
			View darts = result.findViewById(R.id.get_new_darts_view);
			if (darts.getVisibility() == View.VISIBLE) {
				// Only an ACTION_UP is sent, reusing the time taken before the loop as both down
				// time and event time.
				result.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
			}
		}
		assertTrue(result.findViewById(R.id.btn_result_quit).isEnabled());
		result.findViewById(R.id.btn_result_quit).performClick();
		// The menu is reached through BridgeActivity, whose next_activity extra must be "menu".
		Screens.expectNext(MenuActivity.class, "menu");
	}

	@Test
	public void aMultiplayResultRanksEveryPlayerAndCanBePlayedAgain() {
		Screens.boot();
		DartsGameData data = DartsGameData.getInstance();
		// Mode 2 with three human players and sub-rule 1 gives the 4-round label, where sub-rule 2
		// in the other test gave 8.
		data.playModeType = 2;
		data.playerCount = 3;
		data.gameRule = 1;
		data.gameSubRule = 1;
		data.playerData.clear();
		for (int i = 0; i < 3; i++) {
			data.playerData.add(new DartsPlayerData());
		}
		player(0, "プレイヤー1", 200, false);
		player(1, "プレイヤー2", 400, false);
		player(2, "プレイヤー3", 300, false);

		ResultActivity result = Screens.show(ResultActivity.class, null).get();
		assertEquals("カウントアップ 4ラウンド", ((TextView) result.findViewById(R.id.text_result_game_rule)).getText().toString());
		// Scores of 200, 400 and 300 at indices 0, 1 and 2 must appear in descending order, so
		// index 1, then index 2, then index 0.
		String[] ranked = { "プレイヤー2", "プレイヤー3", "プレイヤー1" };
		for (int i = 1; i <= 3; i++) {
			// The name views are found by building the names text_result_player_name_1 to _3 and
			// resolving them with getIdentifier, one per rank.
			int id = result.getResources().getIdentifier("text_result_player_name_" + i, "id", result.getPackageName());
			assertEquals(ranked[i - 1], ((TextView) result.findViewById(id)).getText().toString());
		}
		// Unlike the first test, no new-darts loop is run; three seconds must be enough for
		// continue to turn enabled.
		Screens.idle(3000);
		assertTrue(result.findViewById(R.id.btn_result_continue).isEnabled());
		result.findViewById(R.id.btn_result_continue).performClick();
		// Continue opens a confirm dialog instead of restarting at once, and only its positive
		// button starts the replay.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("同じ条件でもう一度プレイしますか？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Even idle(0) runs one frame, because Screens.idle loops at least once, so work posted by
		// the dialog's click gets to run.
		Screens.idle(0);
		Screens.expectNext(GameActivity.class, "game");
	}
}
