/*
 * Splits an epoch-millisecond instant into date and time fields for a fixed offset in whole hours,
 * counts days between dates, and formats the fields as digit strings. setTime shifts the instant
 * by gmt hours, splits it into a day count and milliseconds of the day, finds the year in a
 * cumulative table of days since 1970 and then the month in a cumulative month table. The public
 * fields reflect only the last setTime call; setGmt and the gmt-only constructor do not recompute
 * them.
 */
package com.ixrorio.hsp.util;

import java.util.Calendar;

public class SimpleCalendar {
	/**
	 * Written by setTime; all stay 0 until setTime is first called.
	 */
	public int year ;
	public int month ;
	public int date ;
	public int hour ;
	public int minute ;
	public int second ;
	public int milliSecond ;
	
	/**
	 * The instant exactly as passed to setTime, without the offset applied.
	 */
	private long time ;
	private int gmt = 9 ;
	private final static int GMT_KOREA = 9;
	/**
	 * Entry i is the day count from 1970 to the start of year 1971+i: 365, then 730, then 1096
	 * after the 366-day 1972; the 60 entries end at the start of 2030.
	 */
	private static final int [] DATES_AFTER_1970 = {    365,    730,    1096,   1461,   1826,   2191,   2557,   2922,   3287,   3652,
                                                         4018,   4383,   4748,   5113,   5479,   5844,   6209,   6574,   6940,   7305,
                                                         7670,   8035,   8401,   8766,   9131,   9496,   9862,   10227,  10592,  10957,
                                                         11322,  11687,  12052,  12417,  12783,  13148,  13513,  13878,  14244,  14609,
                                                         14974,  15339,  15705,  16070,  16435,  16800,  17166,  17531,  17896,  18261,
                                                         18627,  18992,  19357,  19722,  20088,  20453,  20818,  21183,  21549,  21914};
    /**
     * Cumulative days through the end of month k in a 365-day year; index 0 stays 0 so the month -
     * 1 lookup works for January. DATES_MONTH_LEAF is one higher from February on.
     */
    private final static int [] DATES_MONTH  = new int[13] ;
    private final static int [] DATES_MONTH_LEAF  = new int[13] ;
    static{
    	DATES_MONTH[1] = 31 ;
    	DATES_MONTH[2] = 59 ;
    	DATES_MONTH[3] = 90 ;
    	DATES_MONTH[4] = 120 ;
    	DATES_MONTH[5] = 151 ;
    	DATES_MONTH[6] = 181 ;
    	DATES_MONTH[7] = 212 ;
    	DATES_MONTH[8] = 243 ;
    	DATES_MONTH[9] = 273 ;
    	DATES_MONTH[10] = 304 ;
    	DATES_MONTH[11] = 334 ;
    	DATES_MONTH[12] = 365 ;
    	
    	DATES_MONTH_LEAF[1] = 31 ;
    	DATES_MONTH_LEAF[2] = 60 ;
    	DATES_MONTH_LEAF[3] = 91 ;
    	DATES_MONTH_LEAF[4] = 121 ;
    	DATES_MONTH_LEAF[5] = 152 ;
    	DATES_MONTH_LEAF[6] = 182 ;
    	DATES_MONTH_LEAF[7] = 213 ;
    	DATES_MONTH_LEAF[8] = 244 ;
    	DATES_MONTH_LEAF[9] = 274 ;
    	DATES_MONTH_LEAF[10] = 305 ;
    	DATES_MONTH_LEAF[11] = 335 ;
    	DATES_MONTH_LEAF[12] = 366 ;
    }
    private static final int MILLISECONDS_PER_HOUR = 1000 * 60 * 60 ;
    
    public SimpleCalendar(){}
    public SimpleCalendar(int gmt){this.gmt = gmt ;}
    public SimpleCalendar(int gmt, long time){
    	this.gmt = gmt ;
    	setTime(time) ;
    }
    
    public long getTime() {
    	return time;
    }

    public void setTime() {
    	setTime(System.currentTimeMillis()) ;
    }
    
