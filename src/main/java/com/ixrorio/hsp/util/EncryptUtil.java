package com.ixrorio.hsp.util;

import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;

/**
 * One-way device ids and the masked form of phone numbers that the platform sends instead of
 * the plain values.
 */
public class EncryptUtil {
	private static final int MASK_ROTATION = 13;

	/** SHA-1 of the device values folded into 20 hex characters. */
	public static String getUdid(String deviceValues) {
		return DeviceInfoUtil.encryptByteArrayTo20Chars(deviceValues.getBytes());
	}

	/**
	 * The national number (digits without the leading trunk 0) with its 32 bits rotated; 0 when
	 * there are no digits. unmaskPhoneNumber gives back "0" and the digits.
	 */
	public static int maskPhoneNumber(String phoneNumber) {
		String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "").replaceFirst("^0", "");
		long national = digits.length() == 0 ? 0 : Long.parseLong(digits);
		return Integer.rotateLeft((int) national, MASK_ROTATION);
	}

	public static String unmaskPhoneNumber(int maskedPhoneNumber, String locale) {
		return "0" + Integer.toUnsignedLong(Integer.rotateRight(maskedPhoneNumber, MASK_ROTATION));
	}
}
