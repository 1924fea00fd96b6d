/*
 * Holds one return-to-work interview record and converts it between a JSON object and typed
 * fields. The JSONObject constructor reads each snake_case key into its field, parsing dates
 * through Util.parseDate and enum names through valueOf, and starts both id lists empty. toJSON
 * writes the same keys back out, formatting dates through Util.exportDateString and adding the two
 * id lists as arrays. Between those steps, callers read and replace state through plain getters
 * and setters that store and return references without copying. Optional values use wrapper types,
 * so null marks an answer the input left null or gave in an unaccepted form.
 */
package app.honeydew.com.engage.Models;

import app.honeydew.com.engage.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnToWorkInterview {
    /**
     * Required by the JSON constructor: getLong throws JSONException when "id" is absent or cannot
     * be read as a number, which aborts the whole parse.
     */
    private Long id;
    private Boolean draft;
    private Boolean priorContact;
    private String reasonForNoContact;
    /**
     * The three enum fields are read with valueOf, so the JSON string must equal a constant's name
     * exactly, case included; any other text throws IllegalArgumentException out of the
     * constructor.
     */
    private Enums.UpdateFrequency updatesFrequency;
    private Enums.SupportingInfo supportingInfoType;
    private String supportingInfoDetails;
    private Long absenceCauseId;
    private Long reportedAbsenceCauseId;
    private Boolean absenceCauseCorrect;
    private Boolean authorisedAbsence;
    private Boolean nonMedicalAbsence;
    private Boolean dependantLeave;
    private Boolean medicalConsultation;
    /**
     * Dates are parsed from strings by Util.parseDate on read and formatted by
     * Util.exportDateString on write; employeeDate and managerDate follow the same path.
     */
    private Date medicalConsultationDate;
    private String medicalAdviceDetails;
    private Boolean selfMedicated;
    private Boolean medicationPrescribed;
    private String medicationDetails;
    private Boolean medicationOngoing;
    private Enums.OngoingRestriction ongoingRestrictions;
    private Boolean occupationalHealthReferral;
    private Boolean preventionStepsNo;
    private Boolean preventionStepsMedication;
    private Boolean preventionStepsPhysiotherapy;
    private Boolean preventionStepsOther;
    private String preventionStepOtherDetails;
    private Boolean roleAdjustment;
    private String roleAdjustmentDetails;
    private Boolean roleAdjustmentTreat;
    private Boolean roleAdjustmentPrevent;
    private Boolean roleAdjustmentRehab;
    private String employeeInitials;
    private Boolean employeeVerification;
    private Date employeeDate;
    private String employeeComments;
    private String managerComments;
    private String managerInitials;
    private Date managerDate;
    /**
     * Held as a Double, so a value such as 1.5 keeps its fraction on both read and write.
     */
    private Double lostDays;
    /**
     * Neither id list is read from the input JSON: the JSON constructor creates both empty, and
     * ids reach them only through the setters or through the lists returned by the getters.
     */
    private List<Long> medicalAdviceCategoryIds;
    private List<Long> furtherActionIds;

    /**
     * Leaves every field null, including both id lists, so toJSON writes no id arrays for such an
     * instance until lists are set.
     */
    public ReturnToWorkInterview() {}

    /**
     * Reads keys in a fixed order and stops at the first failure. isNull is true for a missing key
     * as well as for JSON null, so text, date, enum and lost_days keys may be left out. The
     * Boolean fields read through get() need their key present, because get throws JSONException
     * for a missing key even though it returns JSON null without error.
     */
    public ReturnToWorkInterview(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getLong("id");
        // getBoolean accepts a JSON boolean or the strings "true"/"false" in any case; anything
        // else, including JSON null, throws JSONException.
        this.draft = jsonObject.getBoolean("draft");

        // Only a real JSON boolean is taken: JSON null arrives as JSONObject.NULL and "true" in
        // quotes arrives as a String, so both leave priorContact null. The same exact-class test
        // guards every other optional Boolean below.
        if (jsonObject.get("prior_contact").getClass() == Boolean.class)
            this.priorContact = jsonObject.getBoolean("prior_contact");

        if (!jsonObject.isNull("reason_for_no_contact"))
            this.reasonForNoContact = jsonObject.getString("reason_for_no_contact");

        if (!jsonObject.isNull("updates_frequency"))
            this.updatesFrequency = Enums.UpdateFrequency.valueOf(jsonObject.getString("updates_frequency"));

        if (!jsonObject.isNull("supporting_info_type"))
            this.supportingInfoType = Enums.SupportingInfo.valueOf(jsonObject.getString("supporting_info_type"));

        if (!jsonObject.isNull("supporting_info_details"))
            this.supportingInfoDetails = jsonObject.getString("supporting_info_details");

        // Any JSON number is taken, whether the parser holds it as an Integer or a Long. JSON null
        // or a value of any other class leaves the id null. The same rule holds for
        // reported_absence_cause_id.
        if (jsonObject.get("absence_cause_id") instanceof Number)
            this.absenceCauseId = jsonObject.getLong("absence_cause_id");

        if (jsonObject.get("reported_absence_cause_id") instanceof Number)
            this.reportedAbsenceCauseId = jsonObject.getLong("reported_absence_cause_id");

        if (jsonObject.get("absence_cause_correct").getClass() == Boolean.class)
            this.absenceCauseCorrect = jsonObject.getBoolean("absence_cause_correct");

        if (jsonObject.get("authorised_absence").getClass() == Boolean.class)
            this.authorisedAbsence = jsonObject.getBoolean("authorised_absence");

        if (jsonObject.get("non_medical_absence").getClass() == Boolean.class)
            this.nonMedicalAbsence = jsonObject.getBoolean("non_medical_absence");

        if (jsonObject.get("dependant_leave").getClass() == Boolean.class)
            this.dependantLeave = jsonObject.getBoolean("dependant_leave");

        if (jsonObject.get("medical_consultation").getClass() == Boolean.class)
            this.medicalConsultation = jsonObject.getBoolean("medical_consultation");

        // isNull screens out only absence and JSON null; any present string, whatever its content,
        // is handed to Util.parseDate.
        if (!jsonObject.isNull("medical_consultation_date"))
            this.medicalConsultationDate = Util.parseDate(jsonObject.getString("medical_consultation_date"));

        if (!jsonObject.isNull("medical_advice_details"))
            this.medicalAdviceDetails = jsonObject.getString("medical_advice_details");

        if (jsonObject.get("self_medicated").getClass() == Boolean.class)
            this.selfMedicated = jsonObject.getBoolean("self_medicated");

        if (jsonObject.get("medication_prescribed").getClass() == Boolean.class)
            this.medicationPrescribed = jsonObject.getBoolean("medication_prescribed");

        if (!jsonObject.isNull("medication_details"))
            this.medicationDetails = jsonObject.getString("medication_details");

        if (jsonObject.get("medication_ongoing").getClass() == Boolean.class)
            this.medicationOngoing = jsonObject.getBoolean("medication_ongoing");

        // Same exact-name rule as the other enum fields: valueOf throws for text that matches no
        // constant, so one bad value fails the whole interview.
        if (!jsonObject.isNull("ongoing_restrictions"))
            this.ongoingRestrictions = Enums.OngoingRestriction.valueOf(jsonObject.getString("ongoing_restrictions"));

        if (jsonObject.get("occupational_health_referral").getClass() == Boolean.class)
            this.occupationalHealthReferral = jsonObject.getBoolean("occupational_health_referral");

        if (jsonObject.get("prevention_steps_no").getClass() == Boolean.class)
            this.preventionStepsNo = jsonObject.getBoolean("prevention_steps_no");

        if (jsonObject.get("prevention_steps_medication").getClass() == Boolean.class)
            this.preventionStepsMedication = jsonObject.getBoolean("prevention_steps_medication");

        if (jsonObject.get("prevention_steps_physiotherapy").getClass() == Boolean.class)
            this.preventionStepsPhysiotherapy = jsonObject.getBoolean("prevention_steps_physiotherapy");

        if (jsonObject.get("prevention_steps_other").getClass() == Boolean.class)
            this.preventionStepsOther = jsonObject.getBoolean("prevention_steps_other");

        if (!jsonObject.isNull("prevention_step_other_details"))
            this.preventionStepOtherDetails = jsonObject.getString("prevention_step_other_details");

        if (jsonObject.get("role_adjustment").getClass() == Boolean.class)
            this.roleAdjustment = jsonObject.getBoolean("role_adjustment");

        if (!jsonObject.isNull("role_adjustment_details"))
            this.roleAdjustmentDetails = jsonObject.getString("role_adjustment_details");

        if (jsonObject.get("role_adjustment_treat").getClass() == Boolean.class)
            this.roleAdjustmentTreat = jsonObject.getBoolean("role_adjustment_treat");

        if (jsonObject.get("role_adjustment_prevent").getClass() == Boolean.class)
            this.roleAdjustmentPrevent = jsonObject.getBoolean("role_adjustment_prevent");

        if (jsonObject.get("role_adjustment_rehab").getClass() == Boolean.class)
            this.roleAdjustmentRehab = jsonObject.getBoolean("role_adjustment_rehab");

        if (!jsonObject.isNull("employee_initials"))
            this.employeeInitials = jsonObject.getString("employee_initials");

        if (jsonObject.get("employee_verification").getClass() == Boolean.class)
            this.employeeVerification = jsonObject.getBoolean("employee_verification");

        if (!jsonObject.isNull("employee_date"))
            this.employeeDate = Util.parseDate(jsonObject.getString("employee_date"));

        if (!jsonObject.isNull("employee_comments"))
            this.employeeComments = jsonObject.getString("employee_comments");

        if (!jsonObject.isNull("manager_comments"))
            this.managerComments = jsonObject.getString("manager_comments");

        if (!jsonObject.isNull("manager_initials"))
            this.managerInitials = jsonObject.getString("manager_initials");

        if (!jsonObject.isNull("manager_date"))
            this.managerDate = Util.parseDate(jsonObject.getString("manager_date"));

        // getDouble takes a JSON number such as 2 or 2.5, or a numeric string; other text throws
        // JSONException.
        if (!jsonObject.isNull("lost_days"))
            this.lostDays = jsonObject.getDouble("lost_days");

        // Both lists start empty rather than null, so toJSON on a parsed instance writes both
        // arrays, as [] when nothing was added.
        this.medicalAdviceCategoryIds = new ArrayList<Long>();
        this.furtherActionIds = new ArrayList<Long>();
    }

    /**
     * Builds a fresh JSONObject from the current fields on every call. Wrapper and String fields
     * go to put(String, Object), where a null value removes the key instead of storing JSON null,
     * so unset fields are left out of the output rather than written as null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject returnToWorkJsonObj = new JSONObject();

        // id and draft get no special treatment on output: a null id or draft simply drops its
        // key.
        returnToWorkJsonObj.put("id", this.id);
        returnToWorkJsonObj.put("draft", this.draft);
        returnToWorkJsonObj.put("prior_contact", this.priorContact);
        returnToWorkJsonObj.put("reason_for_no_contact", this.reasonForNoContact);
        // Enums are written with toString(); the null guard is needed because calling toString on
        // a null field would throw NullPointerException, unlike the plain puts that accept null.
        if (this.updatesFrequency != null)
            returnToWorkJsonObj.put("updates_frequency", this.updatesFrequency.toString());

        if (this.supportingInfoType != null)
            returnToWorkJsonObj.put("supporting_info_type", this.supportingInfoType.toString());

        returnToWorkJsonObj.put("supporting_info_details", this.supportingInfoDetails);
        // Cause ids go out as JSON numbers; a null id, as left by null or non-numeric input, drops
        // the key.
        returnToWorkJsonObj.put("absence_cause_id", this.absenceCauseId);
        returnToWorkJsonObj.put("reported_absence_cause_id", this.reportedAbsenceCauseId);
        returnToWorkJsonObj.put("absence_cause_correct", this.absenceCauseCorrect);
        returnToWorkJsonObj.put("authorised_absence", this.authorisedAbsence);
        returnToWorkJsonObj.put("non_medical_absence", this.nonMedicalAbsence);
        returnToWorkJsonObj.put("dependant_leave", this.dependantLeave);
        returnToWorkJsonObj.put("medical_consultation", this.medicalConsultation);
        // The date is passed through Util.exportDateString even when the field is null; whether
        // the key then appears depends on what that helper returns.
        returnToWorkJsonObj.put("medical_consultation_date", Util.exportDateString(this.medicalConsultationDate));
        returnToWorkJsonObj.put("medical_advice_details", this.medicalAdviceDetails);
        returnToWorkJsonObj.put("self_medicated", this.selfMedicated);
        returnToWorkJsonObj.put("medication_prescribed", this.medicationPrescribed);
        returnToWorkJsonObj.put("medication_details", this.medicationDetails);
        returnToWorkJsonObj.put("medication_ongoing", this.medicationOngoing);

        // Guarded for the same NullPointerException reason as the other enum fields.
        if (this.ongoingRestrictions != null)
            returnToWorkJsonObj.put("ongoing_restrictions", this.ongoingRestrictions.toString());

        returnToWorkJsonObj.put("occupational_health_referral", this.occupationalHealthReferral);
        returnToWorkJsonObj.put("prevention_steps_no", this.preventionStepsNo);
        returnToWorkJsonObj.put("prevention_steps_medication", this.preventionStepsMedication);
        returnToWorkJsonObj.put("prevention_steps_physiotherapy",this.preventionStepsPhysiotherapy);
        returnToWorkJsonObj.put("prevention_steps_other", this.preventionStepsOther);
        returnToWorkJsonObj.put("prevention_step_other_details", this.preventionStepOtherDetails);
        returnToWorkJsonObj.put("role_adjustment", this.roleAdjustment);
        returnToWorkJsonObj.put("role_adjustment_details", this.roleAdjustmentDetails);
        returnToWorkJsonObj.put("role_adjustment_treat", this.roleAdjustmentTreat);
        returnToWorkJsonObj.put("role_adjustment_prevent", this.roleAdjustmentPrevent);
        returnToWorkJsonObj.put("role_adjustment_rehab", this.roleAdjustmentRehab);
        returnToWorkJsonObj.put("employee_initials", this.employeeInitials);
        returnToWorkJsonObj.put("employee_verification", this.employeeVerification);
        returnToWorkJsonObj.put("employee_date", Util.exportDateString(this.employeeDate));
        returnToWorkJsonObj.put("employee_comments", this.employeeComments);
        returnToWorkJsonObj.put("manager_comments", this.managerComments);
        returnToWorkJsonObj.put("manager_initials", this.managerInitials);
        returnToWorkJsonObj.put("manager_date", Util.exportDateString(this.managerDate));
        // A fractional value is written unchanged, e.g. 1.5 stays 1.5.
        returnToWorkJsonObj.put("lost_days", this.lostDays);

        // The null check matters only after setMedicalAdviceCategoryIds(null) or on an instance
        // built by the no-arg constructor; a parsed instance always has a list here.
        if (this.medicalAdviceCategoryIds != null) {
            JSONArray medicalAdviceCategoryIds = new JSONArray();
            for (int i = 0; i < this.medicalAdviceCategoryIds.size(); i++) {
                // Indexes run from 0 to size-1 in order, so each put(i, ...) fills the next
                // position and list order is preserved; a list [4, 9] becomes the array [4,9].
                medicalAdviceCategoryIds.put(i, this.medicalAdviceCategoryIds.get(i));
            }

            returnToWorkJsonObj.put("medical_advice_category_ids", medicalAdviceCategoryIds);
        }

        // Same conversion as for the advice-category ids, written under further_action_ids.
        if (this.furtherActionIds != null) {
            JSONArray furtherActionIds = new JSONArray();
            for (int i = 0; i < this.furtherActionIds.size(); i++) {
                furtherActionIds.put(i, this.furtherActionIds.get(i));
            }

            returnToWorkJsonObj.put("further_action_ids", furtherActionIds);
        }

        return returnToWorkJsonObj;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getDraft() {
        return draft;
    }

    public void setDraft(Boolean draft) {
        this.draft = draft;
    }

    public Boolean getPriorContact() {
        return priorContact;
    }

    public void setPriorContact(Boolean priorContact) {
        this.priorContact = priorContact;
    }

    public String getReasonForNoContact() {
        return reasonForNoContact;
    }

    public void setReasonForNoContact(String reasonForNoContact) {
        this.reasonForNoContact = reasonForNoContact;
    }

    public Enums.UpdateFrequency getUpdatesFrequency() {
        return updatesFrequency;
    }

    public void setUpdatesFrequency(Enums.UpdateFrequency updatesFrequency) {
        this.updatesFrequency = updatesFrequency;
    }

    public Enums.SupportingInfo getSupportingInfoType() {
        return supportingInfoType;
    }

    public void setSupportingInfoType(Enums.SupportingInfo supportingInfoType) {
        this.supportingInfoType = supportingInfoType;
    }

    public String getSupportingInfoDetails() {
        return supportingInfoDetails;
    }

    public void setSupportingInfoDetails(String supportingInfoDetails) {
        this.supportingInfoDetails = supportingInfoDetails;
    }

    public Long getAbsenceCauseId() {
        return absenceCauseId;
    }

    public void setAbsenceCauseId(Long absenceCauseId) {
        this.absenceCauseId = absenceCauseId;
    }

    public Long getReportedAbsenceCauseId() {
        return reportedAbsenceCauseId;
    }

    public void setReportedAbsenceCauseId(Long reportedAbsenceCauseId) {
        this.reportedAbsenceCauseId = reportedAbsenceCauseId;
    }

    public Boolean getAbsenceCauseCorrect() {
        return absenceCauseCorrect;
    }

    public void setAbsenceCauseCorrect(Boolean absenceCauseCorrect) {
        this.absenceCauseCorrect = absenceCauseCorrect;
    }

    public Boolean getAuthorisedAbsence() {
        return authorisedAbsence;
    }

    public void setAuthorisedAbsence(Boolean authorisedAbsence) {
        this.authorisedAbsence = authorisedAbsence;
    }

    public Boolean getNonMedicalAbsence() {
        return nonMedicalAbsence;
    }

    public void setNonMedicalAbsence(Boolean nonMedicalAbsence) {
        this.nonMedicalAbsence = nonMedicalAbsence;
    }

    public Boolean getDependantLeave() {
        return dependantLeave;
    }

    public void setDependantLeave(Boolean dependantLeave) {
        this.dependantLeave = dependantLeave;
    }

    public Boolean getMedicalConsultation() {
        return medicalConsultation;
    }

    public void setMedicalConsultation(Boolean medicalConsultation) {
        this.medicalConsultation = medicalConsultation;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, so changing the returned value
     * changes this record and what toJSON writes.
     */
    public Date getMedicalConsultationDate() {
        return medicalConsultationDate;
    }

    public void setMedicalConsultationDate(Date medicalConsultationDate) {
        this.medicalConsultationDate = medicalConsultationDate;
    }

    public String getMedicalAdviceDetails() {
        return medicalAdviceDetails;
    }

    public void setMedicalAdviceDetails(String medicalAdviceDetails) {
        this.medicalAdviceDetails = medicalAdviceDetails;
    }

    public Boolean getSelfMedicated() {
        return selfMedicated;
    }

    public void setSelfMedicated(Boolean selfMedicated) {
        this.selfMedicated = selfMedicated;
    }

    public Boolean getMedicationPrescribed() {
        return medicationPrescribed;
    }

    public void setMedicationPrescribed(Boolean medicationPrescribed) {
        this.medicationPrescribed = medicationPrescribed;
    }

    public String getMedicationDetails() {
        return medicationDetails;
    }

    public void setMedicationDetails(String medicationDetails) {
        this.medicationDetails = medicationDetails;
    }

    public Boolean getMedicationOngoing() {
        return medicationOngoing;
    }

    public void setMedicationOngoing(Boolean medicationOngoing) {
        this.medicationOngoing = medicationOngoing;
    }

    public Enums.OngoingRestriction getOngoingRestrictions() {
        return ongoingRestrictions;
    }

    public void setOngoingRestrictions(Enums.OngoingRestriction ongoingRestrictions) {
        this.ongoingRestrictions = ongoingRestrictions;
    }

    public Boolean getOccupationalHealthReferral() {
        return occupationalHealthReferral;
    }

    public void setOccupationalHealthReferral(Boolean occupationalHealthReferral) {
        this.occupationalHealthReferral = occupationalHealthReferral;
    }

    public Boolean getPreventionStepsNo() {
        return preventionStepsNo;
    }

    public void setPreventionStepsNo(Boolean preventionStepsNo) {
        this.preventionStepsNo = preventionStepsNo;
    }

    public Boolean getPreventionStepsMedication() {
        return preventionStepsMedication;
    }

    public void setPreventionStepsMedication(Boolean preventionStepsMedication) {
        this.preventionStepsMedication = preventionStepsMedication;
    }

    public Boolean getPreventionStepsPhysiotherapy() {
        return preventionStepsPhysiotherapy;
    }

    public void setPreventionStepsPhysiotherapy(Boolean preventionStepsPhysiotherapy) {
        this.preventionStepsPhysiotherapy = preventionStepsPhysiotherapy;
    }

    public Boolean getPreventionStepsOther() {
        return preventionStepsOther;
    }

    public void setPreventionStepsOther(Boolean preventionStepsOther) {
        this.preventionStepsOther = preventionStepsOther;
    }

    public String getPreventionStepOtherDetails() {
        return preventionStepOtherDetails;
    }

    public void setPreventionStepOtherDetails(String preventionStepOtherDetails) {
        this.preventionStepOtherDetails = preventionStepOtherDetails;
    }

    public Boolean getRoleAdjustment() {
        return roleAdjustment;
    }

    public void setRoleAdjustment(Boolean roleAdjustment) {
        this.roleAdjustment = roleAdjustment;
    }

    public String getRoleAdjustmentDetails() {
        return roleAdjustmentDetails;
    }

    public void setRoleAdjustmentDetails(String roleAdjustmentDetails) {
        this.roleAdjustmentDetails = roleAdjustmentDetails;
    }

    public Boolean getRoleAdjustmentTreat() {
        return roleAdjustmentTreat;
    }

    public void setRoleAdjustmentTreat(Boolean roleAdjustmentTreat) {
        this.roleAdjustmentTreat = roleAdjustmentTreat;
    }

    public Boolean getRoleAdjustmentPrevent() {
        return roleAdjustmentPrevent;
    }

    public void setRoleAdjustmentPrevent(Boolean roleAdjustmentPrevent) {
        this.roleAdjustmentPrevent = roleAdjustmentPrevent;
    }

    public Boolean getRoleAdjustmentRehab() {
        return roleAdjustmentRehab;
    }

    public void setRoleAdjustmentRehab(Boolean roleAdjustmentRehab) {
        this.roleAdjustmentRehab = roleAdjustmentRehab;
    }

    public String getEmployeeInitials() {
        return employeeInitials;
    }

    public void setEmployeeInitials(String employeeInitials) {
        this.employeeInitials = employeeInitials;
    }

    public Boolean getEmployeeVerification() {
        return employeeVerification;
    }

    public void setEmployeeVerification(Boolean employeeVerification) {
        this.employeeVerification = employeeVerification;
    }

    public Date getEmployeeDate() {
        return employeeDate;
    }

    public void setEmployeeDate(Date employeeDate) {
        this.employeeDate = employeeDate;
    }

    public String getEmployeeComments() {
        return employeeComments;
    }

    public void setEmployeeComments(String employeeComments) {
        this.employeeComments = employeeComments;
    }

    public String getManagerComments() {
        return managerComments;
    }

    public void setManagerComments(String managerComments) {
        this.managerComments = managerComments;
    }

    public String getManagerInitials() {
        return managerInitials;
    }

    public void setManagerInitials(String managerInitials) {
        this.managerInitials = managerInitials;
    }

    public Date getManagerDate() {
        return managerDate;
    }

    public void setManagerDate(Date managerDate) {
        this.managerDate = managerDate;
    }

    /**
     * Returns the stored list itself, so ids added to it appear in the next toJSON output.
     */
    public List<Long> getMedicalAdviceCategoryIds() {
        return medicalAdviceCategoryIds;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up in toJSON, and
     * passing null makes toJSON leave medical_advice_category_ids out.
     */
    public void setMedicalAdviceCategoryIds(List<Long> medicalAdviceCategoryIds) {
        this.medicalAdviceCategoryIds = medicalAdviceCategoryIds;
    }

    public List<Long> getFurtherActionIds() {
        return furtherActionIds;
    }

    /**
     * Keeps the caller's list by reference; passing null makes toJSON leave further_action_ids
     * out.
     */
    public void setFurtherActionIds(List<Long> furtherActionIds) {
        this.furtherActionIds = furtherActionIds;
    }

    public Double getLostDays() {
        return lostDays;
    }

    /**
     * A null value here drops lost_days from the next toJSON output.
     */
    public void setLostDays(Double lostDays) {
        this.lostDays = lostDays;
    }
}
