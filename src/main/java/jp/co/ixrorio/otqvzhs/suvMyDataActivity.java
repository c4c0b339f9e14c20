/*
 * Builds a read-only statistics screen. onCreate inflates the base layout, shows the header and
 * creates the inflater, then bindData fills the mydata_layout container. bindData reads the
 * GameRecord and HSPImpl singletons and MasterData's NPC table. It appends a profile row,
 * sectioned record rows, one row per non-event NPC and a footer, in that fixed order. Each record
 * and NPC row comes from addElement, whose ROWTYPE picks the row layout. Both the back key and the
 * close handler play sound effect 115 before the activity ends.
 */
package jp.co.ixrorio.otqvzhs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.HSPImpl;

public class suvMyDataActivity extends DartsActivity {

	/**
	 * Created in onCreate just before bindData runs; bindData and addElement inflate every row
	 * with it, so bindData must not be called any earlier.
	 */
	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suv_mydata);
		showHgHeader();
		inflater = LayoutInflater.from(this.getApplicationContext());
		bindData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK://一応Back押下時のSEを設定。設定しないとbackでの終了時にSEが鳴らない
			DartsSound.getInstance().se(115);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void bindData() {

		final GameRecord gameRecord = GameRecord.getInstance();
		final LinearLayout layout = (LinearLayout) findViewById(R.id.mydata_layout);

		final HSPImpl hspImpl = HSPImpl.getInstance();
		final FrameLayout profileRow = (FrameLayout) inflater.inflate(R.layout.mydata_profile_row, null);
		((TextView)profileRow.findViewById(R.id.text_mydata_nickname)).setText(hspImpl.mNickName);
		// The logout label shows only while offline. When isOnline() is true it is hidden with
		// INVISIBLE, which keeps its space so the row layout does not shift.
		final int visibility = ( hspImpl.isOnline() ) ? View.INVISIBLE : View.VISIBLE;
		profileRow.findViewById(R.id.text_mydata_logout).setVisibility(visibility);
		
		// With no user icon, the bundled default is decoded and passed with true; a user icon is
		// passed with false. Either way it goes through createRoundRectPhoto before being shown.
		if( hspImpl.mIcon == null ){
			final Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.prof_icon_def);
			((ImageView)profileRow.findViewById(R.id.mydata_profile_icon)).setImageBitmap(
					Utils.createRoundRectPhoto(this.getApplicationContext(), iconBitmap, true) );
		}else{
			((ImageView)profileRow.findViewById(R.id.mydata_profile_icon)).setImageBitmap(
					Utils.createRoundRectPhoto(this.getApplicationContext(), hspImpl.mIcon, false) );
		}
		
		// プロフィール
		layout.addView(profileRow);

		// セクション
		addElement(layout, ROWTYPE.SECTION, getString(R.string.mydata_head_play_memory),  null, null, null, null, 0);
		// その他プレイ記録
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_play_count), 
								 null, null, String.format("%.0f", gameRecord.getValueForKey("playcount"))+"回", null, 0);
		// Counts use %.0f, which rounds rather than truncates: a stored 12.6 shows as 13 with the
		// 人 suffix.
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_bluetooth_count),
								 null, null, String.format("%.0f", gameRecord.getValueForKey("bluetoothplayercount"))+"人", null, 0);

		// セクション
		addElement(layout, ROWTYPE.SECTION, getString(R.string.mydata_game_record), null, null, null, null, 0);
		// ルール別記録
		addElement(layout, ROWTYPE.GAME_RECORD_TWO_LINE, getString(R.string.mydata_countup_8r),
								 getString(R.string.mydata_wincount), getString(R.string.mydata_highscore),
								 String.format("%.0f", gameRecord.getValueForKey("countup8r_wincount"))+"回",
								 String.format("%.0f", gameRecord.getValueForKey("countup8r_highscore"))+"pt", 0);
		addElement(layout, ROWTYPE.GAME_RECORD_TWO_LINE, getString(R.string.mydata_countup_4r),
								 getString(R.string.mydata_wincount), getString(R.string.mydata_highscore),
								 String.format("%.0f", gameRecord.getValueForKey("countup4r_wincount"))+"回",
								 String.format("%.0f", gameRecord.getValueForKey("countup4r_highscore"))+"pt", 0);
		// Averages keep two decimals with %.2f, so 45.678 becomes 45.68pt, while the win count
		// beside it is rounded to a whole number.
		addElement(layout, ROWTYPE.GAME_RECORD_TWO_LINE, getString(R.string.rule_zeroone_501),
								 getString(R.string.mydata_wincount), getString(R.string.mydata_3dartsaverage),
								 String.format("%.0f", gameRecord.getValueForKey("zeroone501_wincount"))+"回",
								 String.format("%.2f", gameRecord.getValueForKey("zeroone501_average"))+"pt", 0);
		addElement(layout, ROWTYPE.GAME_RECORD_TWO_LINE, getString(R.string.rule_zeroone_301), 
								 getString(R.string.mydata_wincount), getString(R.string.mydata_3dartsaverage),
								 String.format("%.0f", gameRecord.getValueForKey("zeroone301_wincount"))+"回",
								 String.format("%.2f", gameRecord.getValueForKey("zeroone301_average"))+"pt", 0);
		// Cricket and cutthroat rows show only a win count, so the left labels and second value
		// are passed as null and the layout never reads them.
		addElement(layout, ROWTYPE.GAME_RECORD_SINGLE_LINE, getString(R.string.rule_cricket), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("cricket_wincount"))+"回", null, 0);
		addElement(layout, ROWTYPE.GAME_RECORD_SINGLE_LINE, getString(R.string.rule_cutthroat), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("cutthroat_wincount"))+"回", null, 0);

		// セクション
		addElement(layout, ROWTYPE.SECTION, getString(R.string.mydata_head_award), null, null, null, null, 0);
		// 表彰記録
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_lowton),null, null,
								 String.format("%.0f", gameRecord.getValueForKey("lowtoncount"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_count),  null, null,
								 String.format("%.0f", gameRecord.getValueForKey("countcount"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_hattrick), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("hattrickcount"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_highton),  null, null,
								 String.format("%.0f", gameRecord.getValueForKey("hightoncount"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_threeinabed), null, null,
 								String.format("%.0f", gameRecord.getValueForKey("threeinabedcount"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_whitehorse), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("whitehorsecount"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_ton80), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("ton80count"))+"回", null, 0);
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_award_threeintheblack), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("threeintheblackcount"))+"回", null, 0);

		// セクション
		addElement(layout, ROWTYPE.SECTION, getString(R.string.mydata_head_special), null, null, null, null, 0);
		// 達成記録
		addElement(layout, ROWTYPE.SINGLE_LINE, getString(R.string.mydata_special_ninedartsfinish), null, null,
								 String.format("%.0f", gameRecord.getValueForKey("ninedartsfinishcount"))+"回", null, 0);

		// セクション
		addElement(layout, ROWTYPE.SECTION, getString(R.string.mydata_head_npc), null, null, null, null, 0);

		// NPC
		Map<Integer,MasterDataNPC> masterDataNPCList = MasterData.getInstance().g_masterDataNPC;
		// The keys are copied into a list and sorted ascending so NPC rows appear in id order,
		// whatever order the map iterates in.
		final ArrayList<Integer> npcIdKeyList = new ArrayList<Integer>(masterDataNPCList.keySet());
		Collections.sort(npcIdKeyList);

		for(int i = 0; i < npcIdKeyList.size(); i++ ) {
			MasterDataNPC npcParam = masterDataNPCList.get(npcIdKeyList.get(i));
			// NPCs with a non-zero event number get no row at all, whether or not they are active.
			if( npcParam.m_nEventNo != 0 ) continue;
			// Active NPCs show their real counts and an icon looked up by name. Id 7 becomes
			// npc_icon_07 through %02d, and ids of 100 or more give three digits.
			if( isNPCActive(npcParam) ){
				addElement(layout, ROWTYPE.NPC,
									 npcParam.m_szName, null, null,
										String.valueOf(gameRecord.getNPCPlayCount(npcParam.m_nId))+"回",
										String.valueOf(gameRecord.getNPCWinCount(npcParam.m_nId))+"回",
										Utils.str2drawableID(this, String.format("npc_icon_%02d", npcParam.m_nId)));
			} else {
				// Inactive NPCs still take a row, but their name and counts are replaced by
				// placeholders and they share the npc_icon_00 image.
				addElement(layout, ROWTYPE.NPC,	"???", null, null, "--- 回",	"--- 回", R.drawable.npc_icon_00);
			}
		}

		// フッター
		final ImageView footer = new ImageView(getApplicationContext());
		// The footer is appended after the NPC rows, so it always ends the list. FIT_XY stretches
		// the image to the full width regardless of its aspect ratio.
		footer.setImageResource(R.drawable.mydata_footer);
		footer.setScaleType(ImageView.ScaleType.FIT_XY);
		footer.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(footer);
	}

	/**
	 * Plays the same sound effect 115 as the back key before finishing, so both exit paths sound
	 * alike.
	 */
	public void onCloseMyData(View view) { 
		DartsSound.getInstance().se(115);
		finish();
	}

	/**
	 * Selects which row layout addElement inflates and which of its text arguments are used.
	 */
	private enum ROWTYPE {
		SECTION,
		SINGLE_LINE,
		GAME_RECORD_SINGLE_LINE,
		GAME_RECORD_TWO_LINE,
		NPC,
	}

	/**
	 * Inflates one row for the given type and fills only the views that layout has. Unused
	 * arguments may be null; for example, SECTION uses only titleText. The row is appended to
	 * parent, so the order of calls is the order on screen.
	 */
	private void addElement(LinearLayout parent, ROWTYPE type, String titleText, String leftTopText, String leftBottomText,
			String rightTopText, String rightBottomText, int npcIconId) {

		FrameLayout row = null;
		switch (type) {
		case SECTION:
			row = (FrameLayout) inflater.inflate(R.layout.mydata_section_row, null);
			((TextView)row.findViewById(R.id.text_mydata_section)).setText(titleText);
			break;
		case SINGLE_LINE:
			row = (FrameLayout) inflater.inflate(R.layout.mydata_single_line_row, null);
			((TextView)row.findViewById(R.id.text_mydata_single_line_title)).setText(titleText);
			((TextView)row.findViewById(R.id.text_mydata_single_line_value)).setText(rightTopText);
			break;
		case GAME_RECORD_SINGLE_LINE:
			row = (FrameLayout) inflater.inflate(R.layout.mydata_game_record_single_row, null);
			((TextView)row.findViewById(R.id.text_mydata_rule_name)).setText(titleText);
			((TextView)row.findViewById(R.id.text_mydata_game_record_win)).setText(rightTopText);
			break;
		case GAME_RECORD_TWO_LINE:
			row = (FrameLayout) inflater.inflate(R.layout.mydata_game_record_two_row, null);
			((TextView)row.findViewById(R.id.text_mydata_two_line_title)).setText(titleText);
			((TextView)row.findViewById(R.id.text_mydata_category_top)).setText(leftTopText);
			((TextView)row.findViewById(R.id.text_mydata_category_bottom)).setText(leftBottomText);
			((TextView)row.findViewById(R.id.text_mydata_value_top)).setText(rightTopText);
			((TextView)row.findViewById(R.id.text_mydata_value_bottom)).setText(rightBottomText);
			break;
		case NPC:
			// npcIconId is read only here; callers pass 0 for every other row type.
			row = (FrameLayout) inflater.inflate(R.layout.mydata_npc_row, null);
			((TextView)row.findViewById(R.id.text_mydata_npc_name)).setText(titleText);
			((TextView)row.findViewById(R.id.text_mydata_npc_battle_count)).setText(rightTopText);
			((TextView)row.findViewById(R.id.text_mydata_npc_win_count)).setText(rightBottomText);
			((ImageView)row.findViewById(R.id.mydata_npc_icon)).setImageResource(npcIconId);
			break;
		}
		// Every enum value assigns row above, so each call adds a non-null view.
		parent.addView(row);
	}
}
