package app.honeydew.com.engage.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A further action the manager can tick on the review page.
 */
public class Action {

    private Long id;
    private String name;

    /**
     * Both keys are required.
     */
    public Action(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getLong("id");
        name = jsonObject.getString("name");
    }

    public Long getId() { return id; }
    public String getName() { return name; }
}
