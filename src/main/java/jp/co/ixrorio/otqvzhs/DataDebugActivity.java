/*
 * Debug screen that lists GameRecord statistics as editable rows and writes edited values back.
 * bindData inflates one row per key in LIST_FLIELD_NAME, shows the current value, and keeps each
 * EditText in fieldMap under its key. The save button converts every entry to a float, passes each
 * through updateValue and saves locally. Other buttons close the screen or mark darts IDs 0 to
 * 1000 as owned.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.GameRecord;

public class DataDebugActivity extends Activity implements SDartsConst,
		GameDataConst {

	/**
	 * Key order sets the row order on screen, and the first key gets initial focus; each key is
	 * also the name passed to getValueForKey and updateValue. A duplicate key would add two rows,
	 * but fieldMap would keep only the later EditText.
	 */
	@SuppressWarnings("serial")
	private static final ArrayList<String> LIST_FLIELD_NAME = new ArrayList<String>() {
							{	add("playcount");
								
								// Bluetooth
								add("bluetoothplayercount");
								
								// 4R COUNT UP
								add("countup4r_wincount");
								add("countup4r_highscore");
								
								// 8R COUNT UP
								add("countup8r_wincount");
								add("countup8r_highscore");
														
								// 301
								add("zeroone301_playcount");
								add("zeroone301_wincount");
								add("zeroone301_average");
														
								// 501
								add("zeroone501_playcount");
								add("zeroone501_wincount");
								add("zeroone501_average");
														
								// CRICKET
								add("cricket_wincount");
								
								// CUT THROAT
								add("cutthroat_wincount");
								
								add("lowtoncount");
								add("countcount");
								add("hightoncount");
								add("threeinabedcount");
								add("whitehorsecount");
								add("hattrickcount");
								add("ton80count");
								add("threeintheblackcount");
								add("ninedartsfinishcount");
								
								// Player
								add("npc01_playcount");
								add("npc01_wincount");
								add("npc02_playcount");
								add("npc02_wincount");
								add("npc03_playcount");
								add("npc03_wincount");
								add("npc04_playcount");
								add("npc04_wincount");
								add("npc05_playcount");
								add("npc05_wincount");
								add("npc06_playcount");
								add("npc06_wincount");
								add("npc07_playcount");
								add("npc07_wincount");
								add("npc08_playcount");
								add("npc08_wincount");
								add("npc09_playcount");
								add("npc09_wincount");
								add("npc10_playcount");
								add("npc10_wincount");
								add("npc11_playcount");
								add("npc11_wincount");
								add("npc12_playcount");
								add("npc12_wincount");
								add("npc13_playcount");
								add("npc13_wincount");
								add("npc14_playcount");
								add("npc14_wincount");
								add("npc15_playcount");
								add("npc15_wincount");
								add("npc16_playcount");
								add("npc16_wincount");
								add("npc17_playcount");
								add("npc17_wincount");
								
								// ネット統計
								// 対戦回数, 平均プレイ人数, 対戦時間
								add("multiplaycount");
								add("multiplayplayercountavg");
								add("multiplaytime");
														
								// 通信対戦
								add("bluetoothplaycount");
								add("bluetoothplayercountavg");
								add("bluetoothplaytime");
							}
						 };

	LinearLayout list;
	LinearLayout row;
	LinearLayout bg;
	LinearLayout under;

	ScrollView srcollView;

	Button btnSave;
	Button btnCancel;

	private LayoutInflater inflater;
	/**
	 * Filled by bindData, one EditText per key; the save handler iterates it, so only listed keys
	 * are written.
	 */
	private HashMap<String, EditText> fieldMap = new HashMap<String, EditText>();

	/**
	 * Read when the activity object is constructed, so GameRecord must already exist by then.
	 */
	GameRecord gameRecord = GameRecord.getInstance();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.data_debug);

		Button btn_appEnd = (Button) findViewById(R.id.btn_app_end);
		btn_appEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onFinishGame();
			}

			public void onFinishGame() {
				// 戻る
				finish();
			}
		});

		Button btnGet = (Button) findViewById(R.id.btn_get_all_darts);
		btnGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Marks every ID from 0 through 1000 as owned in the record; this handler does not
				// call saveToLocal itself.
				for (int i = 0; i < 1001; i++) {
					gameRecord.setOwnDartsID(i);
				}
			}
		});

		Button btn_save = (Button) findViewById(R.id.btn_debug_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every field is parsed first, in HashMap order. If any text is not a number, empty
				// included, that field gets focus and nothing is updated, saved or finished.
				HashMap<String, Float> values = new HashMap<String, Float>();
				for (String key : fieldMap.keySet()) {
					EditText editText = fieldMap.get(key);
					// The cast assumes the Editable behind the EditText is a
					// SpannableStringBuilder; toString gives its plain text.
					SpannableStringBuilder ssb = (SpannableStringBuilder) editText
							.getText();
					String str = ssb.toString();

					try {
						values.put(key, Float.valueOf(str));
					} catch (NumberFormatException e) {
						editText.requestFocus();
						return;
					}
				}
				for (String key : values.keySet()) {
					float val = values.get(key).floatValue();
					gameRecord.updateValue(val, key);
				}
				// Only this path saves; Cancel and the end button close without updating or
				// saving, so edits are dropped.
				gameRecord.saveToLocal(DataDebugActivity.this);

				finish();
			}
		});

		Button btn_cancel = (Button) findViewById(R.id.btn_debug_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		inflater = LayoutInflater.from(getApplicationContext());

		bindData();
		
		// 起動時にソフトキーボードを表示しない
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void bindData() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.data_layout);

		for (String str : LIST_FLIELD_NAME) {
			float fieldValue = gameRecord.getValueForKey(str);
			// Values are shown as float text, so a count of 5 appears as 5.0, which Float.valueOf
			// accepts back on save.
			CharSequence label = String.valueOf(fieldValue);
			LinearLayout row = (LinearLayout) inflater.inflate(
					R.layout.data_debug_row, null);

			((TextView) row.findViewById(R.id.field_name)).setText(str);
			((EditText) row.findViewById(R.id.field_value)).setText(label);
			// getChildAt(1) must be the same field_value EditText set above, so the row layout has
			// to keep it as the second child.
			this.fieldMap.put(str, (EditText) row.getChildAt(1));
			layout.addView(row);
		}

		// 先頭の項目にフォーカス
		fieldMap.get(LIST_FLIELD_NAME.get(0)).requestFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
