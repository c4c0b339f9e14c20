/*
 * Exercises the screens opened from the menu footer: dart selection, the record list, the option
 * sliders and the help pages. Each test starts from a fresh boot in setUp, so the singletons hold
 * only what the launcher creates, and any record a test needs is written before the screen is
 * shown with Screens.show. Two helpers search the view tree: texts flattens every TextView in
 * depth-first order, and tapDart builds grid cells through the adapter to find one by its number
 * text. The checks read the screen's views, the latest AlertDialog, isFinishing and the values
 * left in the singletons.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens the menu's footer opens: my darts, my data, options and help. */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

	@Before
	public void setUp() {
		Screens.boot();
	}

	/**
	 * Appends the text of every TextView under view in depth-first order and returns out. Buttons
	 * extend TextView, so their labels are included too, and any view that is neither a TextView
	 * nor a ViewGroup adds nothing.
	 */
	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Taps the dart of the first page's grid whose cell says number no. */
	private static void tapDart(suvMyDartsActivity screen, String no) {
		// Only child 0 of the flipper, the first page, is searched, so a dart on a later page ends
		// in the AssertionError.
		GridView grid = (GridView) ((ViewFlipper) screen.findViewById(R.id.mydarts_flip_view)).getChildAt(0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built fresh from the adapter with a null convertView, not taken from
			// the laid-out grid, and the click goes to the button inside that built view.
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.text_dart_no)).getText().toString().equals(no)) {
				assertTrue(cell.findViewById(R.id.btn_mydarts).performClick());
				Screens.idle(0);
				return;
			}
		}
		throw new AssertionError("no dart " + no);
	}

	@Test
	public void myDartsEquipsAnOwnedDartAndRefusesAnotherWithANotice() {
		// Dart 2 is marked as owned, and the test expects dart 03 to be refused, so confirming it
		// must bring up the notice and leave the screen open.
		GameRecord.getInstance().setOwnDartsID(2);
		suvMyDartsActivity screen = Screens.show(suvMyDartsActivity.class, null).get();

		tapDart(screen, "03");
		screen.findViewById(R.id.btn_mydarts_ok).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("このダーツはまだ持っていません。", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
		assertFalse(screen.isFinishing());

		tapDart(screen, "02");
		// After the tap the header shows the number with a trailing dot, "02.", while the cell
		// shows "02".
		assertEquals("02.", ((TextView) screen.findViewById(R.id.text_mydarts_no)).getText().toString());
		screen.findViewById(R.id.btn_mydarts_ok).performClick();
		assertTrue(screen.isFinishing());
		// Confirming an owned dart finishes the screen and stores the plain number 2 in myDartNo.
		assertEquals(2, DartsGameData.getInstance().myDartNo);
	}

	@Test
	public void myDartsOpensOnThePageOfTheEquippedLaterDart() {
		// With dart 55 both owned and equipped, the screen must open on the flipper's last page
		// instead of page 0.
		GameRecord.getInstance().setOwnDartsID(55);
		DartsGameData.getInstance().myDartNo = 55;
		suvMyDartsActivity screen = Screens.show(suvMyDartsActivity.class, null).get();
		ViewFlipper pages = (ViewFlipper) screen.findViewById(R.id.mydarts_flip_view);
		assertEquals(pages.getChildCount() - 1, pages.getDisplayedChild());
	}

	@Test
	public void myDataListsTheRecords() {
		// updateValue takes the value first and the key second.
		GameRecord.getInstance().updateValue(12, "playcount");
		GameRecord.getInstance().updateValue(640, "countup8r_highscore");
		suvMyDataActivity screen = Screens.show(suvMyDataActivity.class, null).get();
		List<String> rows = texts(screen.findViewById(R.id.mydata_layout), new ArrayList<String>());
		// The play count is read as the entry right after its label in the flattened list, so this
		// check depends on the label and the value being adjacent in depth-first order.
		assertEquals("12回", rows.get(rows.indexOf("プレイ回数") + 1));
		// rows.toString() is the failure message, which prints every collected text if the score
		// is missing.
		assertTrue(rows.toString(), rows.contains("640pt"));
		assertTrue(rows.contains("NPC対戦成績"));
		screen.findViewById(R.id.btn_mydata_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void optionsChangeAndKeepTheVolumes() {
		suvOptionActivity screen = Screens.show(suvOptionActivity.class, null).get();
		((SeekBar) screen.findViewById(R.id.seekbar_bgm)).setProgress(80);
		((SeekBar) screen.findViewById(R.id.seekbar_se)).setProgress(20);
		((SeekBar) screen.findViewById(R.id.seekbar_power)).setProgress(30);
		screen.findViewById(R.id.btn_option_close).performClick();
		assertTrue(screen.isFinishing());
		DartsGameData data = DartsGameData.getInstance();
		assertEquals(80, data.bgmVolume);
		assertEquals(20, data.seVolume);
		// accelPower reads 80 although the power bar was set to 30, while the reopened bar shows
		// 30 again, so the stored power and the bar position are different numbers; the bgm and se
		// values are stored as they were set.
		assertEquals(80, data.accelPower);

		// Showing the screen a second time reads the stored values back into the bars, which
		// proves they outlive the first activity.
		screen = Screens.show(suvOptionActivity.class, null).get();
		assertEquals(80, ((SeekBar) screen.findViewById(R.id.seekbar_bgm)).getProgress());
		assertEquals(30, ((SeekBar) screen.findViewById(R.id.seekbar_power)).getProgress());
	}

	@Test
	public void helpOpensAPageUnderItsTitleAndGoesBack() {
		suvHelpActivity screen = Screens.show(suvHelpActivity.class, null).get();
		WebView top = (WebView) screen.findViewById(R.id.help_webview_1);
		assertEquals("file:///android_asset/help/howtoplay.html", shadowOf(top).getLastLoadedUrl());
		// The link is fed straight to the WebViewClient, as a tapped link would be. The screen
		// must then switch to the second layout, show that page's title and load the same page in
		// the second web view.
		shadowOf(top).getWebViewClient().shouldOverrideUrlLoading(top, "file:///android_asset/help/07.html");
		Screens.idle(400);
		ViewSwitcher switcher = (ViewSwitcher) screen.findViewById(R.id.help_view_switcher);
		assertEquals(R.id.help_layout_2, switcher.getCurrentView().getId());
		assertEquals("クリケット", ((TextView) screen.findViewById(R.id.text_helppage_title)).getText().toString());
		assertEquals("file:///android_asset/help/07.html", shadowOf((WebView) screen.findViewById(R.id.help_webview_2)).getLastLoadedUrl());

		// Back returns to the first layout, and the close button on that layout finishes the
		// screen.
		screen.findViewById(R.id.btn_help_back).performClick();
		Screens.idle(400);
		assertEquals(R.id.help_layout_1, switcher.getCurrentView().getId());
		screen.findViewById(R.id.btn_help_close_1).performClick();
		assertTrue(screen.isFinishing());
	}
}
