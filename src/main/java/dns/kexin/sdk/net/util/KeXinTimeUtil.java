/*
 * Gives a Calendar set to midnight at the start of today in the default time zone.
 */
package dns.kexin.sdk.net.util;

import java.util.Calendar;

public class KeXinTimeUtil {

	/**
	 * 今天零点，有效期早于它即为已过期
	 */
	public static Calendar getTimesmorningCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
