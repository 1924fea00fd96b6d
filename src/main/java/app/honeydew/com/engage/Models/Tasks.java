package app.honeydew.com.engage.Models;

import android.os.Parcel;
import android.os.Parcelable;

import app.honeydew.com.engage.Util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the task list. It travels to FormPagesActivity and its pages as the "Tasks" extra.
 */
public class Tasks implements Parcelable {

    private Long id;
    private String employeeName;
    private Date dueDate;

    /**
     * Every key is required. A due_date not in yyyy-MM-dd form leaves dueDate null, as in Task.
     */
    public Tasks(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getLong("id");
        employeeName = jsonObject.getString("employee_name");
        dueDate = Util.parseDate(jsonObject.getString("due_date"));
    }

    protected Tasks(Parcel in) {
        id = in.readLong();
        employeeName = in.readString();
        dueDate = (Date) in.readSerializable();
    }

    public Long getId() { return id; }
    public String getEmployeeName() { return employeeName; }
    public Date getDueDate() { return dueDate; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(employeeName);
        dest.writeSerializable(dueDate);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Tasks> CREATOR = new Creator<Tasks>() {
        @Override
        public Tasks createFromParcel(Parcel in) { return new Tasks(in); }

        @Override
        public Tasks[] newArray(int size) { return new Tasks[size]; }
    };
}
