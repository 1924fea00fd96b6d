package app.honeydew.com.engage;

import android.content.Context;

import app.honeydew.com.engage.Models.Enums;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Utility class used to house common functions used throughout the app
 */
public class Util {

    /**
     * Load a raw resource
     * @param context Application context object
     * @param rawResourceId Resource ID
     * @return Loaded data
     */
    public static String loadRawResource(Context context, int rawResourceId) {
        // Any failure (missing resource or read error) is logged and yields null, so callers must
        // handle null. The whole stream is read, then closed, and its bytes are decoded with the
        // platform default charset.
        try (InputStream is = context.getResources().openRawResource(rawResourceId)) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                result.write(buffer, 0, read);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Convert a String delimited date into a Date object
     * @param input The String to convert
     * @return A Date object
     */
    public static Date parseDate(String input) {
        if (input == null)
            return null;

        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. Text
        // that does not match yyyy-MM-dd is logged and yields null, the same as null input.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return df.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Display a date string in standard format
     * @param dateToDisplay Date to convert
     * @return A display string
     */
    public static String displayDate(Date dateToDisplay) {
        if (dateToDisplay == null)
            return null;

        // The MMM month abbreviation follows the device's default locale, so this text is for
        // display only and is not meant to be parsed back.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(dateToDisplay);
    }

    /**
     * Will return the date as a formatted string
     * @param dateToExportAsString The Date object to convert
     * @return ISO Date format for JSON
     */
    public static String exportDateString(Date dateToExportAsString)
    {
        if (dateToExportAsString == null)
            return null;

        // Same pattern as parseDate, so exported strings parse back to the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(dateToExportAsString);
    }

    /**
     * Round a number of days to at most 2 decimal places
     * @param daysToFormat Parameter to round
     * @return A String representing the rounded value
     */
    public static String formatDays(Double daysToFormat) {

        // Trailing zeros and the decimal point are dropped: 3.0 gives "3", 1.5 gives "1.5", 2.126
        // gives "2.13". A null value throws instead of returning null.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(daysToFormat);
    }

    /**
     * Returns a Yes/No from Boolean values
     * @param valueToConvert Boolean to convert
     * @return Yes/No string
     */
    public static String getYesNoStringFromBool(Boolean valueToConvert) {

        // Null gives an empty string, whereas the date helpers return null.
        if (valueToConvert == null)
            return "";

        return (valueToConvert) ? "Yes" : "No";
    }

    /**
     * Translate an enum value into a friendly display string
     * @param frequencyToConvert The frequency to translate
     * @return Friendly display string
     */
    public static String getUpdateFrequencyString(Enums.UpdateFrequency frequencyToConvert) {
        // A null argument throws NullPointerException. The trailing "" is returned only for a
        // constant that has no case here.
        switch (frequencyToConvert) {
            case regularly:
                return "Regularly";
            case frequently:
                return "Frequently";
            case not_at_all:
                return "Not at all";
        }

        return "";
    }

    /**
     * Translate an enum value into a friendly display string
     * @param infoToConvert The supporting information setting to translate
     * @return Friendly display string
     */
    public static String getSupportingInfoString(Enums.SupportingInfo infoToConvert) {
        // A null argument throws NullPointerException. An unmatched constant falls through to "".
        switch (infoToConvert) {
            case sick_fit_note:
                return "Sick/Fit Note";
            case specialist_report:
                return "Specialist Report";
            case none:
                return "None";
            case other:
                return "Other";
        }
        return "";
    }

    /**
     * Return back a friendly text name for the given restriction value
     * @param restrictionToConvert The restriction value to translate
     * @return Friendly display string
     */
    public static String getOngoingRestrictionString(Enums.OngoingRestriction restrictionToConvert) {
        // A null argument throws NullPointerException. An unmatched constant falls through to "".
        switch (restrictionToConvert) {
            case yes:
                return "Yes";
            case no:
                return "No";
            case further_advice_required:
                return "Further advice required";
        }
        return "";
    }

    /**
     * Convert a list of strings into a comma separated value
     * @param stringsToConvert The strings to join
     * @return The strings joined with ", "
     */
    public static String buildCommaSeparatedString(List<String> stringsToConvert) {

        String retVal = "";

        // The separator goes only between items: ["a","b","c"] gives "a, b, c". An empty list
        // gives "" and a null list throws.
        for (int i = 0; i < stringsToConvert.size(); i++) {
            retVal = retVal + stringsToConvert.get(i) +  ((i < stringsToConvert.size() - 1) ? ", " : "");
        }

        return retVal;
    }
}
