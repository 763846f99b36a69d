package me.beldavia.rest.client;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

	/**
	 * A new format each call, as SimpleDateFormat is not thread-safe.
	 */
	public static SimpleDateFormat getHttpDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}
}
