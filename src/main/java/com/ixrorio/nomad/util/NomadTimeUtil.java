package com.ixrorio.nomad.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Times ("yyyyMMddHHmmss", the server's times without separators) as the lists and the chat
 * show them. An empty or unreadable time shows as "".
 */
public class NomadTimeUtil {

	private static final String SERVER_FORMAT = "yyyyMMddHHmmss";

	private static final String[] WEEKDAYS = { "nomad_base_msg_time_sunday", "nomad_base_msg_time_monday",
			"nomad_base_msg_time_tuesday", "nomad_base_msg_time_wendesday", "nomad_base_msg_time_thursday",
			"nomad_base_msg_time_friday", "nomad_base_msg_time_saturday" };

	/**
	 * Today: the time of day when showTime, else "today"; yesterday: "yesterday"; up to six days
	 * back: the day of the week; before that: the date "yyyy.MM.dd".
	 */
	public static String getCommonTime(Context context, String time, boolean showTime) {
		Calendar when = parse(time);
		if (when == null) {
			return "";
		}
		int days = daysBefore(when);
		if (days == 0) {
			return showTime ? getChattingTime(context, time) : StringUtil.getFormatString(context, "nomad_base_msg_time_today");
		} else if (days == 1) {
			return StringUtil.getFormatString(context, "nomad_base_msg_time_yesterday");
		} else if (days < 7) {
			return StringUtil.getFormatString(context, WEEKDAYS[when.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]);
		}
		return getChattingDay(time);
	}

	/** The time of day: the AM/PM word and h:mm on the 12-hour clock (12:05 is PM 12:05). */
	public static String getChattingTime(Context context, String time) {
		Calendar when = parse(time);
		if (when == null) {
			return "";
		}
		String ampm = StringUtil.getFormatString(context,
				when.get(Calendar.AM_PM) == Calendar.AM ? "nomad_base_msg_time_am" : "nomad_base_msg_time_pm");
		int hour = when.get(Calendar.HOUR) == 0 ? 12 : when.get(Calendar.HOUR);
		return String.format(Locale.ENGLISH, "%s %d:%02d", ampm, hour, when.get(Calendar.MINUTE));
	}

	/** The date line of the chat: "yyyy.MM.dd". */
	public static String getChattingDay(String time) {
		Calendar when = parse(time);
		if (when == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(when.getTime());
	}

	private static Calendar parse(String time) {
		if (time == null || time.length() == 0) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(time));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/** Calendar days from the given day to today: 0 for today or later, at most 7. */
	private static int daysBefore(Calendar when) {
		Calendar day = (Calendar) when.clone();
		Calendar today = Calendar.getInstance();
		int days = 0;
		while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR)
				|| (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR))) {
			day.add(Calendar.DAY_OF_YEAR, 1);
			if (++days >= 7) {
				break;
			}
		}
		return days;
	}
}
