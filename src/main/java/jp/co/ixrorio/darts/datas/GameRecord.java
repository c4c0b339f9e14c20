package jp.co.ixrorio.darts.datas;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.Future;
import jp.co.ixrorio.hsp.api.FutureListener;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Response;

/**
 * Process-wide holder of the player's records: named values (play and win counts, high scores,
 * averages, award counts, per-NPC counts as "npcNN_playcount"/"npcNN_wincount"), the owned darts
 * and the Bluetooth players met. Kept in the preferences DARTS_RECORD; an online player's copy is
 * kept in the HSP data store as one JSON string. getInstance returns null until createInstance
 * runs and again after release.
 */
public class GameRecord implements GameDataConst, SDartsConst {
	private static GameRecord instance;

	/** A new record owns the default darts (DartsGameData.myDartNo starts at 1). */
	private static final int DEFAULT_DART_ID = 1;

	private HashMap<String, Float> values = new HashMap<String, Float>();

	private ArrayList<Integer> ownDartsID = new ArrayList<Integer>();

	private ArrayList<Long> bluetoothPlayerSNo = new ArrayList<Long>();

	public GameRecord() {
		ownDartsID.add(DEFAULT_DART_ID);
	}

	public static void createInstance() {
		if (instance == null) {
			Log.d("GameRecord", "++++++++++ create");
			instance = new GameRecord();
		}
	}

	public static GameRecord getInstance() {
		return instance;
	}

	public void release() {
		Log.d(getClass().getSimpleName(), "++++++++++ release");
		instance = null;
	}

	/** A key never set reads 0. */
	public float getValueForKey(String key) {
		Float value = values.get(key);
		return (value == null) ? 0.0f : value.floatValue();
	}

	/** Adds to the value under key and returns the new value. */
	public float addValue(float value, String key) {
		float newValue = getValueForKey(key) + value;
		values.put(key, newValue);
		return newValue;
	}

	public void updateValue(float value, String key) {
		values.put(key, value);
	}

	public List<Integer> getOwnDartsID() {
		return ownDartsID;
	}

	public void setOwnDartsID(int dartsID) {
		if (!ownDartsID.contains(dartsID)) {
			ownDartsID.add(dartsID);
		}
	}

	public int getNPCPlayCount(int npcNo) {
		return (int) getValueForKey(String.format("npc%02d_playcount", npcNo));
	}

	public int getNPCWinCount(int npcNo) {
		return (int) getValueForKey(String.format("npc%02d_wincount", npcNo));
	}

	/**
	 * Counts a Bluetooth opponent once per SNo, stores the count under "bluetoothplayercount" and
	 * returns it.
	 */
	public int updateBluetoothPlayerCount(long sno, Context context) {
		if (!bluetoothPlayerSNo.contains(sno)) {
			bluetoothPlayerSNo.add(sno);
			updateValue(bluetoothPlayerSNo.size(), "bluetoothplayercount");
			saveToLocal(context);
		}
		return bluetoothPlayerSNo.size();
	}

