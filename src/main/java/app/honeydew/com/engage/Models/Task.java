/*
 * Builds a task from a JSON object that bundles a due date, an employee name, one return-to-work
 * interview, one absence, one company and three arrays of related items. The constructor hands
 * each nested object and each array element to the matching model's JSONObject constructor, so an
 * exception from any of them propagates and no task is produced. After construction, the fields
 * are plain state read and replaced through getters and setters that pass references without
 * copying.
 */
package app.honeydew.com.engage.Models;

import app.honeydew.com.engage.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Task {
    private Long id;
    private Date dueDate;
    private String employeeName;
    private ReturnToWorkInterview returnToWorkInterview;
    private Absence absence;
    private Company company;
    private List<Absence> relatedAbsences;
    private List<Action> furtherActions;
    private List<MedicalAdviceCategory> medicalAdviceCategories;

    /**
     * Leaves all fields null, including the three lists, whereas the JSON constructor always
     * creates them.
     */
    public Task() {}

    /**
     * Every key read here is required: getLong, getString, getJSONObject and getJSONArray throw
     * JSONException when the key is missing. getJSONObject and getJSONArray also throw when the
     * value is JSON null or of another type.
     */
    public Task(JSONObject jsonObject) throws JSONException {
        JSONArray relatedAbsencesJsonObj;
        JSONArray furtherActionsJsonObj;
        JSONArray medicalAdviceCategoriesJsonObj;

        this.id = jsonObject.getLong("id");
        this.dueDate = Util.parseDate(jsonObject.getString("due_date"));
        this.employeeName = jsonObject.getString("employee_name");

        JSONObject returnToWorkJson = jsonObject.getJSONObject("return_to_work_interview");
        // The interview parse enforces its own required keys, so a task whose interview lacks id,
        // draft or any Boolean key read through get() fails here.
        this.returnToWorkInterview = new ReturnToWorkInterview(returnToWorkJson);

        JSONObject absenceJson = jsonObject.getJSONObject("absence");
        this.absence = new Absence(absenceJson);


        JSONObject companyJson = jsonObject.getJSONObject("company");
        this.company = new Company(companyJson);

        this.relatedAbsences = new ArrayList<Absence>();
        relatedAbsencesJsonObj = jsonObject.getJSONArray("related_absences");
        // Elements are converted in array order, so index i of relatedAbsences matches index i of
        // related_absences; an empty array gives an empty list rather than null. The two loops
        // below follow the same rule.
        for (int i =0; i < relatedAbsencesJsonObj.length(); i++) {
           this.relatedAbsences.add(new Absence(relatedAbsencesJsonObj.getJSONObject(i)));
        }

        this.furtherActions = new ArrayList<Action>();
        furtherActionsJsonObj = jsonObject.getJSONArray("further_actions");
        for (int i =0; i < furtherActionsJsonObj.length(); i++) {
            this.furtherActions.add(new Action(furtherActionsJsonObj.getJSONObject(i)));
        }

        this.medicalAdviceCategories = new ArrayList<MedicalAdviceCategory>();
        medicalAdviceCategoriesJsonObj = jsonObject.getJSONArray("medical_advice_categories");
        for (int i =0; i < medicalAdviceCategoriesJsonObj.length(); i++) {
            this.medicalAdviceCategories.add(new MedicalAdviceCategory(medicalAdviceCategoriesJsonObj.getJSONObject(i)));
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public ReturnToWorkInterview getReturnToWorkInterview() {
        return returnToWorkInterview;
    }

    public void setReturnToWorkInterview(ReturnToWorkInterview returnToWorkInterview) {
        this.returnToWorkInterview = returnToWorkInterview;
    }

    public Absence getAbsence() {
        return absence;
    }

    public void setAbsence(Absence absence) {
        this.absence = absence;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public List<Absence> getRelatedAbsences() {
        return relatedAbsences;
    }

    public void setRelatedAbsences(List<Absence> relatedAbsences) {
        this.relatedAbsences = relatedAbsences;
    }

    public List<Action> getFurtherActions() {
        return furtherActions;
    }

    public void setFurtherActions(List<Action> furtherActions) {
        this.furtherActions = furtherActions;
    }

    public List<MedicalAdviceCategory> getMedicalAdviceCategories() {
        return medicalAdviceCategories;
    }

    public void setMedicalAdviceCategories(List<MedicalAdviceCategory> medicalAdviceCategories) {
        this.medicalAdviceCategories = medicalAdviceCategories;
    }
}
