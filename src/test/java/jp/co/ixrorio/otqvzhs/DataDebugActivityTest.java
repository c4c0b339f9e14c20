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

	@Test
	public void anEditedRecordIsSaved() {
		Screens.boot();
		DataDebugActivity screen = Screens.show(DataDebugActivity.class, null).get();
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.data_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.field_name)).getText().toString().equals("playcount")) {
				((EditText) row.findViewById(R.id.field_value)).setText("42");
			}
		}
		screen.findViewById(R.id.btn_debug_save).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(42f, GameRecord.getInstance().getValueForKey("playcount"), 0);
	}

	@Test
	public void aRecordWithAnEmptyFieldIsNotSaved() {
		Screens.boot();
		float plays = GameRecord.getInstance().getValueForKey("playcount");
		DataDebugActivity screen = Screens.show(DataDebugActivity.class, null).get();
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.data_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.field_name)).getText().toString().equals("playcount")) {
				((EditText) row.findViewById(R.id.field_value)).setText("");
			}
		}
		screen.findViewById(R.id.btn_debug_save).performClick();
		assertFalse(screen.isFinishing());
		assertEquals(plays, GameRecord.getInstance().getValueForKey("playcount"), 0);
	}
}
