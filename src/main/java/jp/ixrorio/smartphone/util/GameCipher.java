/*
 * Static helpers for uppercase-hex MD5 strings and for AES with a key taken from a string's UTF-8
 * bytes. The combined form prefixes a 20-byte digest, built from two SHA-1 passes keyed by macKey,
 * to the data before encrypting. decryptByAESAndHash reverses it: it decrypts, splits off the
 * digest, recomputes it over the rest and throws if the two differ, so both sides need the same
 * key and macKey.
 */
package jp.ixrorio.smartphone.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GameCipher {

	/**
	 * MD5文字列チェック
	 * @param srcMd5
	 * @param srcData
	 * @return
	 */
	public static boolean checkMd5(String srcMd5, String srcData) {
		String md5 = calcMd5(srcData);
		// calcMd5 yields uppercase hex or null, so a lowercase expected string, or MD5 being
		// unavailable, gives false.
		boolean result = srcMd5.equals(md5);
		return result;
	}

	/**
	 * MD5文字列算出
	 * @param src
	 * @return
	 */
	public static String calcMd5(String src) {

		String md5 = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			md5 = null;
			return md5;
		}

		// getBytes uses the platform default charset, so non-ASCII text can hash differently where
		// that charset differs.
		md.update(src.getBytes());
		md5 = byteToString(md.digest());
		return md5;
	}



	/**
	 * 暗号化とハッシュ生成を同時に行なう
	 *
	 * @param srcData
	 * @param key
	 * @param macKey
	 * @return
	 * @throws Exception
	 */
	public static byte[] encryptByAESAndHash(
			byte[] srcData, String key, String macKey)
			throws Exception {

		// ハッシュ計算
		byte[] hash = getHash(srcData, macKey);

		// 配列を合体
		byte[] temp = new byte[hash.length + srcData.length];
		// The layout is digest then data, which decryptByAESAndHash relies on when it splits.
		System.arraycopy(hash, 0, temp, 0, hash.length);
		System.arraycopy(srcData, 0, temp, hash.length, srcData.length);

		// 暗号化して返す
		byte[] result = encryptByAES(temp, key);

		return result;
	}

	/**
	 * 復号化とハッシュチェックを同時に行なう
	 *
	 * @param encryptData
	 * @param key
	 * @param macKey
	 * @return
	 * @throws Exception
	 */
	public static byte[] decryptByAESAndHash(
			byte[] encryptData, String key, String macKey)
			throws Exception{

		byte[] temp = decryptByAES(encryptData, key);

		// ハッシュと本来のデータに分けて格納
		int hashLength = getHashLength();
		// If the decrypted data is shorter than the digest, bodyLength is negative and the
		// allocation throws NegativeArraySizeException.
		int bodyLength = temp.length - hashLength;
		byte[] hash = new byte[hashLength];
		byte[] body = new byte[bodyLength];
		System.arraycopy(temp, 0, hash, 0, hashLength);
		System.arraycopy(temp, hashLength, body, 0, bodyLength);

		byte[] hash2 = getHash(body, macKey);

		boolean valid = MessageDigest.isEqual(hash2, hash);

		if (valid == false) {
			throw new Exception("hash check error");
		}

		return body;

	}

	/**
	 * ハッシュ生成
	 *
	 * @param srcData
	 * @param macKey
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 */

	private static byte[] getHash(byte[] srcData, String macKey)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {

		byte[] macKeyBytes = macKey.getBytes("UTF8");
		int macKeyBytesLen = macKeyBytes.length;
		byte[] spaceData = new String(" ").getBytes("UTF8");
		int spaceDataLen = spaceData.length;

		// The first pass hashes macKey bytes, one space byte, then the data; macKey "k" with data
		// "ab" hashes the bytes of "k ab".
		byte[] tmp = new byte[macKeyBytesLen + spaceDataLen + srcData.length];
		System.arraycopy(macKeyBytes, 0, tmp, 0, macKeyBytesLen);
		System.arraycopy(spaceData, 0, tmp, macKeyBytesLen, spaceDataLen);
		System.arraycopy(srcData, 0, tmp, macKeyBytesLen + spaceDataLen,
				srcData.length);

		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(tmp);

		// digest() resets md, so the same instance computes the second SHA-1 over macKey bytes
		// followed by the first digest.
		tmp = md.digest();

		byte[] digestData = new byte[macKeyBytesLen + md.getDigestLength()];
		System.arraycopy(macKeyBytes, 0, digestData, 0, macKeyBytesLen);
		System.arraycopy(tmp, 0, digestData, macKeyBytesLen,
				md.getDigestLength());
		md.update(digestData);

		byte[] result = md.digest();

		return result;

	}

	/**
	 * ハッシュ長取得
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	private static int getHashLength() throws NoSuchAlgorithmException {
		int result = 0;
		// SHA-1 output is 20 bytes, the size getHash returns.
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		result = md.getDigestLength();
		return result;
	}

	public static byte[] encryptByAES(byte[] srcData, String key)
			throws Exception {

		// The key's UTF-8 bytes become the AES key, so they must be 16, 24 or 32 bytes long or
		// init throws.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(
				Cipher.ENCRYPT_MODE,
				new SecretKeySpec(key.getBytes("UTF-8"), "AES"));

		byte[] result = cipher.doFinal(srcData);

		return result;
	}

	public static byte[] decryptByAES(byte[] srcData, String key)
			throws Exception {

		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(
				Cipher.DECRYPT_MODE,
				new SecretKeySpec(key.getBytes("UTF-8"), "AES"));

		byte[] result = cipher.doFinal(srcData);

		return result;
	}



	private static String byteToString(byte[] data) {
		final StringBuilder sbuilder = new StringBuilder();
		final int length = data.length;

		for (int i = 0; i < length; i++) {
			// Masking after the shift handles negative bytes: -1 (0xFF) >> 4 is -1, and & 0x0f
			// gives 15, written f and later uppercased to F.
			sbuilder.append(Character.forDigit((data[i] >> 4) & 0x0f, 16));
			sbuilder.append(Character.forDigit((data[i]) & 0x0f, 16));
		}
		return sbuilder.toString().toUpperCase();
	}


}
