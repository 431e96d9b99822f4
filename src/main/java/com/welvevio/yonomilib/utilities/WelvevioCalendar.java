package com.welvevio.yonomilib.utilities;

import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.kotlin.dal.RetroService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.chrono.ChronoZonedDateTime;

public class WelvevioCalendar {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String APP_DATE_FORMAT = "MMMM dd, yyyy";

	@Deprecated
	public static final String TIMESTAMP_FORMAT = "hh:mm aa";

	/**
	 * 24 h × 60 min × 60 s × 1000 ms = 86,400,000. The modulo in newGetTimeStampFromInt wraps
	 * values into this range.
	 */
	public static final int MS_IN_AN_EPOCH_DAY = 	86400000;

	public static final String DATETIMEFORMAT_TIMESTAMP_FORMAT = "hh:mm a";


	/**
	 * Used by newGetTimeStampFromInt for output and by timeValueToUTC for parsing, so input
	 * strings must follow the same "hh:mm a" pattern: a 12-hour clock with an AM/PM marker.
	 */
	private static final DateTimeFormatter formatter;
	static
	{
		DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
		builder.parseCaseInsensitive();
		builder.appendPattern(DATETIMEFORMAT_TIMESTAMP_FORMAT);
		formatter = builder.toFormatter();
	}

	/**
	 * Convert a String of comma separated dates to an ArrayList of strings
	 */
	public static ArrayList<String> convertJsonToListDates(String dateObjectStr){
		// If nothing is left after stripping, the result is a one-element list holding "". split
		// drops the empty pieces after a trailing comma.
		dateObjectStr = dateObjectStr.replaceAll(WelvevioParameter.Companion.getDatesRegex().toString(), "");
		String[] array = dateObjectStr.split(",");
		return new ArrayList<String>(Arrays.asList(array));
	}

	/**
	 * Convert a list of dates to a json array of strings
	 */
	public static String convertListDateStringsToJson(List<String> selectedDates) {
		return RetroService.Companion.convertObjectToJsonString(selectedDates);
	}

	/**
	 * Convert a specific date String in the format supported by this class (yyyy-MM-dd) to a calendar object
	 */
	public static Calendar getCalendarFromDateString(String dateString){
		Calendar toReturn = Calendar.getInstance();
		// Each call makes a new SimpleDateFormat because instances aren't thread-safe. Parsing is
		// lenient, so a month of 13 rolls into the next year instead of returning null.
		SimpleDateFormat isoDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		try {
			toReturn.setTime(isoDateFormat.parse(dateString));
		} catch (ParseException e) {
			return null;
		}
		return toReturn;
	}

	/**
	 * Convert a specific date (based on a calendar) to a String of format  yyyy-MM-dd
	 */
	public static String getDateStringFromCalendar(Calendar aDate){
		SimpleDateFormat isoDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		return isoDateFormat.format(aDate.getTime());
	}


	/**
	 * Get a DateFormat that only takes into account the hour and minute
	 */
	public static SimpleDateFormat getHourMinFormat(){
		return getNewSimpleDateFormat(TIMESTAMP_FORMAT);
	}

	/**
	 * Get a calendar instance from a date object
	 */
	public static Calendar getInstance(Date date){
		// setTime fixes the instant. Switching to the default zone afterwards only changes which
		// fields get() reports, not the instant.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		cal.setTime(date);
		cal.setTimeZone(TimeZone.getDefault());
		return cal;
	}

	/**
	 * Get a new SimpleDateFormat instance with the designated pattern
	 */
	public static SimpleDateFormat getNewSimpleDateFormat(String pattern){
		return  new SimpleDateFormat(pattern, Locale.getDefault());
	}

	/**
	 * Gets a human readable date string (ex. January 01, 2016)
	 */
	public static String getReadableDateStringFromCalendar(Calendar mCalendarObject){
		// A null calendar gives an empty string, not an exception. Month names follow the default
		// locale.
		if(mCalendarObject!=null) {
			SimpleDateFormat isoDateFormat = new SimpleDateFormat(APP_DATE_FORMAT, Locale.getDefault());
			return isoDateFormat.format(mCalendarObject.getTime());
		}
		else{
			return "";
		}
	}

	/**
	 * Get an instance of the calendar that is set to the start of the day
	 */
	public static Calendar getStartOfDayInstance(){
		// Midnight today in the default time zone. Millis are cleared too, so two results from the
		// same day compare equal.
		Calendar cal = getInstance();
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		return  cal;
	}

	/**
	 * Get an instance of the calendar for UTC
	 */
	public static Calendar getUTCInstance(){
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));
		return cal;
	}


	public static Calendar getInstance(){
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getDefault());
		return cal;
	}

	public static String newGetTimeStampFromInt(long timeValue, ZoneId localZone, LocalDate epochSource) {

		/**
		 * The purpose of this function is to get the equivalent local timestamp value of the input value in milli-seconds.
		 * Only the time within the day (modulo MS_IN_AN_EPOCH_DAY) is used; the day-start is the 0-th hour.
		 */

		Instant zoneOffset = epochSource.atStartOfDay(localZone).toInstant();

		boolean isDST = localZone.getRules().isDaylightSavings(zoneOffset);

		// When isDST is true, one hour (3,600,000 ms) is taken off. timeValueToUTC adds the same
		// hour back.
		long ti = isDST ? (timeValue - 3600000) : timeValue;

		// The double modulo keeps negative input in 0..86,399,999: -3,600,000 becomes 82,800,000,
		// which is 23:00.
		long millisOfDayUTC = (((ti % MS_IN_AN_EPOCH_DAY) + MS_IN_AN_EPOCH_DAY) % MS_IN_AN_EPOCH_DAY);

		// Integer division drops the leftover millis: 3,600,500 becomes 3,600 seconds.
		LocalTime parsedTime = LocalTime.ofSecondOfDay(millisOfDayUTC / 1000); // millis to seconds

		return ZonedDateTime.of(epochSource, parsedTime, ZoneId.of("UTC")).withZoneSameInstant(localZone).format(formatter);
	}

	/**
	 * The purpose of this function is to compute the number of milli-seconds since the 0-th hour of the day (UTC)
	 *
	 * Basically it parses user's time input into its hour and minute components
	 * and then assumes the 0-th hour is day start and calculates the milli-sec-value from the 0-th hour of the day.
	 * @param timeValueStr
	 * @param localZone
	 */
	public static long timeValueToUTC (String timeValueStr, ZoneId localZone, LocalDate epochSource){

		ChronoZonedDateTime dateTime = ZonedDateTime.of(epochSource, LocalTime.parse(timeValueStr, formatter), localZone).withZoneSameInstant(ZoneId.of("UTC"));

		// Multiplied by 86,400 seconds per day in long arithmetic.
		long daysBetweenEpochAndUTC = epochSource.toEpochDay() * (86400L);

		long numberOfSeconds = dateTime.toEpochSecond() - daysBetweenEpochAndUTC;

		Instant zoneOffset = epochSource.atStartOfDay(localZone).toInstant();
		boolean daylighting = localZone.getRules().isDaylightSavings(zoneOffset);

		long correctNumberOfSeconds = daylighting ? numberOfSeconds + 3600L : numberOfSeconds;

		// Wraps into 0..86,399 seconds, then scales to millis: -1,800 s becomes 84,600,000 ms.
		long negativeSafeModulo = (((correctNumberOfSeconds % 86400L) + 86400L) % 86400L) * 1000L;

		return negativeSafeModulo;
	}

}
