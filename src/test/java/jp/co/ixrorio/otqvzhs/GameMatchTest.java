/*
 * Plays a whole count-up match against an NPC and checks that the result screen updates the
 * records. The test notes the play counts, fills DartsGameData as the menu would, and starts
 * GameActivity with the Accelerometer installed. It then swings until the game starts the next
 * screen. That intent goes to ResultActivity, and both play counts must have risen by exactly one.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.host.Accelerometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A match as a player plays it: GameActivity on the host's GL surface, darts thrown by swinging
 * the device, the CPU taking its turns, and the result screen adding the records.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMatchTest {

	@Test
	public void aCountUpAgainstAnNpcEndsOnTheResultScreenWithTheRecordsAdded() throws Exception {
		Screens.boot();
		GameRecord record = GameRecord.getInstance();
		// Baselines are read first and the test checks for +1, so it does not depend on stored
		// records.
		float playCount = record.getValueForKey("playcount");
		int npcPlayCount = record.getNPCPlayCount(1);

		// the match MenuActivity sets up for a 4-round count-up against NPC 1
		DartsGameData data = DartsGameData.getInstance();
		data.playModeType = 1;
		data.gameRule = 1;
		data.gameSubRule = 1;
		data.playerCount = 2;
		data.npcNo = 1;
		data.playerData.clear();
		for (int i = 0; i < 2; i++) {
			DartsPlayerData player = new DartsPlayerData();
			player.m_nIndex = i;
			player.m_szMemberId = "P" + i;
			// Each player gets a small 8x8 icon bitmap.
			player.m_icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			data.playerData.add(player);
		}
		DartsPlayerData me = data.playerData.get(0);
		DartsPlayerData npc = data.playerData.get(1);
		// The serial number 5 is set on both the game data and the human player.
		me.m_nSNo = data.SNo = 5;
		me.m_nSelectDart = data.myDartNo;
		npc.m_bIsCpu = true;
		// The NPC's dart is taken from master data entry 1, matching npcNo.
		npc.m_nSelectDart = MasterData.getInstance().g_masterDataNPC.get(1).m_nDartNo;

		Accelerometer accelerometer = Accelerometer.install(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(GameActivity.class).setup();
		Intent next = null;
		// Each pass holds for 4 and swings once, then looks for a started screen; with no start
		// after 400 swings, next stays null and the assertions below fail.
		for (int swing = 0; next == null && swing < 400; swing++) {
			accelerometer.hold(4);
			accelerometer.swing();
			next = Screens.nextStarted();
		}
		// The game hands off through BridgeActivity with "next_activity" set to "result" rather
		// than starting ResultActivity directly.
		assertEquals(BridgeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("result", next.getStringExtra("next_activity"));
		assertTrue(me.m_nTotalScore > 0 && npc.m_nTotalScore > 0);

		// The records are checked only after ResultActivity is shown with the game's intent; the
		// test expects that screen to add them.
		Screens.show(ResultActivity.class, next);
		assertEquals(playCount + 1, record.getValueForKey("playcount"), 0f);
		assertEquals(npcPlayCount + 1, record.getNPCPlayCount(1));
	}
}
