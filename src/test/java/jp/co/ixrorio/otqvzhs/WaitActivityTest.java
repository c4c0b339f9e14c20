/*
 * Builds WaitActivity without Screens.show and steps the clock to check that it is still open at
 * 900 ms and finishing by 1100 ms.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitActivityTest {

	@Test
	public void closesASecondAfterItShows() {
		Screens.boot();
		WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
		Screens.idle(900);
		assertFalse(wait.isFinishing());
		Screens.idle(200);
		assertTrue(wait.isFinishing());
	}
}
