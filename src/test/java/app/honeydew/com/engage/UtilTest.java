/*
 * Plain JUnit tests of Util's static helpers: date parsing and formatting, day counts, display
 * words for booleans and enums, and list joining. They also loop over every enum constant, so a
 * value added without a display word fails the test.
 */
package app.honeydew.com.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.honeydew.com.engage.Models.Enums;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class UtilTest {

    @Test
    public void datesParseAndExportAsYearMonthDayAndBadTextGivesNull() {
        assertEquals("2026-02-28", Util.exportDateString(Util.parseDate("2026-02-28")));
        // Only year-month-day text parses; a day/month/year string gives null instead of throwing.
        assertNull(Util.parseDate("28/02/2026"));
        // Null input passes through each date helper as null.
        assertNull(Util.parseDate(null));
        assertNull(Util.exportDateString(null));
        assertNull(Util.displayDate(null));
    }

    @Test
    public void daysAreRoundedToTwoPlacesWithoutTrailingZeros() {
        // Whole numbers drop the decimal part: 3.0 gives "3"; 2.126 rounds to two places, giving
        // "2.13".
        assertEquals("3", Util.formatDays(3.0));
        assertEquals("1.5", Util.formatDays(1.5));
        assertEquals("2.13", Util.formatDays(2.126));
    }

    @Test
    public void answersReadAsTheirDisplayWords() {
        // A missing answer reads as an empty string, not as "No".
        assertEquals("", Util.getYesNoStringFromBool(null));
        assertEquals("Yes", Util.getYesNoStringFromBool(true));
        assertEquals("No", Util.getYesNoStringFromBool(false));
        assertEquals("Not at all", Util.getUpdateFrequencyString(Enums.UpdateFrequency.not_at_all));
        assertEquals("Sick/Fit Note", Util.getSupportingInfoString(Enums.SupportingInfo.sick_fit_note));
        assertEquals("Further advice required", Util.getOngoingRestrictionString(Enums.OngoingRestriction.further_advice_required));
        for (Enums.UpdateFrequency value : Enums.UpdateFrequency.values()) {
            assertFalse(Util.getUpdateFrequencyString(value).isEmpty());
        }
        for (Enums.SupportingInfo value : Enums.SupportingInfo.values()) {
            assertFalse(Util.getSupportingInfoString(value).isEmpty());
        }
        for (Enums.OngoingRestriction value : Enums.OngoingRestriction.values()) {
            assertFalse(Util.getOngoingRestrictionString(value).isEmpty());
        }
    }

    @Test
    public void listsJoinWithACommaBetweenItemsOnly() {
        assertEquals("Rest, Medication, Other", Util.buildCommaSeparatedString(Arrays.asList("Rest", "Medication", "Other")));
        // An empty list gives an empty string, with no stray comma.
        assertEquals("", Util.buildCommaSeparatedString(Collections.emptyList()));
    }
}
