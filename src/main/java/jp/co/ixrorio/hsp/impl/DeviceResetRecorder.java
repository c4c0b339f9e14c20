/*
 * Persists and reads back a single millisecond timestamp in a small JSON file on external storage,
 * with save as the writer, getLastTime as the reader, and a storage-state check guarding each.
 * Neither public method throws: failures are logged and become an early return or a sentinel
 * value.
 */
package jp.co.ixrorio.hsp.impl;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

import org.json.JSONObject;

/**
 * Records the time of the last device reset as JSON of the form {"ctm": millis} in
 * Ixrorio/DeviceReset.dat on external storage.
 */
public class DeviceResetRecorder {
	public static final String DIR_NAME = "Ixrorio";
	public static final String FILE_NAME = "DeviceReset.dat";

	public static final String KEY_CURRENT_TIME = "ctm";

	public static void save() {
		try {
			// The JSON is built before the storage check, so on unwritable storage it is simply
			// discarded.
			JSONObject jo = new JSONObject();
			jo.put(KEY_CURRENT_TIME, System.currentTimeMillis());

			if (!isExternalStorageWritable()) {
				return;
			}

			File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
			if (!dir.exists() && !dir.mkdirs()) {
				Log.e(Version.NAME, "can't mkdirs :", dir.getPath());
				return;
			}

			File file = new File(dir, FILE_NAME);
			// Opening without append truncates any earlier file, so only the latest reset time is
			// kept; getBytes uses the platform default charset.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(jo.toString().getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Log.d(Version.NAME, "beforeDeviceReset", e);
		}

	}

	/**
	 * Returns -1 when storage is unreadable or anything fails, and 0 when the file or the ctm key
	 * is missing; otherwise it returns the stored millis, so a file holding {"ctm":1000} yields
	 * 1000.
	 */
	public static long getLastTime() {
		try {
			if (!isExternalStorageReadable()) {
				return -1;
			}

			File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
			File file = new File(dir, FILE_NAME);
			if (!file.exists()) {
				return 0;
			}

			FileInputStream fis = new FileInputStream(file);
			try {
				JSONObject jo = new JSONObject(new String(Tools.readAll(fis)));
				if (jo.has(KEY_CURRENT_TIME)) {
					return jo.getLong(KEY_CURRENT_TIME);
				}
			} finally {
				fis.close();
			}
			return 0;
		} catch (Exception e) {
			Log.d(Version.NAME, "getLastTime", e);
		}

		return -1;
	}

	/** Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (null == state) {
	    	return false;
	    }
	    // Only MEDIA_MOUNTED counts as writable; read-only and every other state return false.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    if (null == state) {
	    	return false;
	    }
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
}
