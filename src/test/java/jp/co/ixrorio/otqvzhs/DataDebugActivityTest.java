/*
 * Tests the debug screen that edits GameRecord values. savePlayCount opens the screen, types text
 * into the row labelled "playcount", presses save and returns the screen. Whether the screen is
 * finishing tells the two tests apart: a number is saved and closes the screen, while an empty
 * field keeps the screen open and leaves the record unchanged.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.ixrorio.darts.datas.GameRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataDebugActivityTest {

	/** Opens the debug screen with the play count typed as text and saves. */
	private static DataDebugActivity savePlayCount(String text) {
		DataDebugActivity screen = Screens.show(DataDebugActivity.class, null).get();
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.data_layout);
		// Each row has a field_name label and a field_value editor; only the playcount row is
		// changed, and the other rows keep the values the screen filled in.
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.field_name)).getText().toString().equals("playcount")) {
				((EditText) row.findViewById(R.id.field_value)).setText(text);
			}
		}
		// The tests treat a finishing screen as an accepted save and an open screen as a rejected
		// one.
		screen.findViewById(R.id.btn_debug_save).performClick();
		return screen;
	}

	@Test
	public void anEditedRecordIsSaved() {
		Screens.boot();
		assertTrue(savePlayCount("42").isFinishing());
		assertEquals(42f, GameRecord.getInstance().getValueForKey("playcount"), 0);
	}

	@Test
	public void aRecordWithAnEmptyFieldIsNotSaved() {
		Screens.boot();
		// The value is read first, so the check does not depend on what earlier runs stored.
		float plays = GameRecord.getInstance().getValueForKey("playcount");
		assertFalse(savePlayCount("").isFinishing());
		assertEquals(plays, GameRecord.getInstance().getValueForKey("playcount"), 0);
	}
}
