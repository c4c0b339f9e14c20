/*
 * Record for one event row, with the start and end kept as text. isEventOpen parses both with the
 * pattern MasterData uses when it filters events, and reports whether the current time lies within
 * that range.
 */
package jp.co.ixrorio.darts.datas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MasterDataEvent {
	public int				m_nNo;
	public String			m_szName = "";
	public String			m_szStartDate = "";
	public String			m_szEndDate = "";
	public String			m_szMainBanner = "";
	public String			m_szBanner = "";
	
	public boolean isEventOpen() {
		Date    nowDate   = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.US);
		Date startDate;
		try {
			startDate = sdf.parse(m_szStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		Date endDate;
		try {
			endDate   = sdf.parse(m_szEndDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		// Both bounds are inclusive. An event MasterData kept because it has not started yet
		// returns false here until its start time, and an unparsable date also returns false.
		boolean	bEndFlag = (startDate.compareTo(nowDate) <= 0 && endDate.compareTo(nowDate) >= 0);

		return bEndFlag;
	}
}
