/*
 * Debug screen that lists every BGM and SE name as radio buttons in one group and plays or stops
 * the checked one. onCreate builds two AgSoundImpl players. bindData then maps each name to a raw
 * resource ID, preloads all SEs and gives each button an ID that tells which player owns the
 * sound: 100 and up for BGM, 200 and up for SE. The Play button stores the checked ID in
 * selectedId, which the Stop button reads later. onDestroy releases both players.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.sound.AgSoundImpl;

/**
 * サウンド(BGM・SE)のデバッグ用画面のアクティビティ
 */
public class SoundDebugActivity extends Activity implements SDartsConst, GameDataConst {

	/**
	 * BGM names in button order, each also looked up as a raw resource name. Its 88 entries get
	 * IDs 100 to 187, so all stay below the 200 split the click handlers use; growing the list
	 * past 100 entries would push IDs to 200 and route them to soundSe.
	 */
	private static final ArrayList<String> LIST_SOUND_FILE_BGM = new ArrayList<String>(){{
		add("bgm01");
		add("bgm02");
		add("jingle01");
		add("jingle02");
		add("voice01_a");
		add("voice01_b");
		add("voice02_a");
		add("voice02_b");
		add("voice03_a");
		add("voice03_b");
		add("voice04_a");
		add("voice04_b");
		add("voice05_a");
		add("voice05_b");
		add("voice06_a");
		add("voice06_b");
		add("voice07_a");
		add("voice07_b");
		add("voice08_a");
		add("voice08_b");
		add("voice09_a");
		add("voice09_b");
		add("voice10_a");
		add("voice10_b");
		add("voice11_a");
		add("voice11_b");
		add("voice12_a");
		add("voice12_b");
		add("voice13_a");
		add("voice13_b");
		add("voice14_a");
		add("voice14_b");
		add("voice15_a");
		add("voice15_b");
		add("voice16_a");
		add("voice16_b");
		add("voice17_a");
		add("voice17_b");
		add("voice18_a");
		add("voice18_b");
		add("voice19_a");
		add("voice19_b");
		add("voice20_a");
		add("voice20_b");
		add("voice21_a");
		add("voice21_b");
		add("voice22_a");
		add("voice22_b");
		add("voice23_a");
		add("voice23_b");
		add("voice24_a");
		add("voice24_b");
		add("voice25_a");
		add("voice25_b");
		add("voice26_a");
		add("voice26_b");
		add("voice27_a");
		add("voice27_b");
		add("voice28_a");
		add("voice28_b");
		add("voice29_a");
		add("voice29_b");
		add("voice30_a");
		add("voice30_b");
		add("voice31_a");
		add("voice31_b");
		add("voice32_a");
		add("voice32_b");
		add("voice33_a");
		add("voice33_b");
		add("voice34_a");
		add("voice34_b");
		add("voice35_a");
		add("voice35_b");
		add("voice36_a");
		add("voice36_b");
		add("voice37_a");
		add("voice37_b");
		add("voice38_a");
		add("voice38_b");
		add("voice39_a");
		add("voice39_b");
		add("voice40_a");
		add("voice40_b");
		add("voice41_a");
		add("voice41_b");
		add("voice42_a");
		add("voice42_b");
	}};

	/**
	 * SE names in button order. Its 27 entries get IDs 200 to 226, and all are loaded into soundSe
	 * while the screen is built.
	 */
	private static final ArrayList<String> LIST_SOUND_FILE_SE = new ArrayList<String>(){{
		add("se01");
		add("se02");
		add("se03");
		add("se04");
		add("se04_a");
		add("se04_b");
		add("se04_c");
		add("se04_d");
		add("se04_e");
		add("se05");
		add("se06");
		add("se07");
		add("se08");
		add("se09");
		add("se10");
		add("se11");
		add("se12");
		add("se13");
		add("se14");
		add("se15");
		add("se16");
		add("se17");
		add("se18");
		add("se19");
		add("se20");
		add("se21");
		add("se22");
	}};

