/*
 * Holds the darts game state for the whole process in one lazily created object: the current match
 * setup, four player slots, and user settings mirrored in the "DARTS_SETTINGS" SharedPreferences
 * file. getInstance returns null until createInstance has run, and release drops the static
 * reference so the next createInstance builds fresh state. loadLocalData fills the settings fields
 * from preferences and saveLocalData writes them back. resetSettings restores the defaults in
 * memory and on disk in one step.
 */
package jp.co.ixrorio.darts.datas;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.api.Log;

public class DartsGameData implements GameDataConst, SDartsConst {
	private static DartsGameData instance;
	
	public int myDartNo;
	
	public byte[] byAwardCount = new byte[10];

	public long gameStartTime=0L;				
	
	public	int		playModeType=4;
	public	int		playerCount=2; 
	public	int		gameRule=5;
	public	int		gameSubRule=0;
	public	int		npcNo=0;			
	public	long	SNo=-1;
	/**
	 * Computed once per instance as the negated current epoch milliseconds times 1000; for
	 * example, 1,000,000 ms gives -1,000,000,000.
	 */
	public long		offlineSNo = -System.currentTimeMillis() * 1000;
	
	/*
	 * ゲーム設定値
	 */
	public int bgmVolume = 33;
	public int seVolume = 100;
    public int accelPower = 100;
    
	public ArrayList<Integer> showedDartsID;
	
	/**
	 * The capacity of 4 is only an initial size; the constructor adds the four entries.
	 */
	public ArrayList<DartsPlayerData> playerData = new ArrayList<DartsPlayerData>(
			4);

	public boolean		isFirstPlay;
	
	public DartsGameData() {
		
		/**
		 * init 
		 */
		for (int i = 0; i < 4; i++) {
			// Four slots are always created, whatever playerCount says (it defaults to 2).
			playerData.add(new DartsPlayerData());
		}
		
		isFirstPlay = true;

	}

	/**
	 * Repeated calls keep the existing instance, so its state is kept until release is called.
	 */
	public static void createInstance() {
		if (instance == null) {
			Log.d("DartsGameData", "++++++++++ create");
			instance = new DartsGameData();
		}
	}

	public static DartsGameData getInstance() {
		return instance;
	}
	
	public void release() {
		Log.d(getClass().getSimpleName(), "++++++++++ release");
		// Only the static reference is cleared; callers that still hold this object keep its
		// fields as they were.
		instance = null;
	}

	
	public void loadLocalData(Context context) {
		/* 
		 * BGM : 33(default)
		 * SE : 100(default)
		 * ACCEL_Power : 100(default)
		 * SELECTED_DART_ID : 1(default)
		 * FIRST_PLAY : true(default)
		 * SHOWED_DART_ID : comma separated ids
		 */
		SharedPreferences preferences = 
				context.getSharedPreferences("DARTS_SETTINGS", Context.MODE_PRIVATE);
		
		myDartNo = preferences.getInt("SELECTED_DART_ID", 1);
		bgmVolume = preferences.getInt("BGM_VOLUME", 33);
		seVolume = preferences.getInt("SE_VOLUME", 100);
		accelPower = preferences.getInt("ACCEL_POWER", 100);
		isFirstPlay = preferences.getBoolean("FIRST_PLAY", true);
		
		// The list is replaced on every load. resetSettings calls clear() on it, so loadLocalData
		// must run first.
		showedDartsID = new ArrayList<Integer>();
		String ids = preferences.getString("SHOWED_DART_ID", null );
		// A missing or empty value leaves the list empty; "3,7" becomes [3, 7]. A non-numeric
		// entry makes parseInt throw.
		if (!Utils.isEmptyString(ids)) {
			String[] idArr = ids.split(",");
			for (String strId : idArr) {
				showedDartsID.add(Integer.parseInt(strId));
			}
		}
	}
	
	public void saveLocalData(Context context) {
		SharedPreferences preferences = 
				context.getSharedPreferences("DARTS_SETTINGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		
		edit.putInt("BGM_VOLUME", bgmVolume);
		edit.putInt("SE_VOLUME", seVolume);
		edit.putInt("ACCEL_POWER", accelPower);
		edit.putInt("SELECTED_DART_ID", myDartNo);
		edit.putBoolean("FIRST_PLAY", isFirstPlay);
		
		// When the list is null or empty the key is not written, so any list stored earlier stays
		// in preferences.
		if ( showedDartsID != null && !showedDartsID.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			// Adds a comma between items but none at the end: [3, 7] gives "3,7", the same form
			// that loadLocalData splits.
			for(int i=0; i < showedDartsID.size(); i++) {
				sb.append(showedDartsID.get(i));
				if (i < showedDartsID.size()-1)
					sb.append(",");
			}
			edit.putString("SHOWED_DART_ID", sb.toString());
		}
		// commit writes synchronously, so the values are on disk when this method returns.
		edit.commit();
	}
	
	public void resetSettings(Context context) {
		bgmVolume = 33;
		seVolume = 100;
		accelPower = 100;
		myDartNo = 1 ;
		isFirstPlay = true;
		showedDartsID.clear();

		SharedPreferences preferences = 
				context.getSharedPreferences("DARTS_SETTINGS", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		
		edit.putInt("BGM_VOLUME", bgmVolume);
		edit.putInt("SE_VOLUME", seVolume);
		edit.putInt("ACCEL_POWER", accelPower);
		edit.putInt("SELECTED_DART_ID", myDartNo);		
		edit.putBoolean("FIRST_PLAY", isFirstPlay);
		// Putting null removes the key, so the next loadLocalData yields an empty list.
		edit.putString("SHOWED_DART_ID", null);
		
		edit.commit();

	}

}
