/*
 * Renders the last page of the return-to-work interview. It shows a read-only summary of the
 * answers held in the host FormPagesActivity's ReturnToWorkInterview, lets the manager tick
 * further actions, and collects two sets of initials and dates before sending the interview.
 * onCreateView inflates the layout once and calls update(), which rebuilds the summary, the
 * checkboxes, the date fields and the submit listener. Listeners share state through
 * furtherActionsSet, selectedDates and the two initials fields. A submit click runs trySubmit,
 * then validatePage, then populateModel through mListener, then submit, whose success callback
 * marks the form submitted and advances the page.
 */
package app.honeydew.com.engage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.honeydew.com.engage.Models.Action;
import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.ReturnToWorkInterview;
import app.honeydew.com.engage.UI.EngageTextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/*
* Manager Review Fragment
* */

public class FormPageFragment7 extends FormPageFragment implements UpdateableFragment
{
    /**
     * Holds the ids of the ticked further actions. The set belongs to the fragment rather than the
     * views, so buildFurtherActions can re-check boxes from it after each rebuild. populateModel
     * copies it into a list.
     */
    private Set<Long> furtherActionsSet = new HashSet<Long>();
    /**
     * Index 0 is the employee date shown in q22EditTextDate, and index 1 is the manager date in
     * q24EditTextDate. addDateClickListeners resets both to the current time on every update(), so
     * neither is null once update() has run.
     */
    private Date[] selectedDates = new Date[2];
    /**
     * Read from q21EditText only when submit is clicked, not as the user types.
     */
    private String employeeInitials = "";
    /**
     * Read from q23EditText only when submit is clicked.
     */
    private String managerInitials = "";
    /**
     * Caches the inflated root so later onCreateView calls reuse the same hierarchy, along with
     * any text typed into it. update() works on this reference.
     */
    private View view = null;
    private final String TAG = "FormPageFragment7";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates only on the first call. Afterwards the cached hierarchy is returned as it is.
        if(view == null)
        {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }

        // Runs on every view creation so the summary reflects answers changed on earlier pages
        // since the last visit.
        update();

