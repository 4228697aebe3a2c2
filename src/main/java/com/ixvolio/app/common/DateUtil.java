package com.ixvolio.app.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting helpers.
 */
public class DateUtil {

	/** The calendar day of a time in milliseconds, as yyyy-MM-dd. */
	public static String timestampToYMDay(long time) {
		// Uses the device's time zone, with a new format on each call because SimpleDateFormat
		// isn't thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
