/*
 * Builds a device identifier by passing a Wi-Fi MAC address joined with the telephony device ID to
 * the superclass getUdid(String). The MAC address is first taken from a one-line cache file under
 * /Ixrorio/ on external storage. If that file is missing or malformed, the address is queried from
 * WifiManager with backoff retries, and Wi-Fi is switched on temporarily when it was off. A valid
 * result is written back to the file so later calls skip the query.
 */
package com.ixrorio.hsp.util.android;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class EncryptUtil extends com.ixrorio.hsp.util.EncryptUtil {
	
	private static final String TAG = "DeviceInfoUtil";
	private static final String PATH_IXRORIO = "/Ixrorio/";
	private static final String DEVICE_INFO_FILE = "device_info.mhg";
	private static final String TAG_HSP = "MHG_UDID > ";
	
	private static final int RETRY_INIT_MILLI_SEC = 100;
	/**
	 * Must match the whole string: six two-hex-digit pairs joined by any single non-hex character,
	 * so colon- or dash-separated forms pass while an unseparated twelve-digit form does not.
	 */
	private static final String MAC_ADDRESS_REG_EXPRESSION = "[0-9a-fA-F]{2}(?:[^0-9a-fA-F][0-9a-fA-F]{2}){5}";
	
	/**
	 * Returns null when no MAC address is found, so the device ID alone never yields an
	 * identifier; a null device ID counts as empty.
	 */
	public static String getUdid(Context context) {
		String udid = null;
		String macAddress = getMacAddress(context);
		if(macAddress != null && !"".equals(macAddress)) {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = telManager.getDeviceId();
			if(imei == null) {
				imei = "";
			}
			
			udid = getUdid(macAddress + imei);
		}
		return udid;
	}

	public static String getMacAddress(Context context) {
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String fullPath = sdPath + PATH_IXRORIO + DEVICE_INFO_FILE;
		
		String strWlanMac = null;
		
		if(existFile(fullPath)) {
			Log.d(TAG, TAG_HSP + "Device info file exists.");
			strWlanMac = getStringFromFile(fullPath);
		}
		
		if(strWlanMac != null) {
			Log.d(TAG, TAG_HSP + "file String = " + strWlanMac);
			if(strWlanMac.matches(MAC_ADDRESS_REG_EXPRESSION)) {
				Log.d(TAG, TAG_HSP + "Return Correct Device info file.");
				return strWlanMac;
			}
			Log.d(TAG, TAG_HSP + "Device info file has wrong string.");
		}else {
			Log.d(TAG, TAG_HSP + "Device info file error.");
		}
		
		Log.d(TAG, TAG_HSP + "Correct device info file not exists.");
		
		// The inner finally sets retried on every pass, so the enable-or-give-up check runs only
		// on the first failure; switchedWifiMode records that this method turned Wi-Fi on and must
		// turn it off again.
		boolean retried = false;
		boolean switchedWifiMode = false;
		// The doubling milliSecond runs 1, 2, 4, 8, 16, 32 while at most 36, giving at most six
		// attempts. If Wi-Fi was already on at the first failure the loop stops at once, so
		// retries only happen after Wi-Fi is enabled here.
		int retryCnt = 6;
		
		// Back off 100, 200, 400 ... ms; Wi-Fi is switched on only on the first failure
		for(int milliSecond =1; milliSecond <= retryCnt*retryCnt ; milliSecond = milliSecond*2) {
			try {
				strWlanMac = getMacAddrByWifiManager(context);
				if(strWlanMac != null && strWlanMac.matches(MAC_ADDRESS_REG_EXPRESSION)) {
					retried = true;
					
					saveMacAddressToFile(strWlanMac);
					// Clearing the flag keeps the restore after the loop from running a second
					// time.
					if(switchedWifiMode) {
						setWifiMode(context, false);
						switchedWifiMode = false;
					}
					break;
				}
				
				try {
					if(!retried && !isWifiOn(context)) {
						switchedWifiMode = true;
						setWifiMode(context, true);
					}else if(!retried && isWifiOn(context)) {
						Log.e(TAG, TAG_HSP + "Fail to get MAC Address cause of unknown error.");
						break;
					}
					
					Thread.sleep(milliSecond * RETRY_INIT_MILLI_SEC);
				} catch (InterruptedException e) {
					Log.e(TAG, TAG_HSP + "Fail to retry to get MAC Address.");
					break;
				}catch (Exception e) {
					Log.e(TAG, TAG_HSP + "Fail to set enable wifi.");
					break;
				}finally {
					retried = true;
				}
				
			} catch (Exception e) {
				Log.e(TAG, TAG_HSP + "Fail to get MAC Address.");
				break;
			}
		}
		
		if(switchedWifiMode) {
			try {
				setWifiMode(context, false);
			} catch (Exception e) {
				Log.e(TAG, TAG_HSP + "Fail to restore wifi mode.");
			}
		}
		
		// If every attempt fails, this is the last value read, which may be null or fail the
		// pattern, and it is not saved to the file.
		return strWlanMac;
	}
	
	/**
	 * Returns only the first line, or null if the file is empty or reading fails.
	 */
	private static String getStringFromFile(String filePath) {
		FileInputStream fis = null;
		BufferedReader bufferReader = null;
		String textString = null;
		try {
			fis = new FileInputStream(filePath);
			bufferReader = new BufferedReader(new InputStreamReader(fis));
			textString = bufferReader.readLine();
		} catch (IOException e) {
			Log.e(TAG, TAG_HSP + "Fail to read file.");
			return null;
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (bufferReader != null)
					bufferReader.close();
			} catch (IOException e) {
				Log.e(TAG, TAG_HSP + "Fail to close file stream.");
			}
		}
		Log.d(TAG, TAG_HSP + "Finished file reading.");
		return textString;
	}
	
	private static void saveMacAddressToFile(String strWlanMac) {
		if(writeToFile(strWlanMac)) {
			Log.d(TAG, TAG_HSP + "Success to save device info file");
		} else {
			Log.e(TAG, TAG_HSP + "Fail to save device info file");
		}
	}
	
	private static boolean writeToFile(String contents) {
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File parentDirPath = new File(sdPath + PATH_IXRORIO);
		if(!parentDirPath.exists()) {
			parentDirPath.mkdirs();
		}
		
		String fullPath = sdPath + PATH_IXRORIO + DEVICE_INFO_FILE;
		File file = new File(fullPath);

		FileWriter fw = null;
		boolean result = false;
		try {
			// FileWriter without append mode replaces earlier contents; result turns true only
			// after flush and close succeed.
			fw = new FileWriter(file);
			fw.append(contents);
			fw.flush();
			fw.close();
			result = true;
		} catch (IOException e) {
			Log.e(TAG, TAG_HSP + "Fail to write file.");
			result = false;
			if(fw != null) {
				try {
					fw.close();
				} catch (IOException ignored) {
				}
			}
		} 
		return result;
	}
	
	/**
	 * Any exception from the check leaves the result false.
	 */
	private static boolean existFile(String filePath) {
		boolean result = false;
		File file = new File(filePath);
		try {
			if(file.exists())
				result = true;
			else 
				result = false;
		} catch (Exception e) {
			Log.e(TAG, TAG_HSP + "Fail to check existFile.");
		}
		return result;
	}

	/**
	 * Exceptions propagate to the caller, whose catch blocks decide whether to stop retrying.
	 */
	private static void setWifiMode(Context context, boolean modeOn) throws Exception {
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wManager.setWifiEnabled(modeOn);
		Log.d(TAG, TAG_HSP + "Enable WifiMode : " + modeOn);
	}
	private static boolean isWifiOn(Context context) throws Exception {
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		boolean result = wManager.isWifiEnabled();
		return result;
	}
	
	/**
	 * Returns null when there is no connection info or it reports no MAC address; the format is
	 * checked by the caller, not here.
	 */
	private static String getMacAddrByWifiManager(Context context) throws Exception {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		String strMacAddr = null;

		if(info != null && info.getMacAddress() != null) {
			strMacAddr = info.getMacAddress();
		}
		
		Log.d(TAG, TAG_HSP + "MAC Address : " + strMacAddr);
		return strMacAddr;
	}
}
