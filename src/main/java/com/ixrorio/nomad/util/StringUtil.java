package com.ixrorio.nomad.util;

import android.content.Context;

import com.nhncorp.ixrorio.android.util.AppUtil;
import com.nhncorp.ixrorio.android.util.DeviceInfoUtil;

public class StringUtil {

	/** Number units of four digits each, smallest first: 10^4, 10^8, 10^12, 10^16. */
	private static final String[] NUM_UNITS = { "nomad_base_msg_num_unit_10_thousand",
			"nomad_base_msg_num_unit_100_million", "nomad_base_msg_num_unit_trillion", "nomad_base_msg_num_unit_kyung" };

	/** The string resource of that name, formatted with the arguments ("" when there is none). */
	public static String getFormatString(Context context, String strName, Object... obj) {
		return AppUtil.getFormatString(context, strName, obj);
	}

	/** Whether the default locale's language is the given code. */
	public static boolean checkLocale(String placeCd) {
		return DeviceInfoUtil.checkLocale(placeCd);
	}

	/** Length in bytes, counting an ASCII character as one byte and any other as two. */
	public static int getTextByteLength(String text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += text.charAt(i) < 0x80 ? 1 : 2;
		}
		return length;
	}

	/** True when the text holds only white space, the full-width space included. */
	public static boolean isSpace(String text) {
		if (text == null) {
			return true;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes the whole part of a number in groups of four digits, each followed by its unit
	 * (12345678 gives "1234" + unit(10^4) + "5678"); groups that are zero are left out.
	 */
	public static String convertKORCurrency(Context context, double value) {
		long number = (long) Math.abs(value);
		StringBuilder sb = new StringBuilder();
		if (number < 10000) {
			sb.append(number);
		} else {
			for (int unit = NUM_UNITS.length; unit >= 0; unit--) {
				long group = (number / (long) Math.pow(10000, unit)) % (unit == NUM_UNITS.length ? Long.MAX_VALUE : 10000);
				if (group == 0) {
					continue;
				}
				sb.append(group);
				if (unit > 0) {
					sb.append(getFormatString(context, NUM_UNITS[unit - 1]));
				}
			}
		}
		return value < 0 ? "-" + sb : sb.toString();
	}
}
