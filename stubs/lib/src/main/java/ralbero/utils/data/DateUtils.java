// Stand-in for the shared date helper library: formatting, parsing and day counts on
// "yyyy-MM-dd" style strings.
package ralbero.utils.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Year;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public final class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    /** The date as "yyyy-MM-dd"; null for null. */
    public static String dateToStr(Date date) {
        return dateToStr(date, DEFAULT_PATTERN);
    }

    /** The date in the given pattern; null for null. */
    public static String dateToStr(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Strict parse; throws ParseException when the text does not match the pattern. */
    public static Date parseToDate(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new ParseException("null date text", 0);
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        return f.parse(text.trim());
    }

    /** Like parseToDate, but gives null when the text does not parse. */
    public static Date strToDate(String text, String pattern) {
        try {
            return parseToDate(text, pattern);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole calendar days from the second date to the first (both "yyyy-MM-dd", time parts ignored). */
    public static long getDays(String end, String start) {
        return ChronoUnit.DAYS.between(day(start), day(end));
    }

    /** Same as getDays: days from the second date string to the first; negative when the first is earlier. */
    public static long disDay(String end, String start) {
        return getDays(end, start);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getNowDateString() {
        return LocalDate.now().toString();
    }

    /** Whether the year of a "yyyy-MM-dd" (or "yyyy...") string is a leap year. */
    public static boolean isLeapYear(String date) {
        return Year.isLeap(Integer.parseInt(date.trim().substring(0, 4)));
    }

    private static LocalDate day(String text) {
        return LocalDate.parse(text.trim().substring(0, 10));
    }
}
