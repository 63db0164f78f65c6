/*
 * Stateless static helpers that turn dates and timestamps into shifted calendars or text: a
 * shifted Calendar, a start-end label, a fixed-pattern date, and an elapsed time split into a
 * number and a localized unit. Each formatter is created per call.
 */
package me.melnedor.base.common;

import android.content.res.Resources;

import io.zenrezo.culleredo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.melnedor.base.ActivaPlayer;

public class TimeFormatter
{
    static {
        Locale locale = Locale.US;
    }
    
    /**
     * Returns a new Calendar in the default zone and locale and leaves date unchanged;
     * Calendar.add rolls larger fields, so adding 1 to DAY_OF_MONTH on the last day of a month
     * moves into the next month.
     */
    public static Calendar addToDate(final Date date, final int amount, final int field) {
        final Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(field, amount);
        return instance;
    }
    
    /**
     * The formatter and both calendars use the default time zone, so the same-day test agrees with
     * the printed dates. Each printed end is capitalized, since some locales write day names in
     * lower case.
     */
    public static final String formatDateRange(final long start, final long end, final Locale locale) {
        final DateFormat dateFormat = new SimpleDateFormat("EEEE dd, MMMM HH:mm", locale);
        final Date date = new Date(start);
        final Date date2 = new Date(end);
        final Calendar instance = Calendar.getInstance(locale);
        instance.setTime(date);
        final Calendar instance2 = Calendar.getInstance(locale);
        instance2.setTime(date2);
        final String startText = capitalize(dateFormat.format(date));
        String endText = capitalize(dateFormat.format(date2));
        // On the same day only the end time is shown
        if (instance.get(1) == instance2.get(1) && instance.get(6) == instance2.get(6)) {
            endText = new SimpleDateFormat("HH:mm", locale).format(date2);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(startText);
        sb.append(" - ");
        sb.append(endText);
        return sb.toString();
    }
    
    public static String formatDate(final Date date) {
        // Three y letters still print the full year in SimpleDateFormat; only exactly two truncate
        // it.
        return new SimpleDateFormat("dd/MM/yyy HH:mm", ActivaPlayer.locale).format(date);
    }
    
    /**
     * Divides the elapsed seconds by 60, 60, 24 and 30 in turn and returns at the first unit whose
     * count stays below its limit, using the singular unit only for a count of exactly 1. For
     * example, 90 s gives {"1", minute} and 50 hours gives {"2", days}, and anything from 30 days
     * up is counted in 30-day months. Division truncates, and a future timestamp gives negative
     * seconds, returned with the plural seconds unit.
     */
    public static final String[] elapsedTimeParts(final Resources resources, final long timestamp) {
        final long seconds = (System.currentTimeMillis() - timestamp) / 1000L;
        String unit;
        if (seconds == 1L) {
            unit = resources.getString(R.string.second);
        }
        else {
            unit = resources.getString(R.string.seconds);
        }
        if (seconds < 60L) {
            return new String[] { String.valueOf(seconds), unit };
        }
        final long minutes = seconds / 60L;
        if (minutes == 1L) {
            unit = resources.getString(R.string.minute);
        }
        else {
            unit = resources.getString(R.string.minutes);
        }
        if (minutes < 60L) {
            return new String[] { String.valueOf(minutes), unit };
        }
        final long hours = minutes / 60L;
        if (hours == 1L) {
            unit = resources.getString(R.string.hour);
        }
        else {
            unit = resources.getString(R.string.hours);
        }
        if (hours < 24L) {
            return new String[] { String.valueOf(hours), unit };
        }
        final long days = hours / 24L;
        if (days == 1L) {
            unit = resources.getString(R.string.day);
        }
        else {
            unit = resources.getString(R.string.days);
        }
        if (days < 30L) {
            return new String[] { String.valueOf(days), unit };
        }
        final long months = days / 30L;
        if (months == 1L) {
            unit = resources.getString(R.string.month);
        }
        else {
            unit = resources.getString(R.string.months);
        }
        return new String[] { String.valueOf(months), unit };
    }
    
    /**
     * charAt(0) throws on an empty string; only the first character changes, so the rest keeps its
     * case.
     */
    public static String capitalize(final String s) {
        final StringBuilder sb = new StringBuilder();
        sb.append(Character.toUpperCase(s.charAt(0)));
        sb.append(s.substring(1));
        return sb.toString();
    }
}
