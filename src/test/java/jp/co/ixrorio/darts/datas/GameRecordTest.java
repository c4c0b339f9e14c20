package jp.co.ixrorio.darts.datas;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.util.Arrays;

import jp.co.ixrorio.host.SharedUserId;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.LncState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRecordTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Releasing before createInstance means no value carries over in memory.
	 */
	private GameRecord reload() {
		GameRecord.getInstance().release();
		GameRecord.createInstance();
		GameRecord.getInstance().loadFromLocal(context);
		return GameRecord.getInstance();
	}

	@Test
	public void recordsPersistAcrossAReloadAndAreGoneAfterReset() {
		GameRecord.createInstance();
		GameRecord record = GameRecord.getInstance();
		record.loadFromLocal(context);
		// A fresh record already owns dart 1.
		assertEquals(Arrays.asList(1), record.getOwnDartsID());

		// as ResultActivity keeps them: counts, times in seconds, award bytes, running averages
		assertEquals(1.0f, record.addValue(1.0f, "playcount"), 0f);
		assertEquals(2.0f, record.addValue(1.0f, "playcount"), 0f);
		record.addValue(95L, "multiplaytime");
		record.addValue((byte) 3, "ton80count");
		record.updateValue(33.25f, "zeroone301_average");
		// NPC keys use two digits, so NPC 3's counts live under "npc03_playcount" and
		// "npc03_wincount".
		record.addValue(1.0f, String.format("npc%02d_playcount", 3));
		record.addValue(1.0f, String.format("npc%02d_wincount", 3));
		record.setOwnDartsID(7);
		// Adding dart 7 twice still reads back as [1, 7].
		record.setOwnDartsID(7);
		// Only distinct player numbers are counted: 1001 twice stays at 1 and 1002 makes 2, which
		// is stored under "bluetoothplayercount".
		assertEquals(1, record.updateBluetoothPlayerCount(1001L, context));
		assertEquals(1, record.updateBluetoothPlayerCount(1001L, context));
		assertEquals(2, record.updateBluetoothPlayerCount(1002L, context));
		record.saveToLocal(context);

		record = reload();
		assertEquals(2.0f, record.getValueForKey("playcount"), 0f);
		assertEquals(95.0f, record.getValueForKey("multiplaytime"), 0f);
		assertEquals(3.0f, record.getValueForKey("ton80count"), 0f);
		assertEquals(33.25f, record.getValueForKey("zeroone301_average"), 0f);
		assertEquals(2.0f, record.getValueForKey("bluetoothplayercount"), 0f);
		assertEquals(1, record.getNPCPlayCount(3));
		assertEquals(1, record.getNPCWinCount(3));
		assertEquals(0, record.getNPCWinCount(4));
		assertEquals(Arrays.asList(1, 7), record.getOwnDartsID());
		// After the reload, 1002 is still known, so the count stays at 2.
		assertEquals(2, record.updateBluetoothPlayerCount(1002L, context));

		record.resetAllData(context);
		record = reload();
		assertEquals(0.0f, record.getValueForKey("playcount"), 0f);
		assertEquals(0, record.getNPCPlayCount(3));
		assertEquals(Arrays.asList(1), record.getOwnDartsID());
		// After the reset the list of seen players is empty too, so 1001 counts as the first
		// again.
		assertEquals(1, record.updateBluetoothPlayerCount(1001L, context));
	}

	@Test
	public void theServerCopyComesBackOnANewInstall() throws Exception {
		StandInHttpServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedUserId.install();
		HSPImpl.createInstance(activity);
		HSPImpl hsp = HSPImpl.getInstance();
		try {
			// onResume must reach LncState.OK and login must succeed before syncServer can use the
			// data store.
			assertTrue(hsp.onResume(activity).await().get().is(LncState.OK));
			assertTrue(hsp.login(activity).await().get());
			GameRecord.createInstance();
			GameRecord record = GameRecord.getInstance();
			record.loadFromLocal(context);
			record.addValue(2.0f, "playcount");
			record.setOwnDartsID(5);
			record.syncServer(context);
			// The server copy is JSON text, checked for "playcount":2.
			assertTrue(serverData(hsp).contains("\"playcount\":2"));

			// a new install: its fresh record does not overwrite the server copy, it loads it
			record.resetAllData(context);
			record.syncServer(context);
			assertTrue(serverData(hsp).contains("\"playcount\":2"));
			// A first call finds the server copy and loads it, so the reload sees playcount 2 and
			// darts [1, 5]. A second call returns false.
			assertTrue(record.checkAndLoadServerData(context));
			record = reload();
			assertEquals(2.0f, record.getValueForKey("playcount"), 0f);
			assertEquals(Arrays.asList(1, 5), record.getOwnDartsID());
			assertFalse(record.checkAndLoadServerData(context));
		} finally {
			hsp.onDestroy(activity);
			StandInHttpServer.stop();
			new SilosConnectorApi(activity, 0, MHGContainer.getInstance().getUdid()).resetDevice(activity);
		}
	}

	/** The data store's copy once syncServer's select and any update it queued have run. */
	private static String serverData(HSPImpl hsp) {
		// The first select is awaited and its result dropped, and the data field is read from a
		// second select.
		hsp.gspDataStoreSelect().awaitUninterruptibly();
		return hsp.gspDataStoreSelect().awaitUninterruptibly().get().get().optString("data");
	}
}
