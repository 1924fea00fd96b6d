/*
 * Holds one employee absence record built from a JSON object, with a getter and setter for each
 * field. The constructor reads every field at once, so a missing key makes it throw JSONException
 * and no partial object is returned.
 */
package app.honeydew.com.engage.Models;

import app.honeydew.com.engage.Util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Absence {

    Long id;

    /**
     * Date the employee started their absence
     **/
    Date startDate;

    /**
     * Date they are expected to return
     **/
    Date confirmedReturnDate;

    /**
     * Days absent
     **/
    Double days;

    /**
     * Reason given for the absence
     **/
    String absenceCause;

    /**
     * ID of the reason given for this absence
     **/
    Long absenceCauseId;

    public Absence(JSONObject jsonObject) throws JSONException {

        id = jsonObject.getLong("id");
        // Dates are read as yyyy-MM-dd text through Util.parseDate; a value in another layout is
        // logged there and left as null rather than throwing.
        startDate = Util.parseDate(jsonObject.getString("start_date"));
        confirmedReturnDate = Util.parseDate(jsonObject.getString("confirmed_return_date"));
        // days may be fractional, e.g. 2.5 for two and a half days; Util.formatDays shows it to at
        // most two decimals.
        days = jsonObject.getDouble("days");
        absenceCause = jsonObject.getString("absence_cause");
        absenceCauseId = jsonObject.getLong("absence_cause_id");
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id;}

    public Date getStartDate() { return startDate;}
    public void setStartDate(Date startDate) { this.startDate = startDate; }

    public Date getConfirmedReturnDate() { return confirmedReturnDate;}
    public void setConfirmedReturnDate(Date confirmedReturnDate) { this.confirmedReturnDate = confirmedReturnDate; }

    public Double getDays() { return days;}
    public void setDays(Double days) { this.days = days;}

    public String getAbsenceCause() {return absenceCause;}
    public void setAbsenceCause(String absenceCause) { this.absenceCause = absenceCause; }

    public Long getAbsenceCauseId() { return absenceCauseId; }
    public void setAbsenceCauseId(Long absenceCauseId) {this.absenceCauseId = absenceCauseId;}
}
