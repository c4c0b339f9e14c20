/*
 * These tests check that MasterData decrypts the bundled master files into dart, NPC and event
 * tables holding the expected rows. They also check that EncryptFileUtil reads back a map it
 * saved. The after method releases the singleton only if a test created it.
 */
package jp.co.ixrorio.darts.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import jp.co.ixrorio.darts.util.EncryptFileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterDataTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void release() {
		// The file-round-trip test never creates MasterData, hence the null check.
		if (MasterData.getInstance() != null) MasterData.getInstance().release();
	}

	@Test
	public void masterFilesDecryptIntoDartsAndNpcs() {
		MasterData.createInstance(context);
		MasterData md = MasterData.getInstance();

		// darts 1..55 without gaps (ResultActivity walks ids 1..size-4) and 1001..1004 (local
		// multiplay), NPCs 1..11, no event
		assertEquals(59, md.g_masterDataDarts.size());
		// Each dart 1..55 is stored under its own id, and 1004 is one of the four extra darts,
		// 1001..1004.
		for (int id = 1; id <= 55; id++) assertEquals(id, md.g_masterDataDarts.get(id).m_nId);
		assertEquals("_4", md.g_masterDataDarts.get(1004).m_szImageId);
		assertEquals(11, md.g_masterDataNPC.size());
		assertTrue(md.g_masterDataEvent.isEmpty());

		MasterDataDarts dart = md.findDartsData(44);
		assertEquals("044", dart.m_szImageId);
		assertEquals(17, dart.m_nAppearCond1);
		assertEquals(15, dart.m_nAppearCond2);
		assertEquals(0, dart.m_nGetCond1);
		assertTrue(dart.m_szNotice.startsWith("クラス15"));
		// An id with no row, here 999, returns dart 1.
		assertEquals(1, md.findDartsData(999).m_nId);

		// Sample fields of NPC 5, with array fields read at fixed positions.
		MasterDataNPC npc = md.g_masterDataNPC.get(5);
		assertEquals("CPU 5", npc.m_szName);
		assertEquals(6, npc.m_nDartNo);
		assertEquals(4, npc.m_nAppearNpc);
		assertEquals(460, npc.m_nThrowLv[2]);
		assertEquals(2, npc.m_nLogic[0]);
		assertEquals(200, npc.m_nChip[4]);
		assertEquals("0", npc.m_cComment[1].m_szComment[1]);
		assertEquals(100, npc.m_cComment[6].m_nProb);
		assertEquals(0, npc.m_nEventNo);
		assertEquals("", npc.m_szTexture);
	}

	@Test
	public void encryptedLocalFileReadsBack() {
		HashMap<String, Long> data = new HashMap<String, Long>();
		data.put("score", 180L);
		// Saving and loading use the same file name, key name and IV, and the map read back must
		// equal {score=180}.
		EncryptFileUtil.saveLocal(context, "HSP_DATA", "SDARTS_CRYPT_KEY", "CRYPT_IV_PLACEHOLDER", data);
		assertEquals(data, EncryptFileUtil.loadLocal(context, "HSP_DATA", "SDARTS_CRYPT_KEY", "CRYPT_IV_PLACEHOLDER"));
	}
}
