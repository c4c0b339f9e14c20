/*
 * Checks that howManyDays counts the leap day of 2000, both across that month's end and across a
 * whole year.
 */
package com.ixrorio.hsp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SimpleCalendarTest {

	@Test
	public void dayCountsTakeFebruary29In2000() {
		assertEquals(2, SimpleCalendar.howManyDays(2000, 2, 28, 2000, 3, 1));
		assertEquals(367, SimpleCalendar.howManyDays(1999, 12, 31, 2001, 1, 1));
	}
}
