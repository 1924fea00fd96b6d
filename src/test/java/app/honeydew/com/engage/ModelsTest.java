/*
 * Unit tests of the JSON model classes. Tests build org.json objects by hand, pass them to model
 * constructors, and assert on the getters. They also serialize models with toJSON or toSignInJSON
 * and assert on the keys written. interviewJson supplies a base interview, and each test overlays
 * only the fields it is about.
 */
package app.honeydew.com.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.honeydew.com.engage.Models.AbsenceCause;
import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.ReturnToWorkInterview;
import app.honeydew.com.engage.Models.Task;
import app.honeydew.com.engage.Models.User;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class ModelsTest {

    /**
     * Each of the 21 listed keys is present but set to JSON null. The refusal test below shows
     * that a missing key is rejected, while a null value is accepted.
     */
    private static JSONObject interviewJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : new String[] {"prior_contact", "absence_cause_id", "reported_absence_cause_id", "absence_cause_correct",
                "authorised_absence", "non_medical_absence", "dependant_leave", "medical_consultation", "self_medicated",
                "medication_prescribed", "medication_ongoing", "occupational_health_referral", "prevention_steps_no",
                "prevention_steps_medication", "prevention_steps_physiotherapy", "prevention_steps_other", "role_adjustment",
                "role_adjustment_treat", "role_adjustment_prevent", "role_adjustment_rehab", "employee_verification"}) {
            json.put(key, JSONObject.NULL);
        }
        // put returns the same JSONObject, so the id and draft flag are added to the object being
        // returned.
        return json.put("id", 7).put("draft", true);
    }

    @Test
    public void theInterviewTakesOnlyTrueBooleansAndNumericIdsAndKnownEnumNames() throws JSONException {
        // Each value probes one reading rule. "true" as a string is not a boolean. 5000000000 is
        // above Integer.MAX_VALUE (2147483647). updates_frequency is an enum constant name.
        // lost_days is given as an int.
        JSONObject json = interviewJson()
                .put("prior_contact", true)
                .put("self_medicated", "true")
                .put("absence_cause_id", 5000000000L)
                .put("reported_absence_cause_id", 3)
                .put("updates_frequency", "not_at_all")
                .put("medical_consultation_date", "2026-12-01")
                .put("lost_days", 2);

        ReturnToWorkInterview interview = new ReturnToWorkInterview(json);

        assertTrue(interview.getPriorContact());
        // A string "true" reads as null, not true, so only JSON booleans set a flag.
        assertNull(interview.getSelfMedicated());
        // This id can only come back intact if it is read as a long.
        assertEquals(Long.valueOf(5000000000L), interview.getAbsenceCauseId());
        // org.json holds a small number as an Integer
        assertEquals(Long.valueOf(3), interview.getReportedAbsenceCauseId());
        assertEquals(Enums.UpdateFrequency.not_at_all, interview.getUpdatesFrequency());
        // supporting_info_type is not in the input at all, so keys outside the flag list are
        // optional and read as null.
        assertNull(interview.getSupportingInfoType());
        assertEquals("2026-12-01", Util.exportDateString(interview.getMedicalConsultationDate()));
        // An integer 2 in the JSON comes back as the Double 2.0.
        assertEquals(Double.valueOf(2.0), interview.getLostDays());
        // An absent further_action_ids gives an empty list rather than null.
        assertTrue(interview.getFurtherActionIds().isEmpty());
    }

    @Test(expected = JSONException.class)
    public void anInterviewWithoutAFlagKeyIsRefused() throws JSONException {
        JSONObject json = interviewJson();
        // employee_verification may be null, but it may not be absent; its absence raises
        // JSONException.
        json.remove("employee_verification");
        new ReturnToWorkInterview(json);
    }

    @Test
    public void theInterviewWritesItsAnswersAndLeavesOutTheUnanswered() throws JSONException {
        ReturnToWorkInterview interview = new ReturnToWorkInterview(interviewJson());
        // The setters change the model, and the assertions that follow check that toJSON writes
        // those changes.
        interview.setDraft(false);
        interview.setSupportingInfoType(Enums.SupportingInfo.specialist_report);
        interview.setManagerDate(Util.parseDate("2026-12-17"));
        interview.setFurtherActionIds(Arrays.asList(3L, 1L));

        JSONObject json = interview.toJSON();

        assertEquals(7, json.getLong("id"));
        assertFalse(json.getBoolean("draft"));
        assertEquals("specialist_report", json.getString("supporting_info_type"));
        assertEquals("2026-12-17", json.getString("manager_date"));
        // The ids are written in the order set, 3 then 1, not sorted.
        assertEquals("[3,1]", json.getJSONArray("further_action_ids").toString());
        // An interview read from JSON writes its id lists even when they are empty.
        assertEquals("[]", json.getJSONArray("medical_advice_category_ids").toString());
        // Answers still null are left out of the output, not written as JSON null.
        assertFalse(json.has("prior_contact"));
        assertFalse(json.has("ongoing_restrictions"));
        assertFalse(json.has("employee_date"));

        // An interview from the no-argument constructor omits further_action_ids altogether.
        assertFalse(new ReturnToWorkInterview().toJSON().has("further_action_ids"));
    }

    @Test
    public void aTaskReadsItsNestedModelsInOrderAndRefusesAMissingKey() throws JSONException {
        // "soon" is not a date; the assertions below show it reads as null instead of failing the
        // whole task.
        JSONObject absence = new JSONObject().put("id", 1).put("start_date", "2026-11-02").put("confirmed_return_date", "soon")
                .put("days", 1.5).put("absence_cause", "Flu").put("absence_cause_id", 2);
        JSONObject json = new JSONObject().put("id", 9).put("due_date", "2026-12-20").put("employee_name", "Jamie Smith")
                .put("return_to_work_interview", interviewJson()).put("absence", absence)
                .put("company", new JSONObject().put("id", 1).put("show_lost_days", false))
                .put("related_absences", new org.json.JSONArray().put(absence).put(new JSONObject(absence.toString()).put("id", 3)))
                .put("further_actions", new org.json.JSONArray().put(new JSONObject().put("id", 4).put("name", "Refer to HR")))
                .put("medical_advice_categories", new org.json.JSONArray());

        Task task = new Task(json);

        assertEquals("Jamie Smith", task.getEmployeeName());
        assertNull(task.getAbsence().getConfirmedReturnDate());
        assertFalse(task.getCompany().getShowLostDays());
        // Related absences keep their array order; index 1 is the copy with id 3.
        assertEquals(Long.valueOf(3), task.getRelatedAbsences().get(1).getId());
        assertEquals("Refer to HR", task.getFurtherActions().get(0).getName());

        // Removing one top-level key must make the Task constructor throw.
        json.remove("company");
        try {
            new Task(json);
            throw new AssertionError("a task without its company was read");
        } catch (JSONException expected) {
            // every key of a task is required
        }
    }

    @Test
    public void signInSendsTheCredentialsAndCausesMayLackACategory() throws JSONException {
        // toSignInJSON nests the email and password under a "user" object.
        JSONObject body = new User("manager@example.com", "secret").toSignInJSON();
        assertEquals("manager@example.com", body.getJSONObject("user").getString("email"));
        assertEquals("secret", body.getJSONObject("user").getString("password"));

        // A category of JSON null reads back as null rather than as a string.
        AbsenceCause cause = new AbsenceCause(new JSONObject().put("id", 1).put("name", "Cold").put("category", JSONObject.NULL));
        assertNull(cause.getCategory());
    }
}
