package app.honeydew.com.engage.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One result of the absence cause search.
 */
public class AbsenceCause {

    private Long id;
    private String name;
    private String category;

    /**
     * id is required. A missing or null name or category stays null, which FormPageFragment2's
     * suggestion list allows for.
     */
    public AbsenceCause(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getLong("id");
        if (!jsonObject.isNull("name"))
            name = jsonObject.getString("name");
        if (!jsonObject.isNull("category"))
            category = jsonObject.getString("category");
    }

    public Long getId() { return id; }
    public String getName() { return name; }
    public String getCategory() { return category; }
}
