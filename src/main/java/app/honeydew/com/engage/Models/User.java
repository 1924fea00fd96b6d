/*
 * Carries the manager's identity between the sign-in call and the screens. The two-argument
 * constructor holds typed credentials for toSignInJSON. The JSON constructor reads the server's
 * reply, filling email and name and leaving password null. The Parcel constructor and
 * writeToParcel share one field order, email, password, name, so changing one without the other
 * shifts fields when a User travels in an Intent.
 */
package app.honeydew.com.engage.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in manager. LoginActivity hands it to TasksActivity as the "user" extra.
 */
public class User implements Parcelable {

    private String email;
    private String password;
    private String name;

    /**
     * name stays null here; only a User built from the sign-in reply has one.
     */
    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Reads the sign-in response. Both keys are required.
     */
    public User(JSONObject jsonObject) throws JSONException {
        email = jsonObject.getString("email");
        name = jsonObject.getString("name");
    }

    protected User(Parcel in) {
        email = in.readString();
        password = in.readString();
        name = in.readString();
    }

    /**
     * The sign-in request body: {"user":{"email":…,"password":…}}
     */
    public JSONObject toSignInJSON() throws JSONException {
        JSONObject userJson = new JSONObject();
        userJson.put("email", email);
        userJson.put("password", password);
        return new JSONObject().put("user", userJson);
    }

    public String getName() { return name; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(name);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android finds this public static CREATOR to rebuild a User from a Parcel through the
     * protected constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) { return new User(in); }

        @Override
        public User[] newArray(int size) { return new User[size]; }
    };
}
