package app.honeydew.com.engage.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for the Company meta info
 */
public class Company {

    /**
     * The Company's ID
     *
     */
    Long id;

    /**
     * Flag to indicate if this Company can see lost days information
     *
     */
    Boolean showLostDays;

    /**
     * Both keys are required. A missing id or show_lost_days throws JSONException.
     */
    public Company(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getLong("id");
        showLostDays = jsonObject.getBoolean("show_lost_days");
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id;}

    public Boolean getShowLostDays() { return showLostDays; }
    public void setShowLostDays(Boolean showLostDays) {this.showLostDays = showLostDays;}
}
