package app.honeydew.com.engage.Models;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorisedAbsenceCause {

    /**
     * The unique ID that identifies the cause of the absence
     **/
    private Long id;

    /**
     * The descriptive name of the cause of the absence
     **/
    private String name;

    /**
     * Both keys are required. There are no setters, so values are fixed once parsed.
     */
    public AuthorisedAbsenceCause(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getLong("id");
        name = jsonObject.getString("name");
    }

    public Long getId() { return id; }
    public String getName() { return name; }
}
