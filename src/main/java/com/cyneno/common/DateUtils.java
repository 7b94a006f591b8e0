/*
 * Converts between epoch-millisecond timestamps held as strings and text in several fixed
 * patterns, and names the weekday of a moment. No fields are kept and every formatter is built
 * inside its call, so calls share no state. The parse methods return the millisecond value as a
 * decimal string, or null when parsing fails. Most format methods take a numeric string and let
 * Long.valueOf throw NumberFormatException when it is not one. The weekday helpers map
 * Calendar.DAY_OF_WEEK (1 is Sunday through 7 is Saturday, in the default time zone) to Chinese
 * names, either in the short 周 form or the 星期 form.
 */
package com.cyneno.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 获取当前日期时间
	 * 
	 * @return
	 */
	public static String getNowDateTime() {
		// Uses the default locale, while the parse methods below fix Locale.CHINA.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return formatter.format(new Date());
	}

	/**
	 * datetime格式化成时间戳xxxxx 格式 xxxx年xx月xx日xx时xx分xx秒
	 * 
	 * @param datetime
	 * @return
	 */
	public static String parseChineseDateTime(String datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
		String timestamp = null;
		// Any failure, including null or text that does not match the pattern, is caught here and
		// leaves the result null, so callers must check for null.
		try {
			// Matching text becomes its epoch milliseconds in the default time zone, rendered as a
			// decimal string.
			timestamp = String.valueOf(formatter.parse(datetime).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * 获取当前月日 格式 MM月dd日
	 * 
	 * @return
	 */
	public static String getNowMonthDay() {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		return formatter.format(new Date());
	}

	/**
	 * 获取当前日期时间 格式 yyyy-MM-dd-HH-mm-ss
	 * 
	 * @return
	 */
	public static String getNowDashedTimestamp() {

		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
	}

	/**
	 * datetime格式化成时间戳xxxxx 格式 yyyy-MM-dd-HH-mm-ss
	 * 
	 * @param datetime
	 * @return
	 */
	public static String parseDashedDateTime(String datetime) {
		// Same null-on-failure contract as parseChineseDateTime, for the dashed pattern that
		// getNowDashedTimestamp produces.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
		String timestamp = null;
		try {
			timestamp = String.valueOf(formatter.parse(datetime).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * datetime 格式化成时间戳xxxxx
	 * 
	 * @param datetime
	 * @param pattern
	 * @return
	 */
	public static String parseDateWithPattern(String datetime, String pattern) {
		// An invalid pattern makes this constructor throw IllegalArgumentException outside the
		// try, so that case propagates instead of returning null.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
		String timestamp = null;
		try {
			timestamp = String.valueOf(formatter.parse(datetime).getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * 时间戳 格式成 xxxx年xx月xx日xx时xx分xx秒
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatChineseDateTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		// Long.valueOf throws NumberFormatException for null or non-numeric text; format(Object)
		// accepts the boxed Long and reads it as epoch milliseconds.
		Long longTimestamp = Long.valueOf(timestamp);
		return formatter.format(longTimestamp);
	}

	/**
	 * 将时间戳格式化为yyyy-MM-dd HH:mm:ss
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatDateTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 将时间戳格式化为yyyy年MM月dd日 HH:mm
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatChineseDateMinute(String timestamp) {
		// The output has two spaces between the date and the time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 将时间戳格式化为yyyy/MM/dd,HH:mm
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatSlashDateMinute(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd,HH:mm");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}
	public static String formatSlashDate(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	public static String formatHourMinute(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 将时间戳格式化为yyyyMMdd HH:mm
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatCompactDateMinute(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 将时间戳格式化为yyyy-MM-dd HH:mm
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatDateMinute(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 将时间戳格式化为 MM月dd日  周x  HH:mm
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatMonthDayWeekday(long timestamp) {
		// '#' is not a pattern letter, so SimpleDateFormat copies it through literally and it
		// serves as a placeholder; a Monday at 09:05 gives "MM月dd日  周一  09:05" with month and day
		// filled in.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日  #  HH:mm");
		
		String chineseWeekday = getChineseWeekday(timestamp);
		String result = formatter.format(new Date(timestamp)).replaceAll("#", chineseWeekday);
		return result;
	}

	/**
	 * The trailing null is reached only for a DAY_OF_WEEK value outside 1 to 7.
	 */
	private static String getChineseWeekday(long time) {
		Calendar calendar = Calendar.getInstance();
		Date d = new Date(time);
		calendar.setTime(d);
		// 获取时间是星期几
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		if (day == 1) {
			return "周日";
		} else if (day == 2) {
			return "周一";
		} else if (day == 3) {
			return "周二";
		} else if (day == 4) {
			return "周三";
		} else if (day == 5) {
			return "周四";
		} else if (day == 6) {
			return "周五";
		} else if (day == 7) {
			return "周六";
		}
		return null;
	}

	/**
	 * 格式化时间戳xxxxxx 格式为 yyyy-MM-dd-HH-mm-ss
	 * 
	 * @param timestamp
	 * 
	 * @return
	 * 
	 */
	public String formatDashedDateTime(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 将时间戳格式化为yyyy-MM-dd
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatDashDate(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		long datetime = Long.valueOf(timestamp);
		return formatter.format(new Date(datetime));
	}

	/**
	 * 时间戳格式化为年月日、时分秒
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String[] formatChineseDateParts(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		long datetime = Long.valueOf(timestamp);
		// Splitting on any of the six unit characters yields six strings: year, month, day, hour,
		// minute and second; String.split drops the empty piece after the final 秒.
		return formatter.format(new Date(datetime)).split("[年月日时分秒]");
	}

	/**
	 * 时间戳根据自定义格式 格式化
	 * 
	 * @param timestamp
	 * @param pattern
	 * @return
	 */
	public static String formatMillisWithPattern(String timestamp, String pattern) {
		Date d = new Date(Long.valueOf(timestamp));
		DateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(d);
	}

	/**
	 * 将日期值拆分为年月日、时分秒
	 * 
	 * @param datetime
	 * @return
	 */
	public String[] splitDateParts(String datetime) {
		// Also an instance method; text in the 年月日时分秒 form splits into the same six parts as
		// formatChineseDateParts.
		return datetime.split("[年月日时分秒]");
	}

	/**
	 * 格式化秒级时间戳，并返回时间戳对应着星期几 格式xxxx年xx月xx日xx时xx分xx秒
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String getChineseWeekdayOfTimestamp(String timestamp) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

		long datetime = Long.valueOf(timestamp);
		// The input is seconds, not milliseconds, and it must fit in an int or Integer.parseInt
		// throws NumberFormatException.
		int i = Integer.parseInt(timestamp);
		long b = 1000;
		// Multiplying by the long 1000 widens the product to long, so "1700000000" becomes
		// 1700000000000 ms with no int overflow.
		String str = formatter.format(new Date(i * b));

		int dayOfWeek = 0;
		try {
			// Parsing the formatted text back gives a Date at whole-second precision for the
			// Calendar lookup; if that fails, dayOfWeek stays 0 and the method returns null.
			Date date = formatter.parse(str);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		switch (dayOfWeek) {
		case 1:
			return "星期日";
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";
		}
		return null;
	}

	/**
	 * 按自定义格式格式化秒级时间戳，并附加对应的星期几
	 * 
	 * @param timestamp
	 * @param pattern
	 * @return
	 */
	public static String formatTimestampWithWeekday(String timestamp, String pattern) {
		// Appending "000" turns seconds into milliseconds as text, so "1700000000" becomes
		// "1700000000000", which both callees read as epoch millis; two spaces join the formatted
		// date and the weekday.
		return formatMillisWithPattern(timestamp + "000", pattern) + "  " + getWeekdayOfDashedTimestamp(timestamp + "000");
	}

	/**
	 * 
	 * 返回时间戳对应着星期几
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String getWeekdayOfDashedTimestamp(String timestamp) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		// The input is epoch milliseconds; format(Object) takes the Long directly, and the round
		// trip through the dashed pattern gives the Date used for the weekday.
		String str = formatter.format(Long.valueOf(timestamp));
		int dayOfWeek = 0;
		try {
			Date date = formatter.parse(str);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// A dayOfWeek still 0 after a failed parse matches no case and yields null.
		switch (dayOfWeek) {
		case 1:
			return "星期日";
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";
		}
		return null;
	}

	public static String getNowDateMinute() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * Takes text already in the 年月日时分秒 form rather than a timestamp; text that does not parse
	 * returns null.
	 */
	public String getChineseWeekdayOfDateTime(String datetime) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");

		int dayOfWeek = 0;
		try {
			Date date = formatter.parse(datetime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		switch (dayOfWeek) {
		case 1:
			return "星期日";
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";
		}
		return null;
	}

	/**
	 * Same lookup as above, for text in the dashed yyyy-MM-dd-HH-mm-ss form.
	 */
	public String getWeekdayOfDashedDateTime(String datetime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		int dayOfWeek = 0;
		try {
			Date date = formatter.parse(datetime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		switch (dayOfWeek) {
		case 1:
			return "星期日";
		case 2:
			return "星期一";
		case 3:
			return "星期二";
		case 4:
			return "星期三";
		case 5:
			return "星期四";
		case 6:
			return "星期五";
		case 7:
			return "星期六";
		}
		return null;
	}

}
