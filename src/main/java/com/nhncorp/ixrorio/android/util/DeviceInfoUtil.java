/*
 * Builds a 20-character hex device identifier from the telephony device ID and the Wi-Fi MAC
 * address, and also answers a few small device queries. getDeviceId calls getUdid and
 * getMacAddress, joins the MAC and the device ID, and hashes the bytes through
 * encryptByteArrayTo20Chars. getMacAddress first reads a cached value from device_info.mhg in the
 * Ixrorio folder on external storage. It asks WifiManager only when that cached line is missing or
 * fails the MAC pattern, and it writes a fresh valid address back to that file. When Wi-Fi is off,
 * the lookup switches it on for the retries and switches it off again before returning.
 */
package com.nhncorp.ixrorio.android.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DeviceInfoUtil {

  private static final String PATH_IXRORIO = "/Ixrorio/";
  private static final String DEVICE_INFO_FILE = "device_info.mhg";

  /**
   * Matches six pairs of hex digits joined by exactly one non-hex separator, so
   * "00:1a:2b:3c:4d:5e" and "00-1A-2B-3C-4D-5E" pass, while twelve digits with no separators do
   * not.
   */
  private static final String MAC_ADDRESS_REG_EXPRESSION = "[0-9a-fA-F]{2}(?:[^0-9a-fA-F][0-9a-fA-F]{2}){5}"; // 12digit
  
  /**
   * Base delay for the MAC retry loop; each wait is this value times the loop counter, giving 100,
   * 200, 400, 800, 1600 and 3200 ms.
   */
  private static final int RETRY_INIT_MILLI_SEC = 100;

  private static final String TAG = "DeviceInfoUtil";
  private static final String TAG_HSP = "HSP > ";
  
  /** MAC 주소 값 + UDID 값 암호 */
  public static String getDeviceId(Context context) {
    
    String udid = null;
    String macAddress = null;

    // An exception from either lookup leaves one value null, which makes the result "FAIL" below.
    try {
      udid = getUdid(context);
      macAddress = getMacAddress(context);
    } catch (Exception e) {
      Log.e(TAG, TAG_HSP + "Fail to get Device ID.");
    }
    
    String encryptedString = "FAIL";
    if (udid != null && macAddress != null) {
      // The MAC address comes first in the hashed input, so reordering the concatenation would
      // change every identifier; the bytes use the platform default charset.
      encryptedString = encryptByteArrayTo20Chars((macAddress + udid).getBytes());
      Log.d(TAG, TAG_HSP + "Encrypted String : " + encryptedString);
    }
    return encryptedString;
  }
  
  public static String getUdid(Context context) throws Exception {
    
    TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    
    // A null device ID becomes an empty string, so the hash then depends on the MAC address alone.
    String udid = telManager.getDeviceId();
    if (udid == null) {
      udid = "";
    }
    return udid;
  }

  public static String getMacAddress(Context context) throws Exception {
    
    String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    String deviceInfoFilePath = sdPath + PATH_IXRORIO + DEVICE_INFO_FILE;
    boolean isSwitchedWifi = false;

    String macAddress = null;
    // A valid cached line returns early without touching Wi-Fi, so once it is saved the same MAC
    // is reused even while Wi-Fi is off.
    if (existFile(deviceInfoFilePath)) {
      Log.d(TAG, TAG_HSP + "Device info file exists.");
      macAddress = getStringFromFile(deviceInfoFilePath);
    }

    if (macAddress != null) {
      Log.d(TAG, TAG_HSP + "file String = " + macAddress);
      if (macAddress.matches(MAC_ADDRESS_REG_EXPRESSION)) {
        Log.d(TAG, TAG_HSP + "Return Correct Device info file.");
        return macAddress;
      } else {
        Log.d(TAG, TAG_HSP + "Device info file has wrong string.");
      }
    } else {
      Log.d(TAG, TAG_HSP + "Device info file error.");
    }

    // 맥주소 조회 부분
    Log.d(TAG, TAG_HSP + "Correct device info file not exists.");

    // i takes 1, 2, 4, 8, 16, 32. If the first attempt fails while Wi-Fi is off, Wi-Fi is switched
    // on and later attempts follow growing delays; if Wi-Fi was already on, the loop ends at once.
    for (int i = 1; i <= 32; i *= 2) {
      try {
        macAddress = getMacAddrByWifiManager(context);
        if (macAddress != null && macAddress.matches(MAC_ADDRESS_REG_EXPRESSION)) {
          // Only a value that passes the pattern is cached, so a later call can return it from the
          // file.
          saveMacAddressToFile(macAddress);
          if (isSwitchedWifi == true) {
            setWifiMode(context, false);
            isSwitchedWifi = false;
          }
          break;
        }
        try {
          if (i == 1 && isWifiOn(context) == false) {
            isSwitchedWifi = true;
            setWifiMode(context, true);
          } else if (i == 1 && isWifiOn(context) == true){
              Log.e(TAG, TAG_HSP + "Fail to get MAC Address cause of unknown error.");
              break;
          }
          // The wait grows with i: 100 ms after the first try, up to 3200 ms after the sixth.
          Thread.sleep(i * RETRY_INIT_MILLI_SEC);
        } catch (InterruptedException e) {
          Log.e(TAG, TAG_HSP + "Fail to retry to get MAC Address.");
          break;
        } catch (Exception e) {
          Log.e(TAG, TAG_HSP + "Fail to set enable wifi.");
          break;
        }
      } catch (Exception e) {
        Log.e(TAG, TAG_HSP + "Fail to get MAC Address.");
        break;
      }
    }
    // Turns Wi-Fi back off if the loop ended while it was still switched on. A failure here is
    // only logged, and the last value read is still returned, which may be null or fail the
    // pattern.
    if (isSwitchedWifi == true) {
      try {
        setWifiMode(context, false);
      } catch (Exception e) {
        Log.e(TAG, TAG_HSP + "Fail to set disable wifi.");
      }
    }
    return macAddress;
  }

  public static String getOperatorName(Context context) {
    TelephonyManager telManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    String operName = telManager.getNetworkOperatorName();
    if (operName == null) {
      operName = "";
    }
    return operName;
  }

  public static String encryptByteArrayTo20Chars(final byte[] plane) {
    try {
      // SHA-1 yields 20 bytes. Each output byte XORs byte i with byte i + 10, folding the digest
      // to 10 bytes, and each is written as two lowercase hex digits, 20 characters in all.
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(plane);
      StringBuilder hashString = new StringBuilder();
      for (int i = 0; i < 10; i++) {
        int b1 = digest[i];
        int b2 = digest[i + 10];
        // Java bytes are signed; adding 256 maps -1 to 255, so b >> 4 stays in 0..15. Example: b1
        // = -1 (255) and b2 = 0x0F give b = 0xF0, appended as "f0".
        if (b1 < 0) {
          b1 += 256;
        }
        if (b2 < 0) {
          b2 += 256;
        }
        int b = b1 ^ b2;
        hashString.append(Integer.toHexString(b >> 4)).append(Integer.toHexString(b & 0xf));
      }
      return hashString.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new InternalError("SHA-1 not supported");
    }
  }

  /**
   * 가로모드 체크
   */
  public static boolean isLandScape(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    // Values 1 and 3 are the 90 and 270 degree rotations of the default display, counted as
    // landscape; 0 and 2 are not.
    int rotation = display.getOrientation();

    if (rotation == 1 || rotation == 3) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Locale 값 언어코드 체크해서 같지 않을경우는 false 리턴
   * @param placeCd 언어 코드
   * @return boolean
   */
  public static boolean checkLocale(String placeCd) {
    // Compares only the language part of the default locale, ignoring case, so "KO" matches a
    // Korean default; a null code gives false.
    boolean isSame = Locale.getDefault().getLanguage().equalsIgnoreCase(placeCd);
    return isSame;
  }

  private static void saveMacAddressToFile(final String fileString) {
    boolean isSuccess = writeToFile(fileString);
    if (isSuccess) {
      Log.d(TAG, TAG_HSP + "Success to save device info file");
    } else {
      Log.e(TAG, TAG_HSP + "Fail to save device info file");
    }
  }
  
  private static String getStringFromFile(String filePath) {
    FileInputStream fis = null;
    BufferedReader br = null;
    String textString = null;

    // 파일 읽기
    try {
      fis = new FileInputStream(filePath);
      br = new BufferedReader(new InputStreamReader(fis));
      // Only the first line is read, and an empty file yields null, which the caller treats as a
      // missing cache.
      textString = br.readLine();
    } catch(IOException ex) {
      Log.e(TAG, TAG_HSP + "Fail to read file.");
      return null;
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }
        if (br != null) {
          br.close();
        }
      } catch (IOException e) {
        Log.e(TAG, TAG_HSP + "Fail to close file stream.");
      }
    }
    Log.d(TAG, TAG_HSP + "Finished file reading."); 
    return textString;
  }

  private static boolean writeToFile(String str) {
    String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    File dirFile = new File(sdPath + PATH_IXRORIO);
    if (dirFile.exists() == false) {
      dirFile.mkdirs();
    }
    File saveFile = new File(sdPath + PATH_IXRORIO + DEVICE_INFO_FILE);

    FileWriter writer = null;
    try {
      // This FileWriter replaces any existing contents of the file; append here only writes the
      // string.
      writer = new FileWriter(saveFile);
      writer.append(str);
      writer.flush();
      writer.close();
    } catch (IOException e) {
      Log.e(TAG, TAG_HSP + "Fail to write file.");
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException ignored) {
        }
      }
      return false;
    }

    return true;
  }

  private static boolean existFile(String fileString) {
    boolean exist = false;
    File file = new File(fileString);
    try {
      // A SecurityException or other failure is logged and reported as not existing.
      exist = file.exists();
    } catch (Exception e) {
      Log.e(TAG, TAG_HSP + "Fail to check existFile.");
    }
    return exist;
  }

  /**
   * An exception propagates to the caller, so the retry loop stops instead of continuing with
   * Wi-Fi in an unknown state.
   */
  private static void setWifiMode(Context context, boolean isOn) throws Exception {
    
    WifiManager wManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    wManager.setWifiEnabled(isOn);
    Log.d(TAG, TAG_HSP + "Enable WifiMode : " + isOn);
  }

  private static boolean isWifiOn(Context context) throws Exception {
    
    WifiManager wManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    
    return wManager.isWifiEnabled();
  }

  private static String getMacAddrByWifiManager(Context context) throws Exception {
    WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
    
    String macAddress = null;
    // The result is null when there is no connection info or no address, and the caller retries in
    // that case.
    if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
      macAddress = wifiInfo.getMacAddress();
    }
    Log.d(TAG, TAG_HSP + "MAC Address : " + macAddress);
    
    return macAddress;
  }
}
