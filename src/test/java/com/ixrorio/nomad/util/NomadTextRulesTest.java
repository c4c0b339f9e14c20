/*
 * Checks the text helpers the nomad screens use: time labels from yyyyMMddHHmmss strings, numbers
 * written in four-digit groups with their units, byte counts and space checks for input,
 * mobile-number patterns, and the initial consonants of Hangul text. Times are built relative to
 * the current clock, so the today and yesterday cases hold whenever the test runs.
 */
package com.ixrorio.nomad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text rules the nomad screens show and check input by. */
@RunWith(RobolectricTestRunner.class)
public class NomadTextRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Formats a moment the given number of days back at the given hour and minute, in the
	 * fourteen-digit form the helpers parse; the seconds come from the current time.
	 */
	private static String daysAgo(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(c.getTime());
	}

	@Test
	public void timesShowAsTimeOfDayTodayYesterdayWeekdayOrDate() {
		// A 12-hour clock: five past noon and half past midnight both show hour 12, told apart by
		// the afternoon and morning words.
		assertEquals("午後 12:05", NomadTimeUtil.getChattingTime(context, daysAgo(0, 12, 5)));
		assertEquals("午前 12:30", NomadTimeUtil.getChattingTime(context, daysAgo(0, 0, 30)));
		assertEquals("午前 9:07", NomadTimeUtil.getCommonTime(context, daysAgo(0, 9, 7), true));
		// With false, a time from today gives the word for today instead of the clock time.
		assertEquals("今日", NomadTimeUtil.getCommonTime(context, daysAgo(0, 9, 7), false));
		assertEquals("昨日", NomadTimeUtil.getCommonTime(context, daysAgo(1, 23, 59), true));
		String threeDays = daysAgo(3, 10, 0);
		assertTrue(NomadTimeUtil.getCommonTime(context, threeDays, true).endsWith("曜日"));
		String old = daysAgo(30, 10, 0);
		// Older times show as year.month.day, taken straight from the digits of the string.
		assertEquals(old.substring(0, 4) + "." + old.substring(4, 6) + "." + old.substring(6, 8), NomadTimeUtil.getCommonTime(context, old, false));
		// Empty or unparsable input gives an empty string, not an error.
		assertEquals("", NomadTimeUtil.getCommonTime(context, "", false));
		assertEquals("", NomadTimeUtil.getChattingDay("not a time"));
	}

	@Test
	public void numbersAreWrittenInGroupsOfFourDigitsWithTheirUnits() {
		// 9999 stays plain, 10000 starts the first unit, and each further four digits take the
		// next unit. Empty groups are left out, as in 3兆5, and for -120000.7 the fraction is
		// dropped while the sign stays.
		assertEquals("9999", StringUtil.convertKORCurrency(context, 9999));
		assertEquals("1万", StringUtil.convertKORCurrency(context, 10000));
		assertEquals("1億2345万6789", StringUtil.convertKORCurrency(context, 123456789));
		assertEquals("3兆5", StringUtil.convertKORCurrency(context, 3000000000005d));
		assertEquals("-12万", StringUtil.convertKORCurrency(context, -120000.7));
	}

	@Test
	public void inputChecksCountBytesSpacesAndMobileNumbers() {
		assertEquals(3, StringUtil.getTextByteLength("abc"));
		// An ASCII letter counts one byte and each kana two, so a, あ and い give 5.
		assertEquals(5, StringUtil.getTextByteLength("aあい"));
		// Ideographic spaces, ASCII spaces and tabs all count as space, but any other character
		// makes the check fail.
		assertTrue(StringUtil.isSpace("\u3000 \t"));
		assertFalse(StringUtil.isSpace("\u3000a"));
		// Eleven or ten digits with a mobile prefix pass; a 02 prefix or hyphens fail.
		assertTrue(PatternRegexUtil.mobileRegularExpressionValidate("01012345678"));
		assertTrue(PatternRegexUtil.mobileRegularExpressionValidate("0111234567"));
		assertFalse(PatternRegexUtil.mobileRegularExpressionValidate("0212345678"));
		assertFalse(PatternRegexUtil.mobileRegularExpressionValidate("010-1234-5678"));
		assertTrue(PatternRegexUtil.mobileNumberMatching("019"));
		assertFalse(PatternRegexUtil.mobileNumberMatching("012"));
		// Hangul syllables become their initial consonants, and other characters pass through
		// unchanged.
		assertEquals("ㅎㄱabc", HangulUtils.getHangulInitialSound("한글abc"));
	}
}