    public void setTime(long time) {
    	this.time = time ;
    	// Shifting first makes the day split happen in local time: with gmt 9, an instant at 15:00
    	// UTC lands at 00:00 the next day.
    	long tmpTime = time + (gmt * MILLISECONDS_PER_HOUR) ;
    	long tmpDates = tmpTime / 86400000L ;
    	long tmpSecond = tmpTime % 86400000L ;
    	// No year exceeds 366 days, so this quotient can only fall short of the year, within the
    	// table's span by one at most, which the next comparison corrects. Trace: tmpDates 10958
    	// gives 29 + 1970 = 1999, and DATES_AFTER_1970[29] = 10957 <= 10957 raises it to 2000,
    	// leaving 1 after the subtraction. Both lookups must stay inside the 60 entries or an
    	// ArrayIndexOutOfBoundsException is thrown.
    	int beforeDate = (int)(tmpDates / 366L) + 1970 ;
    	if (DATES_AFTER_1970[beforeDate - 1970] <= (tmpDates - 1L)) beforeDate++ ;
    	year = beforeDate ;
    	tmpDates -= (long)DATES_AFTER_1970[year - 1971] ;

    	boolean leaf = isLeafYear(year) ;
    	if (leaf) {
    		for (int k = 1; k <= 12; k++) {
    			// The first month whose cumulative end reaches the day count wins; day 60 of a
    			// leap year stops at k 2 and gives date 60 - 31 = 29.
    			if (tmpDates <= DATES_MONTH_LEAF[k]) {
    				month = k ;
    				break ;
    			}
    		}
    		date = (int)tmpDates - DATES_MONTH_LEAF[month - 1] ;
    	} else {
    		for (int k = 1; k <= 12; k++) {
    			if (tmpDates <= DATES_MONTH[k]) {
    				month = k ;
    				break ;
    			}
    		}
    		date = (int)tmpDates - DATES_MONTH[month - 1] ;
    	}
    	// Example: 45296789 ms into the day gives hour 12, minute 34, second 56, milliSecond 789.
    	hour = (int)tmpSecond / MILLISECONDS_PER_HOUR ;
    	minute = (int)(tmpSecond % MILLISECONDS_PER_HOUR) / 60000 ;
    	second = (int)(tmpSecond % 60000) / 1000 ;
    	milliSecond = (int)tmpSecond % 1000 ;
    }
    public int getGmt() {
    	return gmt;
    }
    /**
     * Fields keep the old offset until setTime is called again.
     */
    public void setGmt(int gmt) {
    	this.gmt = gmt;
    }
    public static SimpleCalendar getInstance(){
    	// getRawOffset excludes daylight saving, and integer division drops any partial hour, so a
    	// +5:30 zone gives 5.
    	int gmt = (Calendar.getInstance().getTimeZone().getRawOffset() / MILLISECONDS_PER_HOUR );
    	return new SimpleCalendar(gmt,System.currentTimeMillis() ) ;
    }
    public static SimpleCalendar getInstance(int gmt){
    	return new SimpleCalendar(gmt,System.currentTimeMillis() ) ;
    }
    
    /**
     * Sums the days left in the first year, the 1-based ordinal in the second year and every full
     * year between. Example: 2023-12-31 to 2024-01-01 gives 0 + 1 = 1. A second year earlier than
     * the first returns -1.
     */
    public static int howManyDays(int firstYear, int firstMonth, int firstDate, int secondYear, int secondMonth, int secondDate) {
    	int theResult = -1 ;
    	if (secondYear == firstYear) {
    		theResult = howManyDays(firstYear, firstMonth, firstDate, secondMonth, secondDate) ;
    	} else if (secondYear == firstYear + 1) {
    		theResult = SimpleCalendar.getRemainDay(firstYear, firstMonth, firstDate) + SimpleCalendar.getNthDay(secondYear, secondMonth, secondDate) ;
    	} else if (secondYear > firstYear + 1) {
    		theResult = SimpleCalendar.getRemainDay(firstYear, firstMonth, firstDate) + SimpleCalendar.getNthDay(secondYear, secondMonth, secondDate) ;
    		for (int k = firstYear + 1; k < secondYear; k++) {
    			boolean b = SimpleCalendar.isLeafYear(k) ;
    			theResult += b ? 366 : 365 ;
    		}
    	}
    	return theResult ;
    }
    /**
     * Same-month results may be negative; an earlier second month returns -1. Example: 2023,
     * January 30 to March 2 gives 31 - 30 + 2 = 3, plus 28 for February, 31.
     */
    private static int howManyDays(int year, int firstMonth, int firstDate, int secondMonth, int secondDate) {
    	int theResult = -1 ;
    	if (secondMonth == firstMonth) {
    		theResult = secondDate - firstDate ;
    	} else if (secondMonth == firstMonth + 1) {
    		theResult = SimpleCalendar.getLastDay(year, firstMonth) - firstDate + secondDate ;
    	} else if (secondMonth > firstMonth + 1) {
    		theResult = SimpleCalendar.getLastDay(year, firstMonth) - firstDate + secondDate ;
    		for (int k = firstMonth + 1; k < secondMonth; k++) {
    			theResult += SimpleCalendar.getLastDay(year, k) ;
    		}
    	}
    	return theResult ;
    }
    /**
     * Days after the given date to year end, so December 31 gives 0; getNthDay below is 1-based,
     * so January 1 gives 1.
     */
    private static int getRemainDay(int year, int month, int date) {
    	int t = SimpleCalendar.getLastDay(year, month) ;
    	t -= date ;
    	for (int k = month + 1; k <= 12; k++) {
    		t += SimpleCalendar.getLastDay(year, k) ;
    	}
    	return t ;
    }
    
