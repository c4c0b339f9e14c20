/*
 * Builds the game configuration from a JSON file in the app's assets, overlaid by an optional
 * debug JSON file on external storage whose keys take precedence. load reads both files and sets
 * the global log flag from printLog?. When that flag is on, it dumps both files to the log. It
 * then passes the merged values to the BasicGameDataImpl constructor. loadNoThrow wraps load and,
 * on any failure, returns a placeholder config whose game number is LOAD_ERROR, which isError
 * detects.
 */
package jp.co.ixrorio.hsp.impl;

import android.content.Context;
import android.os.Environment;

import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import jp.co.ixrorio.hsp.api.HSPjConfig;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

import org.json.JSONObject;

public class DefaultHSPjConfig extends BasicGameDataImpl implements HSPjConfig {

	//========================================================================
	//
	// Static
	//
	//========================================================================

	protected static final int LOAD_ERROR = -1;

	/**
	 * Keys ending in ? are optional booleans read through getOptionalBoolean; the other keys are
	 * required in the assets file.
	 */
	protected static final String KEY_IS_ALPHA = "isAlpha?";
	protected static final String KEY_PRINT_LOG = "printLog?";

	protected static final String KEY_GAME_NO = "gameNo";
	protected static final String KEY_GAME_ID = "gameId";
	protected static final String KEY_LOCALE = "locale";
	protected static final String KEY_LNCURL = "launchingServerUrl";
	protected static final String KEY_MARKET = "marketInfo";
	protected static final String KEY_GAME_VERSION = "gameVersion";

	public static DefaultHSPjConfig loadNoThrow(Context context, String configFile) {
		
		final DefaultHSPjConfig config;
		try {
			config = DefaultHSPjConfig.load(context, configFile);
		} catch(Exception e) {

			// Logging is forced on so the failure is visible, since the printLog? setting was
			// never read.
			Log.setPrintLog(true);

			Log.d(Version.NAME, "=====", Version.DESCRIPTION, "=====");
			Log.d(Version.NAME, "HSPSDK ", MHGContainer.getInstance().getVersion());

			Log.e(Version.NAME, "DefaultHSPjConfig#loadNoThrow");
			Log.e(Version.NAME, e.getMessage());

			// Placeholder config with game number -1, empty strings, and alpha and logging both
			// on; callers tell it apart through isError.
			return new DefaultHSPjConfig(
				LOAD_ERROR, "", "", "", "", "", context,
				true, true);
		}

		return config;
	}

	public static DefaultHSPjConfig load(Context context, String configFile) throws Exception {

		final JSONObject realConfig = loadJsonFromAssets(context, configFile);
		final JSONObject devConfig = loadJsonFromDebugFile();

		boolean isPrintLog;
		isPrintLog = getOptionalBoolean(realConfig, devConfig, KEY_PRINT_LOG);

		// Set before anything else is logged, so the config dump below follows the file's own
		// setting.
		Log.setPrintLog(isPrintLog);

		if(isPrintLog) {
			Log.d(Version.NAME, "=====", Version.DESCRIPTION, "=====");
			Log.d(Version.NAME, "HSPSDK ", MHGContainer.getInstance().getVersion());
			Log.d(Version.NAME, "<", configFile, ">");

			Iterator<?> itr = realConfig.keys();
			while(itr.hasNext()) {
				final String key = (String) itr.next();
				Log.d(Version.NAME, "[" + key + "]=" + "[" + realConfig.get(key) + "]");
			}

			Log.d(Version.NAME, "<debug>");

			itr = devConfig.keys();
			while(itr.hasNext()) {
				final String key = (String) itr.next();
				Log.d(Version.NAME, "[" + key + "]=" + "[" + devConfig.get(key) + "]");
			}
		}

		return new DefaultHSPjConfig(
			getInt(realConfig, devConfig, KEY_GAME_NO),
			getString(realConfig, devConfig, KEY_GAME_ID),
			getString(realConfig, devConfig, KEY_GAME_VERSION),
			getString(realConfig, devConfig, KEY_LOCALE),
			getString(realConfig, devConfig, KEY_LNCURL),
			getString(realConfig, devConfig, KEY_MARKET),
			context,
			getOptionalBoolean(realConfig, devConfig, KEY_IS_ALPHA),
			isPrintLog
		);
	}

