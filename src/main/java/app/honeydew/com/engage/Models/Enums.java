package app.honeydew.com.engage.Models;

/**
 * Various shared enum types
 */
public class Enums {

    /** Possible values for filtering by due date **/
    public enum DueFilter {
        overdue,
        future,
        today
    }

    /**
     * Possible values for update frequency
     */
    public enum UpdateFrequency {
        /**
         * Util maps each constant to display text. A new constant needs a case there or it
         * displays as "".
         */
        regularly,
        frequently,
        not_at_all
    }

    /**
     * Possible values for supporting information requirements
     */
    public enum SupportingInfo {
        /**
         * Each constant needs a case in Util.getSupportingInfoString, or it shows as "".
         */
        sick_fit_note,
        specialist_report,
        none,
        other
    }

    /**
     * Possible values for ongoing restrictions on an absence
     */
    public enum OngoingRestriction {
        /**
         * Each constant needs a case in Util.getOngoingRestrictionString, or it shows as "".
         */
        yes,
        no,
        further_advice_required;
    }
}