    private static int getNthDay(int year, int month, int date) {
    	int t = 0 ;
    	boolean b = SimpleCalendar.isLeafYear(year) ;
    	if (b) {
    		t += DATES_MONTH_LEAF[month - 1] ;
    	} else {
    		t += DATES_MONTH[month - 1] ;
    	}
    	t += date ;
    	return t ;
    }
    
    /**
     * Returns -1 for a month outside 1 to 12.
     */
    private static int getLastDay(int year, int month) {
    	int k = -1 ;
    	switch (month) {
    		case 1:
    		case 3:
    		case 5:
    		case 7:
    		case 8:
    		case 10:
    		case 12:
    			k = 31 ;
    			break ;
    		case 2:
    			k = isLeafYear(year) ? 29 : 28 ;
    			break ;
    		case 4:
    		case 6:
    		case 9:
    		case 11:
    			k = 30 ;
    			break ;
    	}
    	return k ;
    }
    
    private static boolean isLeafYear(int year) {
    	// Divisibility by 4 alone decides; across 1970 to 2029 that agrees with the Gregorian
    	// rule, 2000 included.
    	boolean theResult = year % 4 == 0 ;
    	return theResult ;
    }
    @Override
    public String toString(){
        // Produces yyyyMMddHHmmssSSS with zero-padded fields; the year is not padded, giving 17
        // characters for a four-digit year.
        StringBuilder timestamp = new StringBuilder(18);
        timestamp.append(year);
        if(month < 10){
        	timestamp.append('0');
        }
        timestamp.append(month);
        if(date < 10){
        	timestamp.append('0');
        }
        timestamp.append(date) ;
        if(hour < 10){
        	timestamp.append('0');
        }
        timestamp.append(hour);
        if(minute < 10){
        	timestamp.append('0');
        }
        timestamp.append(minute);
        if(second < 10){
        	timestamp.append('0');
        }
        timestamp.append(second);
        if(milliSecond < 100){
        	timestamp.append('0');
        }
        if(milliSecond < 10){
        	timestamp.append('0');
        }
        timestamp.append(milliSecond);
        return timestamp.toString() ;
    }
    /**
     * Same layout cut after the hour; toString12 and toString14 extend it to minutes and seconds.
     */
    public String toString10() {
        StringBuilder timestamp = new StringBuilder(11);
        timestamp.append(year);
        if(month < 10){
        	timestamp.append('0');
        }
        timestamp.append(month);
        if(date < 10){
        	timestamp.append('0');
        }
        timestamp.append(date) ;
        if(hour < 10){
        	timestamp.append('0');
        }
        timestamp.append(hour);
        return timestamp.toString() ;
	}
    
	public String toString12() {
	    StringBuilder timestamp = new StringBuilder(13);
	    timestamp.append(year);
	    if(month < 10){
	    	timestamp.append('0');
	    }
	    timestamp.append(month);
	    if(date < 10){
	    	timestamp.append('0');
	    }
	    timestamp.append(date) ;
	    if(hour < 10){
	    	timestamp.append('0');
	    }
	    timestamp.append(hour);
	    if(minute < 10){
	    	timestamp.append('0');
	    }
	    timestamp.append(minute);
	    return timestamp.toString() ;
	}
	
    public String toString14() {
        StringBuilder timestamp = new StringBuilder(15);
        timestamp.append(year);
        if(month < 10){
        	timestamp.append('0');
        }
        timestamp.append(month);
        if(date < 10){
        	timestamp.append('0');
        }
        timestamp.append(date) ;
        if(hour < 10){
        	timestamp.append('0');
        }
        timestamp.append(hour);
        if(minute < 10){
        	timestamp.append('0');
        }
        timestamp.append(minute);
        if(second < 10){
        	timestamp.append('0');
        }
        timestamp.append(second);
        return timestamp.toString() ;
	}
	
	public String toString17() {
		return toString();
	}
	
    public static void main(String[] args) {
		System.out.println(SimpleCalendar.getInstance() ) ;
		System.out.println(Calendar.getInstance().toString()) ;
	}
}