	public void loadFromLocal(Context context) {
		SharedPreferences preferences =
				context.getSharedPreferences("DARTS_RECORD", Context.MODE_PRIVATE);

		values.clear();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			if (entry.getValue() instanceof Float) {
				values.put(entry.getKey(), (Float) entry.getValue());
			}
		}
		ownDartsID.clear();
		for (String id : split(preferences.getString("OWN_DARTS_ID", String.valueOf(DEFAULT_DART_ID)))) {
			ownDartsID.add(Integer.parseInt(id));
		}
		bluetoothPlayerSNo.clear();
		for (String sno : split(preferences.getString("BLUETOOTH_PLAYER_SNO", ""))) {
			bluetoothPlayerSNo.add(Long.parseLong(sno));
		}
	}

	public void saveToLocal(Context context) {
		SharedPreferences preferences =
				context.getSharedPreferences("DARTS_RECORD", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();

		edit.clear();
		for (Map.Entry<String, Float> entry : values.entrySet()) {
			edit.putFloat(entry.getKey(), entry.getValue());
		}
		edit.putString("OWN_DARTS_ID", join(ownDartsID));
		edit.putString("BLUETOOTH_PLAYER_SNO", join(bluetoothPlayerSNo));
		edit.commit();
	}

	public void resetAllData(Context context) {
		values.clear();
		ownDartsID.clear();
		ownDartsID.add(DEFAULT_DART_ID);
		bluetoothPlayerSNo.clear();
		saveToLocal(context);
	}

	/**
	 * Sends this record to the HSP data store (asynchronous), unless the copy there holds more
	 * plays: that one is left for checkAndLoadServerData to load (a new install or another
	 * device), so a fresh record never overwrites it.
	 */
	public void syncServer(Context context) {
		final HSPImpl hsp = HSPImpl.getInstance();
		final String data = toServerData();
		final float playCount = getValueForKey("playcount");
		hsp.gspDataStoreSelect().addListener(new FutureListener<Response>() {
			@Override
			public void operationCompleted(Future<Response> future) {
				GameRecord server = fromServer(future.get());
				if (server != null && server.getValueForKey("playcount") > playCount) {
					Log.d("GameRecord", "syncServer: the server copy has more plays");
					return;
				}
				hsp.gspDataStoreUpdate(data);
			}
		});
	}

	/**
	 * Reads the record kept in the HSP data store. When it holds more plays than this one, it
	 * replaces this record, is saved locally, and true is returned.
	 */
	public boolean checkAndLoadServerData(Context context) {
		GameRecord server = fromServer(HSPImpl.getInstance().gspDataStoreSelect().awaitUninterruptibly().get());
		if (server == null || server.getValueForKey("playcount") <= getValueForKey("playcount")) {
			return false;
		}
		values = server.values;
		ownDartsID = server.ownDartsID;
		bluetoothPlayerSNo = server.bluetoothPlayerSNo;
		saveToLocal(context);
		return true;
	}

	/** The record in a data store answer {"result":1,"data":"..."}; null if there is none. */
	private static GameRecord fromServer(Response response) {
		if (response == null || !response.isSuccess()) {
			return null;
		}
		String data = response.get().optString("data", "");
		if (data.length() == 0) {
			return null;
		}
		GameRecord server = new GameRecord();
		try {
			server.fromServerData(data);
		} catch (JSONException e) {
			Log.d("GameRecord", "fromServer", e);
			return null;
		}
		return server;
	}

	private String toServerData() {
		JSONObject json = new JSONObject();
		try {
			JSONObject jsonValues = new JSONObject();
			for (Map.Entry<String, Float> entry : values.entrySet()) {
				jsonValues.put(entry.getKey(), entry.getValue().doubleValue());
			}
			json.put("values", jsonValues);
			json.put("owndarts", new JSONArray(ownDartsID));
			json.put("btplayers", new JSONArray(bluetoothPlayerSNo));
		} catch (JSONException e) {
			Log.d("GameRecord", "toServerData", e);
		}
		return json.toString();
	}

	private void fromServerData(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		JSONObject jsonValues = json.getJSONObject("values");
		values.clear();
		for (java.util.Iterator<String> keys = jsonValues.keys(); keys.hasNext();) {
			String key = keys.next();
			values.put(key, (float) jsonValues.getDouble(key));
		}
		JSONArray darts = json.getJSONArray("owndarts");
		ownDartsID.clear();
		for (int i = 0; i < darts.length(); i++) {
			ownDartsID.add(darts.getInt(i));
		}
		JSONArray players = json.getJSONArray("btplayers");
		bluetoothPlayerSNo.clear();
		for (int i = 0; i < players.length(); i++) {
			bluetoothPlayerSNo.add(players.getLong(i));
		}
	}

	private static String[] split(String ids) {
		return (ids.length() == 0) ? new String[0] : ids.split(",");
	}

	private static String join(List<? extends Number> ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			if (i > 0) sb.append(",");
			sb.append(ids.get(i));
		}
		return sb.toString();
	}
}
