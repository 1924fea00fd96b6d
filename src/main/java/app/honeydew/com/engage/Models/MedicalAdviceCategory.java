package app.honeydew.com.engage.Models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of medical advice a task offers. Both keys are required.
 */
public class MedicalAdviceCategory {

    Long id;
    String name;

    public MedicalAdviceCategory(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getLong("id");
        name = jsonObject.getString("name");
    }
}