	/**
	 * The key must exist in the assets file, because getInt throws when it is missing, even if the
	 * debug file supplies it; a debug value then replaces it. Example: assets gameNo 100 and debug
	 * gameNo 200 give 200.
	 */
	protected static int getInt(JSONObject real, JSONObject dev, String key) throws Exception {

		int realValue = real.getInt(key);
		if(dev.has(key)) {
			realValue = dev.getInt(key);
		}
		return realValue;
	}

	/**
	 * Same override rule as getInt, for strings: required in the real file, replaced by the debug
	 * file when present there.
	 */
	protected static String getString(JSONObject real, JSONObject dev, String key) throws Exception {

		String realValue = real.getString(key);
		if(dev.has(key)) {
			realValue = dev.getString(key);
		}
		return realValue;
	}

	/**
	 * Checks the debug file first, then the assets file, and otherwise returns false, so a missing
	 * key is never an error; a present but non-boolean value still throws.
	 */
	protected static boolean getOptionalBoolean(JSONObject real, JSONObject dev, String key) throws Exception {

		boolean isOn = false;

		if(dev.has(key)) {
			isOn = dev.getBoolean(key);

		} else if(real.has(key)) {
			isOn = real.getBoolean(key);
		}

		return isOn;
	}

	/**
	 * assets/$file から設定ファイルを読み込む.
	 */
	protected final static JSONObject loadJsonFromAssets(Context context, String filename) throws Exception {
		final InputStream is = context.getAssets().open(filename);
		final byte[] bytes;
		try {
			bytes = Tools.readAll(is);
		} finally {
			is.close();
		}
		// The bytes are decoded with the platform default charset before parsing.
		return new JSONObject(new String(bytes));
	}

	/**
	 * Returns an empty object, meaning no overrides, when external storage is not mounted or the
	 * debug file does not exist. A file that exists but is not valid JSON throws, which makes load
	 * fail.
	 */
	protected final static JSONObject loadJsonFromDebugFile() throws Exception {

		final JSONObject debugJson;

		final String state = Environment.getExternalStorageState();
		final boolean isWritable = Environment.MEDIA_MOUNTED.equals(state);
		final boolean isRdable = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

		if(isWritable || isRdable ) {
		
			final File dir = new File(Environment.getExternalStorageDirectory(), "Ixrorio");
			final File json = new File(dir, "debug.json.txt");
			if(json.exists() == false) {
			
				debugJson = new JSONObject();
			
			} else {

				final FileInputStream is = new FileInputStream(json);
				final byte[] bytes;
				try {
					bytes = Tools.readAll(is);
				} finally {
					is.close();
				}

				debugJson = new JSONObject(new String(bytes));
			}

		} else {

			debugJson = new JSONObject();
		}

		return debugJson;
	}
	//========================================================================
	//
	// Instance
	//
	//========================================================================

	protected final boolean isAlpha;
	protected final boolean isPrintLog;

	protected DefaultHSPjConfig(
		int gameNo,String gameId, String gameVersion,
		String locale, String launchingServerUrl, String marketInfo,
		Context context,
		boolean isAlpha, boolean isPrintLog) {

		super(gameNo, gameId, gameVersion,
			locale, launchingServerUrl, marketInfo,
			context);

		this.isAlpha = isAlpha;
		this.isPrintLog = isPrintLog;
	}

	@Override
	public boolean isAlpha() {
		return isAlpha;
	}
	
	@Override
	public boolean isPrintLog() {
		return this.isPrintLog;
	}

	/**
	 * True for the loadNoThrow placeholder, and also for any loaded config whose game number is
	 * -1, since only the number is compared.
	 */
	public boolean isError() {
		return LOAD_ERROR == getGameNo();
	}
}
