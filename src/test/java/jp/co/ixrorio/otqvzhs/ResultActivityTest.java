package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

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
		data.playerData.clear();
		data.playerData.add(new DartsPlayerData());
		data.playerData.add(new DartsPlayerData());
		player(0, "NPC", 300, true);
		player(1, "わたし", 520, false);
		float plays = GameRecord.getInstance().getValueForKey("playcount");

		ResultActivity result = Screens.show(ResultActivity.class, null).get();
		assertEquals("カウントアップ 8ラウンド", ((TextView) result.findViewById(R.id.text_result_game_rule)).getText().toString());
		assertEquals("わたし", ((TextView) result.findViewById(R.id.text_result_player_name_1)).getText().toString());
		assertEquals("520", ((TextView) result.findViewById(R.id.text_result_player_score_1)).getText().toString());
		assertEquals("NPC", ((TextView) result.findViewById(R.id.text_result_player_name_2)).getText().toString());
		assertEquals(plays + 1, GameRecord.getInstance().getValueForKey("playcount"), 0);
		assertFalse(result.findViewById(R.id.btn_result_quit).isEnabled());

		// After the rank animations (and the new darts, if any, each shown until a tap), the buttons open.
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < 20 && !result.findViewById(R.id.btn_result_quit).isEnabled(); i++) {
			Screens.idle(1000);
			View darts = result.findViewById(R.id.get_new_darts_view);
			if (darts.getVisibility() == View.VISIBLE) {
				result.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
			}
		}
		assertTrue(result.findViewById(R.id.btn_result_quit).isEnabled());
		result.findViewById(R.id.btn_result_quit).performClick();
		Screens.expectNext(MenuActivity.class, "menu");
	}
}
