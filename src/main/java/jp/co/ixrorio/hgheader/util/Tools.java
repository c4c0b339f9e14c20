/*
 * Static helpers for reading the device's ANDROID_ID with a fixed fallback, converting bytes to
 * and from uppercase hex, hashing strings with MD5, and checking whether a package is installed.
 * getApiKey joins three strings and runs them through md5 and toHexString. The four-argument
 * isExistPackage parses an activity path into a package name and a full class name, writes both
 * into caller buffers, then asks the two-argument overload whether that package exists.
 */
package jp.co.ixrorio.hgheader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.MessageDigest;

public class Tools {

	/**
	 * Returned by getDeviceID in place of a null ANDROID_ID.
	 */
	private static  final String DEVEL_DEVICE_ID = "HANGAMEANDROID";

	/**
	 * DeviceIdを取得する。
	 *
	 * @return 取得できなかった場合はあらかじめ指定したコンスタントを返す。
	 */
	public static String getDeviceID(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Settings.Secure.getString returns null when no ANDROID_ID value is stored, so the
		// constant keeps callers from ever receiving null.
		if (deviceId == null) {
			// 取得できなかった場合は ハンゲコンスタントを使用する。
			deviceId = DEVEL_DEVICE_ID;
		}

		return deviceId;
	}

	/**
	 * バイト配列の16進文字列化(A-Fは大文字)
	 *
	 * @param bytes
	 *            バイト配列
	 * @return 16進文字列
	 */
	public static String toHexString(byte[] bytes) {
		// Each byte becomes exactly two characters, so the capacity is exact.
		StringBuilder string = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xFF turns the signed byte into 0..255, so -1 prints as FF instead of a negative
			// value, and %02X pads 10 to 0A.
			string.append(String.format("%02X", b & 0xFF)); // toHexStringは場合によっては1文字になるので対策
		}
		return string.toString();
	}

	/**
	 * バイト配列の16進文字列化を戻す。
	 *
	 * @param src
	 *            バイト配列文字列
	 */
	public static byte[] hexToByteArray(String src) {
		byte[] ret = null;
		// Length is rounded down, so an odd-length string drops its last character: "ABC" yields
		// the single byte 0xAB.
		ret = new byte[src.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			// parseInt gives 0..255, and the cast wraps values above 127, so "FF" becomes -1; a
			// non-hex pair throws NumberFormatException.
			ret[i] = (byte) Integer.parseInt(
					src.substring(i * 2, (i + 1) * 2), 16);
		}

		return ret;
	}

	/**
	 * 文字列をもとにMD5ハッシュ値を算出
	 *
	 * @param srcStr
	 *            元になる文字列
	 * @return MD5ハッシュ値
	 */
	public static byte[] md5(String srcStr) {
		byte[] bytes;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			bytes = messageDigest.digest(srcStr.getBytes());
		} catch (Exception e) {
			// 例外が発生したら空のバイト配列を返す
			bytes = new byte[0];
		}
		// On failure, the empty array makes digestToHex and getApiKey return an empty string.
		return bytes;
	}

	/**
	 * 文字列をもとにMD5ハッシュ値を算出(返却値を16進文字列化)
	 *
	 * @param srcStr
	 *            元になる文字列
	 * @return MD5ハッシュ値の16進文字列表現
	 */
	public static String digestToHex(String srcStr) {
		return toHexString(md5(srcStr));
	}

	/**
	 * 文字列をもとにMD5ハッシュ値を算出(返却値を16進文字列化)
	 *
	 * @param credential
	 *            ゲームごとにユニークな暗号化キー
	 * @param appUserId
	 *            デバイスID
	 * @param gameUdid
	 *            ゲームキー
	 * @return MD5ハッシュ値の16進文字列表現
	 */
	public static String getApiKey(String credential, String appUserId,
			String gameUdid) {

		// The parts are joined with no separator, in the order credential, device ID, game key,
		// and only the joined text is hashed.
		String src = credential + appUserId + gameUdid;
		return toHexString(md5(src));
	}

	/**
	 * 指定されたパッケージが端末にインストールされているか
	 *
	 * @param context
	 *            コンテキスト
	 * @param packageName
	 *            パッケージ名
	 * @return true：インストールされている
	 */
	public static boolean isExistPackage(Context context, String packageName) {
		// A null or empty name returns false without querying the PackageManager.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is not installed,
			// and the catch turns that into false.
			info = pm.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			info = null;
		}
		return info != null;
	}

	/**
	 * 指定されたアクティビティパスからパッケージ名を抜き出し、端末にインストールされているか判断する 同時に生成されたアクティビティのフルパス名を返すbufferに保存
	 *
	 * @param context
	 *            コンテキスト
	 * @param activityPath
	 *            アクティビティパス
	 * @param packageBuffer
	 *            パッケージ名を保存する
	 * @param activityNameBuffer
	 *            フルクラス名を保存する
	 * @return true：インストールされている
	 */
	public static boolean isExistPackage(Context context, String activityPath,
			StringBuffer packageBuffer, StringBuffer activityNameBuffer) {
		// Both buffers are cleared and then refilled, so callers can reuse them; null buffers are
		// rejected before any parsing.
		if (packageBuffer == null || activityNameBuffer == null) {
			throw new IllegalArgumentException("null buffer");
		}
		packageBuffer.setLength(0);
		activityNameBuffer.setLength(0);
		String packageName;
		String className;
		int pos = activityPath.indexOf('/');
		// With a slash after the first character, the text before it is the package. A slash at
		// index 0 falls through to the dotted form below.
		if (pos > 0) {
			packageName = activityPath.substring(0, pos);
			className = activityPath.substring(pos + 1);
			packageBuffer.append(packageName);
			// A leading dot marks a class relative to the package: "com.a/.Main" gives
			// "com.a.Main", while "com.a/com.b.Main" is kept as is. An empty class part, as in
			// "com.a/", makes charAt(0) throw.
			if (className.charAt(0) == '.') {
				activityNameBuffer.append(packageName + className);
			} else {
				activityNameBuffer.append(className);
			}
		} else {
			// Without a slash, the package is everything before the last dot, so "com.a.Main"
			// gives "com.a". A path with no dot throws.
			pos = activityPath.lastIndexOf('.');
			if (pos < 0) {
				throw new IllegalArgumentException();
			}
			packageBuffer.append(activityPath.substring(0, pos));
			activityNameBuffer.append(activityPath);
		}
		// The buffers stay filled even when the package turns out not to be installed.
		return isExistPackage(context, packageBuffer.toString());
	}
}