        return view;
    }

    /**
     * Each builder clears or rewires its part of the view, so repeated calls do not duplicate rows
     * or listeners. Dates the user picked earlier are reset to today by addDateClickListeners, but
     * typed initials survive.
     */
    public void update()
    {
        buildReviewAnswers(view);
        buildFurtherActions(view);
        addDateClickListeners(view);
        addSubmitButtonListener(view);
    }

    /**
     * Appends one question-and-answer row per applicable question, following the same branching as
     * the earlier pages. A row appears only when earlier answers make that question apply.
     * Question texts drop their first three characters, and from question 10 on they drop four.
     */
    private void buildReviewAnswers(View view)
    {
        ReturnToWorkInterview interview = ((FormPagesActivity)getActivity()).getReturnToWorkInterview();
        LinearLayout reviewContainer = view.findViewById(R.id.reviewContainer);
        // Cleared first so that calling update() again replaces the rows instead of stacking a
        // second copy.
        reviewContainer.removeAllViews();

        // Page 1
        // Question 1
        String question = getString(R.string.P1_Q1).substring(3);
        String answer = Util.getYesNoStringFromBool(interview.getPriorContact());
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Question 2
        question = getString(R.string.P1_Q2).substring(3);
        answer = Util.getUpdateFrequencyString(interview.getUpdatesFrequency());
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Question 3
        question = getString(R.string.P1_Q3).substring(3);
        // When the "other" type was chosen, the free-text details replace the type label as the
        // answer.
        if(interview.getSupportingInfoType() == Enums.SupportingInfo.other)
            answer = interview.getSupportingInfoDetails();
        else
            answer = Util.getSupportingInfoString(interview.getSupportingInfoType());
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Page 2
        // Question 4
        question = getString(R.string.P2_Q4).substring(3);
        answer = Util.getYesNoStringFromBool(interview.getAuthorisedAbsence());
        if(interview.getAuthorisedAbsence()) {
            // The name of the selected authorised-absence item comes from the activity, not from
            // the interview model.
            answer = answer + " - " + ((FormPagesActivity)getActivity()).getAuthorisedAbsenceItem().getName();
        }
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Question 4 - Sub Question 1
        if(!interview.getAuthorisedAbsence()) {
            // Shown only for unauthorised absences. The "*" in the text is replaced with the
            // recorded absence cause. When the cause was marked incorrect, the corrected cause
            // item's name is appended after "No".
            question = getString(R.string.P2_Q4_S1);
            question = question.replace("*",((FormPagesActivity)getActivity()).getAbsence().getAbsenceCause());
            answer = Util.getYesNoStringFromBool(interview.getAbsenceCauseCorrect());
            if(!interview.getAbsenceCauseCorrect())
            {
                answer = answer + " - " + ((FormPagesActivity)getActivity()).getAbsenceCauseItem().getName();
            }
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
        }

        // Question 5
        question = getString(R.string.P2_Q5).substring(3);
        answer = Util.getYesNoStringFromBool(interview.getNonMedicalAbsence());
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Question 6
        if(!interview.getAuthorisedAbsence() && interview.getNonMedicalAbsence()) {
            question = getString(R.string.P2_Q6).substring(3);
            answer = Util.getYesNoStringFromBool(interview.getDependantLeave());
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
        }



        // Questions 7 to 12 form the medical branch and appear only when the absence was not
        // marked non-medical.
        if(!interview.getNonMedicalAbsence())
        {
            // Question 7
            question = getString(R.string.P3_Q7).substring(3);
            answer = Util.getYesNoStringFromBool(interview.getMedicalConsultation());
            if(interview.getMedicalConsultation())
            {
                answer = answer + " - " + Util.displayDate(interview.getMedicalConsultationDate());
            }
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

            // Question 8
            if(interview.getMedicalConsultation()) {
                question = getString(R.string.P3_Q8).substring(3);
                // A raw list reaches a parameter typed List<Long>. contains uses equals, so the id
                // checks here and in getMedicalAdviceNamesFromIds match only Long elements.
                List medicalAdviceCategoryIds = interview.getMedicalAdviceCategoryIds();
                // Id 6 is tested here and mapped to P3_Q8_A6 in getMedicalAdviceNamesFromIds. When
                // it is present, the free-text advice details are appended after the joined
                // labels.
                boolean otherID = medicalAdviceCategoryIds.contains(Long.valueOf(6));
                List<String> answerItems = getMedicalAdviceNamesFromIds(medicalAdviceCategoryIds);
                answer = Util.buildCommaSeparatedString(answerItems);

                if(otherID) {
                    String otherDetail = interview.getMedicalAdviceDetails();
                    answer = answer + " - " + otherDetail;
                }
                reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
            }

            // Question 9
            question = getString(R.string.P3_Q9).substring(3);
            answer = Util.getYesNoStringFromBool(interview.getSelfMedicated());
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

            // Question 10
            question = getString(R.string.P3_Q10).substring(4);
            answer = Util.getYesNoStringFromBool(interview.getMedicationPrescribed());
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

            // The medication details and question 11 appear if either self-medication or
            // prescribed medication was answered yes.
            if(interview.getSelfMedicated() || interview.getMedicationPrescribed() )
            {
                // Question 10 sub question
                question = getString(R.string.P3_Q10_S1);
                answer = interview.getMedicationDetails();
                reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

                // Question 11
                question = getString(R.string.P3_Q11).substring(4);
                answer = Util.getYesNoStringFromBool(interview.getMedicationOngoing());
                reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

                if(interview.getMedicationOngoing()){
                    // Question 12
                    if(interview.getOngoingRestrictions() != null) {
                        question = getString(R.string.P3_Q12).substring(4);
                        answer = Util.getOngoingRestrictionString(interview.getOngoingRestrictions());
                        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
                    }
                }
            }
        }

        // Question 13
        question = getString(R.string.P5_Q13).substring(4);
        answer = Util.getYesNoStringFromBool(interview.getOccupationalHealthReferral());
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Question 14
        question = getString(R.string.P5_Q14).substring(4);
        // The labels are joined with commas, and the "other" details follow a dash. For example,
        // medication plus other gives the medication label, a comma, the shortened "other" label,
        // then " - " and the details.
        List<String> answerItems = getPreventionStepNames(interview);
        answer = Util.buildCommaSeparatedString(answerItems);
        if(interview.getPreventionStepsOther()) {
            String otherDetail = interview.getPreventionStepOtherDetails();
            answer = answer + " - " + otherDetail;
        }
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        // Question 15
        question = getString(R.string.P5_Q15).substring(4);
        answer = Util.getYesNoStringFromBool(interview.getRoleAdjustment());
        // The free-text adjustment details go on the question 15 row. The selected adjustment
        // categories are listed separately under question 16.
        if(interview.getRoleAdjustment()) {
            answer = answer + " - " + interview.getRoleAdjustmentDetails();
        }
        reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));

        if(interview.getRoleAdjustment()) {

            // Question 16
            question = getString(R.string.P5_Q16).substring(4);
            answerItems = getRoleAdjustmentNames(interview);
            answer = Util.buildCommaSeparatedString(answerItems);
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
        }

        // Question 18
        if(interview.getLostDays()  != null) {
            question = getString(R.string.P5_Q18).substring(4);
            answer = Util.formatDays(interview.getLostDays());
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
        }

        // Questions 19 & 20
        if(interview.getEmployeeComments() != null && !interview.getEmployeeComments().isEmpty()) {
            question = getString(R.string.P6_Q19).substring(4);
            answer = interview.getEmployeeComments();
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
        }

        if(interview.getManagerComments() != null && !interview.getManagerComments().isEmpty()) {
            question = getString(R.string.P6_Q20).substring(4);
            answer = interview.getManagerComments();
            reviewContainer.addView(getTextViewForQuestionAndAnswer(question,answer));
        }



    }

    private EngageTextView getTextViewForQuestionAndAnswer(String question, String answer)
    {
        // Builds one line of two-coloured text: the question in darkGrayText with a trailing
        // space, followed by the answer in greenText. Both spans cover their whole piece, with
        // flags 0. The smallPadding bottom padding separates consecutive rows.
        EngageTextView tv = new EngageTextView(getContext());
        SpannableStringBuilder spn = new SpannableStringBuilder();

        SpannableString spanQuestion = new SpannableString(question + " ");
        spanQuestion.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.darkGrayText)), 0, spanQuestion.length(),
                0);
        spn.append(spanQuestion);

        SpannableString spanAnswer = new SpannableString(answer);
        spanAnswer.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.greenText)), 0, spanAnswer.length(),
                0);
        spn.append(spanAnswer);

        tv.setText(spn, TextView.BufferType.SPANNABLE);

        int px = getContext().getResources().getDimensionPixelSize(R.dimen.smallPadding);
        tv.setPadding(0,0,0,px);

        return tv;
    }

    /**
     * Maps the fixed ids 1 to 6 to answer labels, always in ascending id order whatever the input
     * order. Ids outside 1 to 6 are ignored, and a duplicate id still yields one label. For
     * example, [3, 1] gives [P3_Q8_A1, P3_Q8_A3].
     */
    private List<String> getMedicalAdviceNamesFromIds(List<Long> ids)
    {
        List<String> medicalAdviceNames = new ArrayList<String>();

        if(ids.contains(Long.valueOf(1)))
        {
            medicalAdviceNames.add(getString(R.string.P3_Q8_A1));
        }

        if(ids.contains(Long.valueOf(2)))
        {
            medicalAdviceNames.add(getString(R.string.P3_Q8_A2));
        }

        if(ids.contains(Long.valueOf(3)))
        {
            medicalAdviceNames.add(getString(R.string.P3_Q8_A3));
        }

        if(ids.contains(Long.valueOf(4)))
        {
            medicalAdviceNames.add(getString(R.string.P3_Q8_A4));
        }

        if(ids.contains(Long.valueOf(5)))
        {
            medicalAdviceNames.add(getString(R.string.P3_Q8_A5));
        }

        if(ids.contains(Long.valueOf(6)))
        {
            String otherAnswerBase = getString(R.string.P3_Q8_A6);
            // Keeps only the first five characters of the label. substring would throw if the
            // resource text were shorter than five characters.
            otherAnswerBase = otherAnswerBase.substring(0, 5);
            medicalAdviceNames.add(otherAnswerBase);
        }

        return medicalAdviceNames;
    }

    /**
     * Labels come out in a fixed order: no steps, medication, physiotherapy, other. The "other"
     * label is cut to five characters as in getMedicalAdviceNamesFromIds.
     */
    private List<String> getPreventionStepNames(ReturnToWorkInterview interview)
    {
        List<String> names = new ArrayList<String>();

        if(interview.getPreventionStepsNo())
        {
            names.add(getString(R.string.P5_Q14_A1));
        }

        if(interview.getPreventionStepsMedication())
        {
            names.add(getString(R.string.P5_Q14_A2));

        }

        if(interview.getPreventionStepsPhysiotherapy())
        {
            names.add(getString(R.string.P5_Q14_A3));
        }

        if(interview.getPreventionStepsOther())
        {
            // Only the first five characters are kept. The details are appended separately by
            // buildReviewAnswers.
            String other = getString(R.string.P5_Q14_A4).substring(0,5);
            names.add(other);
        }

        return names;
    }

    /**
     * Labels come out in a fixed order (prevent, treat, rehab), each added only when its flag on
     * the interview is set.
     */
    private List<String> getRoleAdjustmentNames(ReturnToWorkInterview interview)
    {
        List<String> names = new ArrayList<String>();

        if(interview.getRoleAdjustmentPrevent())
        {
            names.add(getString(R.string.P5_Q16_A1));

        }

        if(interview.getRoleAdjustmentTreat())
        {
            names.add(getString(R.string.P5_Q16_A2));
        }

        if(interview.getRoleAdjustmentRehab())
        {
            names.add(getString(R.string.P5_Q16_A3));
        }

        return names;
    }

    /**
     * Rebuilds one checkbox per action, checked when its id is already in furtherActionsSet.
     * Checking a box adds its id to furtherActionsSet, and unchecking removes it.
     */
    private void buildFurtherActions(View view)
    {
        LinearLayout furtherActionsContainer = view.findViewById(R.id.furtherActionsView);
        furtherActionsContainer.removeAllViews();

        List<Action> furtherActions = ((FormPagesActivity)getActivity()).getFurtherActions();
        for (int i = 0; i < furtherActions.size(); i++) {
            Action action = furtherActions.get(i);
            String name = action.getName();
            Long rawID = action.getId();
            // The action id becomes the checkbox's view id. The listener widens getId() back to
            // long, so set entries equal action ids only while the id fits in an int.
            Integer id = rawID.intValue();

            // Inflated without a parent. The tagged checkbox is then detached from its wrapper,
            // because a view that still has a parent cannot be added to another container.
            LinearLayout checkboxView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_further_action_checkbox, null);

            CheckBox chkbox = checkboxView.findViewWithTag("checkbox");

            checkboxView.removeView(chkbox);

            chkbox.setText(name);
            chkbox.setId(id);
            // The checked state is restored before the listener is attached, so restoring does not
            // fire a change callback.
            chkbox.setChecked(furtherActionsSet.contains(Long.valueOf(id)));
            furtherActionsContainer.addView(chkbox);

            chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b)
                    {
                        furtherActionsSet.add(Long.valueOf(compoundButton.getId()));
                    }
                    else
                    {
                        furtherActionsSet.remove(Long.valueOf(compoundButton.getId()));
                    }
                }
            });


        }
    }

    private void addDateClickListeners(final View view)
    {
        final EditText q22EditTextDate = view.findViewById(R.id.q22EditTextDate);
        final EditText q24EditTextDate = view.findViewById(R.id.q24EditTextDate);

        // Both fields are prefilled with today in dd/MM/yyyy format using the UK locale. The same
        // Date instance is stored in both selectedDates slots, which keeps validatePage's null
        // check satisfied.
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        String formattedDate = df.format(c.getTime());
        q22EditTextDate.setText(formattedDate);
        q24EditTextDate.setText(formattedDate);
        selectedDates[0] = date;
        selectedDates[1] = date;

        // The text field and the image button beside it open the same picker. Index 0 writes the
        // employee date and index 1 writes the manager date.
        q22EditTextDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDatePopup(view,q22EditTextDate,0);
            }
        });

        final View q22ImageButton = view.findViewById(R.id.q22DateImageButton);
        q22ImageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDatePopup(view,q22EditTextDate,0);
            }
        });

        q24EditTextDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDatePopup(view,q24EditTextDate,1);
            }
        });

        final View q24ImageButton = view.findViewById(R.id.q24DateImageButton);
        q24ImageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDatePopup(view,q24EditTextDate,1);
            }
        });
    }

    /**
     * The picker always opens on today, whatever the field currently shows. setMaxDate stops any
     * date after today from being chosen.
     */
    private void showDatePopup(final View view, final EditText dateEditText, final Integer dateIndex)
    {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        Calendar calendar = Calendar.getInstance();
                        // monthOfYear is zero-based like Calendar.MONTH, so it passes through
                        // unchanged, and the formatter prints it one-based as MM. The fresh
                        // Calendar keeps the current time of day.
                        calendar.set(year,monthOfYear,dayOfMonth);

                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                        String formattedDate = df.format(calendar.getTime());
                        dateEditText.setText(formattedDate);
                        // The field text and the stored date are updated together, so the
                        // displayed and submitted dates stay in step.
                        selectedDates[dateIndex] = calendar.getTime();
                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(date.getTime());
        datePickerDialog.show();
    }

    private void addSubmitButtonListener(final View view)
    {
        View submitButton = view.findViewById(R.id.submitButton);
        // Initials are read from the fields at click time, so text typed after a failed validation
        // is picked up on the next click.
        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                EditText initials1EditText = view.findViewById(R.id.q21EditText);
                employeeInitials = initials1EditText.getText().toString();

                EditText initials2EditText = view.findViewById(R.id.q23EditText);
                managerInitials = initials2EditText.getText().toString();

                trySubmit();
            }
        });
    }

    private void trySubmit()
    {
        // The model is written and sent only after validation passes. Otherwise a toast asks the
        // user to sign and date the form.
        Boolean valid = validatePage();

        if(valid)
        {
            populateModel();
            submit();
        }
        else
        {
            Toast toast = Toast.makeText(getContext(),"Please ensure you have signed and dated this form before submitting",Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private Boolean validatePage()
    {
        // A whitespace-only entry counts as filled, because only isEmpty is checked.
        if(employeeInitials.isEmpty() || managerInitials.isEmpty())
            return false;

        if(selectedDates[0] == null || selectedDates[1] == null)
            return false;

        return true;
    }

    private void populateModel() {
        // Hands the confirmations to the host through mListener. The further-action ids are copied
        // into a new list, in HashSet iteration order.
        mListener.onSetEmployeeConfirmation(employeeInitials,selectedDates[0]);
        mListener.onSetManagerConfirmation(managerInitials,selectedDates[1],new ArrayList<Long>(furtherActionsSet));
    }

    private void submit() {
        ReturnToWorkInterview interview = ((FormPagesActivity) getActivity()).getReturnToWorkInterview();
        // The draft flag is cleared on the shared model before the request. It stays cleared even
        // if the request fails.
        interview.setDraft(false);

        Long taskId = ((FormPagesActivity) getActivity()).getActiveTaskId();
        // The request runs asynchronously. On success the form is marked submitted before the page
        // advances.
        EngageAPI.getInstance(getContext()).submitReturnToWorkInterview(taskId, interview, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, response.toString());
                mListener.onSetHasSubmittedForm();
                mListener.onNextPage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A missing networkResponse means no HTTP reply arrived, so a generic network
                // error is shown. A 401 clears the stored auth headers and shows the auth dialog.
                // A 500 and any other status each get their own toast and log line.
                if (error.networkResponse == null) {
                    Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();

                } else if (error.networkResponse.statusCode == 401) {
                    ((FormPagesActivity) getActivity()).clearAuthHeaders();
                    ((FormPagesActivity) getActivity()).showAuthErrorDialog();
                }
                else if(error.networkResponse.statusCode == 500){
                    Log.i(TAG,"internal server error");
                    Toast.makeText(getContext(), "An internal server error occurred submitting the form!", Toast.LENGTH_LONG).show();
                }
                else {
                    Log.i(TAG,String.valueOf(error.getMessage()));
                    Toast.makeText(getContext(), "An error occurred submitting the form!", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