	private AgSoundImpl soundBgm = null;
    private AgSoundImpl soundSe = null;
    /**
     * Button ID of the last sound played. It stays 0 until Play is first pressed, so Stop before
     * any Play calls soundBgm.stop with 0.
     */
    private int selectedId = 0;

    //	リソースID⇔リソース名
    private HashMap<String, Integer> soundBgmMap = new HashMap<String, Integer>();
    /**
     * Name to raw resource ID; getIdentifier yields 0 for a name with no matching resource.
     */
    private HashMap<String, Integer> soundSeMap = new HashMap<String, Integer>();

    	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sound_debug);

		if( soundBgm == null ){
		    soundBgm = new AgSoundImpl(this);
		}else{
			soundBgm.reset();
		}
		if( soundSe == null ){
		    soundSe = new AgSoundImpl(this);
		}else{
			soundSe.reset();
		}

		// データを設定
		bindData();

		// Play loads a BGM on each press, while every SE was already loaded in bindData.
		Button btn_start = (Button) findViewById(R.id.sound_debug_play);
		btn_start.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				RadioGroup group = (RadioGroup) findViewById(R.id.sound_debug_sound_list);
				RadioButton radio = (RadioButton) findViewById(group.getCheckedRadioButtonId());

				selectedId = radio.getId();

				if( radio != null && radio.isChecked() ){

					// IDs below 200 are BGM: the player is reset, the chosen track is loaded under
					// its button ID and then started. For example, voice01_a has ID 104, because
					// it is the fifth BGM name after 100 to 103.
					if( selectedId < 200 ){
						soundBgm.reset();
						soundBgm.load(selectedId, soundBgmMap.get(radio.getText().toString()));
						soundBgm.start(selectedId);
					}
					else{
						// The SE was loaded under this same ID in bindData, so starting it is
						// enough.
						soundSe.start(selectedId);
					}
				}

			}
		});

		Button btn_end = (Button) findViewById(R.id.sound_debug_stop);
		btn_end.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stops the sound chosen by the last Play press, taken from selectedId, not the
				// button that is checked now.
				if( selectedId < 200 ){
					soundBgm.stop(selectedId);
				}else{
					soundSe.stop(selectedId);
				}

			}
		});

		Button btn_close = (Button) findViewById(R.id.sound_debug_close);
		btn_close.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Both players are released before the superclass teardown.
		soundBgm.destroy();
		soundSe.destroy();
		super.onDestroy();
	}

    /** サウンド一覧のラジオボタンを作成し、リソースを登録するメソッド */
    private void bindData(){

		// SE buttons are added before the BGM ones, so the SEs head the list.
		RadioGroup group = (RadioGroup) findViewById(R.id.sound_debug_sound_list);

		// SEはリソースIDとリソース名をマッピング
		int count = 0;
		int id = 200; // 200以降からsoundSeのID
        // soundSe is given the SE count before any loadSE call in the loop below.
        soundSe.initSE(LIST_SOUND_FILE_SE.size());
		for(String key : LIST_SOUND_FILE_SE){
			RadioButton item = new RadioButton(this);
			item.setText(key);
			item.setId(id);
			// count follows the loop's position, so get(count) is key itself; the resource ID
			// stored here is then loaded into soundSe under the button ID.
			soundSeMap.put( key,
					this.getResources().getIdentifier(LIST_SOUND_FILE_SE.get(count), "raw", this.getPackageName()) );
            soundSe.loadSE(id, soundSeMap.get(key));
			group.addView(item);
			count++;
			id++;
		}

		// BGMはリソースIDとリソース名をマッピング
		count = 0;
		id = 100; // 100以降からsoundBgmのID
		for(String key : LIST_SOUND_FILE_BGM){
			RadioButton item = new RadioButton(this);
			item.setText(key);
			item.setId(id);
			group.addView(item);
			soundBgmMap.put( key,
					this.getResources().getIdentifier(LIST_SOUND_FILE_BGM.get(count), "raw", this.getPackageName()) );
			count++;
			id++;
		}

		// Checks ID 200, the first SE (se01), so Play has a selection before the user picks one.
		group.check(200);

	}
}
