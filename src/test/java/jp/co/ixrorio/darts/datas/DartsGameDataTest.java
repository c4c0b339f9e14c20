/*
 * This test checks DartsGameData's local settings. A first load gives the defaults: bgm 33, se
 * 100, accel 100, dart 1, first play and no shown darts. Changed values survive a save and a load
 * into a fresh object. After resetSettings, the next load gives the defaults again.
 */
package jp.co.ixrorio.darts.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DartsGameDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The four ints are compared as one list, so a failure shows all four at once.
	 */
	private static void assertSettings(DartsGameData data, int bgm, int se, int accel, int dart, boolean first) {
		assertEquals(Arrays.asList(bgm, se, accel, dart),
				Arrays.asList(data.bgmVolume, data.seVolume, data.accelPower, data.myDartNo));
		assertEquals(first, data.isFirstPlay);
	}

	@Test
	public void settingsPersistAndResetToTheirDefaults() {
		DartsGameData data = new DartsGameData();
		data.loadLocalData(context);
		assertSettings(data, 33, 100, 100, 1, true);
		assertTrue(data.showedDartsID.isEmpty());

		data.bgmVolume = 10;
		data.seVolume = 20;
		data.accelPower = 150;
		data.myDartNo = 7;
		data.isFirstPlay = false;
		data.showedDartsID.addAll(Arrays.asList(3, 5, 8));
		data.saveLocalData(context);

		DartsGameData loaded = new DartsGameData();
		loaded.loadLocalData(context);
		assertSettings(loaded, 10, 20, 150, 7, false);
		assertEquals(Arrays.asList(3, 5, 8), loaded.showedDartsID);

		// The reset is checked through a third, fresh object, so it must reach storage and not
		// only the fields of loaded.
		loaded.resetSettings(context);
		DartsGameData reset = new DartsGameData();
		reset.loadLocalData(context);
		assertSettings(reset, 33, 100, 100, 1, true);
		assertTrue(reset.showedDartsID.isEmpty());
	}
}
