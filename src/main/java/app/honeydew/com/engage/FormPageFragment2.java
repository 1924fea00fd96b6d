/*
 * A form page that records what kind of absence this is, whether it is non-medical and whether it
 * is dependant leave. For the kind of absence the user either picks an authorised absence from a
 * list fetched from the server, or accepts the cause already on the absence or searches for
 * another cause by name. Radio-group listeners store each answer in the fields below, show or hide
 * the follow-up questions, and then call populateModel to push every answer to mListener; most of
 * them also update whether paging is allowed. Server results from EngageAPI fill the list and the
 * search suggestions, and a matched entry sets absenceCauseId and is handed to the hosting
 * FormPagesActivity. validatePage decides whether the page is complete, and the Next button relies
 * on it before moving on.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.honeydew.com.engage.Models.Absence;
import app.honeydew.com.engage.Models.AbsenceCause;
import app.honeydew.com.engage.Models.AuthorisedAbsenceCause;
import app.honeydew.com.engage.UI.EngageExpandableListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormPageFragment2 extends FormPageFragment {

    /**
     * Each answer is 1 for the group's first radio button, 2 for the second, and null while
     * unanswered. For absenceTypeChoice, 1 means an authorised absence from the list and 2 means a
     * cause. populateModel and validatePage both read these values.
     */
    private Integer absenceTypeChoice = null;
    private Integer causeSubChoice = null;
    private Integer nonMedicalChoice = null;
    private Integer dependantLeaveChoice = null;
    /**
     * Name picked from the authorised absence list. An empty string means nothing is picked yet,
     * and validatePage then fails the list branch.
     */
    private String absenceTypeText = "";
    /**
     * Id that the current answers point at. It holds either the picked authorised absence or the
     * matched cause, so both branches of the first question share it and must reset it when the
     * user switches branch.
     */
    private Long absenceCauseId = null;
    /**
     * Text of the search field once it has matched a cause. It is reset to empty when the match
     * fails or the search field is turned off.
     */
    private String causeSubText = "";

    /**
     * Results of the last search that returned anything. findAbsenceCause matches a picked or
     * typed suggestion against this list. It starts empty, so no match is possible before the
     * first response arrives.
     */
    private List<AbsenceCause> absenceCauses;

    private final String TAG = "FormPageFragment2";

    /**
     * The adapter and its data are rebuilt on each response from loadAuthorisedAbsenceData. The
     * list has one group header whose children are the authorised absence names.
     */
    private EngageExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandableListView;
    private List<String> expandableListDataHeader;
    private HashMap<String, List<String>> expandableListDataChild;

    /**
     * The inflated page is kept for the fragment's lifetime, so its checked buttons and typed text
     * survive when onCreateView runs again.
     */
    private View view = null;

    /**
     * Starts the lists empty so that lookups and size checks work before any server response has
     * arrived.
     */
    public FormPageFragment2() {
        expandableListDataHeader = new ArrayList<>();
        expandableListDataChild = new HashMap<>();
        absenceCauses = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inflates and wires the radio groups only on the first call; later calls return the same view
     * with its state and listeners intact. The Next button listener is set again on every call,
     * which replaces the earlier one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
            addRadioGroupListeners(view);
        }
        addNextButtonListener(view);
        return view;
    }

    /**
     * Wires the four question groups. Each listener checks that the reported button is really
     * checked before acting on it. A clearCheck call reports no button id that any case matches,
     * so resetting a group does not re-run these branches.
     */
    void addRadioGroupListeners(View view) {
        RadioGroup rbgroup = view.findViewById(R.id.radioGroup1);
        rbgroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup rbgroup, int id) {

                        switch (id) {
                            case R.id.q4a1:
                                if (((RadioButton) rbgroup.findViewById(R.id.q4a1)).isChecked()) {
                                    // Choosing the list branch shows the list and fetches it
                                    // again, hides the cause sub-question, and resets the later
                                    // questions so they must be answered afresh.
                                    absenceTypeChoice = 1;
                                    showAbsenceTypeView(view, true);
                                    showQ4SubQuestionRadioGroup(view, false);
                                    clearQ5(view);
                                    showQ6RadioGroup(view,false);
                                    populateModel();

                                }
                                break;
                            case R.id.q4a2:
                                if (((RadioButton) rbgroup.findViewById(R.id.q4a2)).isChecked()) {
                                    absenceTypeChoice = 2;
                                    // List selection, cause id and the sub-answer are wiped first so
                                    // validatePage cannot pass on an answer given before switching.
                                    absenceTypeText = "";
                                    absenceCauseId = null;
                                    causeSubChoice = null;
                                    ((RadioGroup) view.findViewById(R.id.q4SubRadioGroup)).clearCheck();
                                    clearQ5(view);
                                    showQ6RadioGroup(view,false);
                                    showAbsenceTypeView(view, false);
                                    showQ4SubQuestionRadioGroup(view, true);
                                    populateModel();
                                }
                                break;
                        }
                    }
                });

        RadioGroup subCause = view.findViewById(R.id.q4SubRadioGroup);
        subCause.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup subCause, int id) {

                        switch (id) {
                            case R.id.q4s1a1:
                                if (((RadioButton) subCause.findViewById(R.id.q4s1a1)).isChecked()) {
                                    // Answer 1 accepts the cause already on the absence, so the
                                    // search field is turned off and its text cleared.
                                    causeSubChoice = 1;
                                    // Accepting the cause already on the absence reuses its id
                                    // instead of a looked-up one. With no absence loaded yet there
                                    // is no id to reuse.
                                    Absence absence = ((FormPagesActivity) getActivity()).getAbsence();
                                    absenceCauseId = absence != null ? absence.getAbsenceCauseId() : null;
                                    // When the later question was already answered yes, the
                                    // dependant-leave question is shown again. showQ6RadioGroup
                                    // resets it, so it must be answered again.
                                    enableQ4S1AutoComplete(view,false);
                                    // we don't want to clear Q5 if we are coming back to this page from a later page
                                    if(nonMedicalChoice != null && nonMedicalChoice == 1){
                                        showQ6RadioGroup(view,true);
                                    }
                                    populateModel();
                                }
                                break;
                            case R.id.q4s1a2:
                                if (((RadioButton) subCause.findViewById(R.id.q4s1a2)).isChecked()) {
                                    // Answer 2 means the user will search for a different cause.
                                    // Its id stays null until a suggestion is matched, so
                                    // validatePage cannot pass before then.
                                    causeSubChoice = 2;
                                    absenceCauseId = null;
                                    enableQ4S1AutoComplete(view,true);
                                    clearQ5(view);
                                    showQ6RadioGroup(view, false);
                                    populateModel();
                                }
                                break;
                            }
                    }
            });

        RadioGroup medical = view.findViewById(R.id.radioGroup2);
        medical.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup medical, int id) {

                        switch (id) {
                            case R.id.q5a1:
                                if (((RadioButton) medical.findViewById(R.id.q5a1)).isChecked()) {
                                    // Yes to the non-medical question reveals the dependant-leave
                                    // question, reset and unanswered. In both cases paging is
                                    // turned off, so the user moves on through the Next button,
                                    // which runs validatePage.
                                    nonMedicalChoice = 1;
                                    showQ6RadioGroup(view,true);
                                    populateModel();
                                    mListener.onSetPagingEnabled(false);
                                }
                                break;
                            case R.id.q5a2:
                                if (((RadioButton) medical.findViewById(R.id.q5a2)).isChecked()) {
                                    nonMedicalChoice = 2;
                                    showQ6RadioGroup(view,false);
                                    populateModel();
                                    mListener.onSetPagingEnabled(false);
                                }
                                break;
                        }
                    }
                });

        RadioGroup dependant = view.findViewById(R.id.radioGroup3);
        dependant.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup dependant, int id) {

                        switch (id) {
                            case R.id.q6a1:
                                if (((RadioButton) dependant.findViewById(R.id.q6a1)).isChecked()) {
                                    // The dependant-leave answer only feeds the model here.
                                    // Completeness is checked when Next is pressed.
                                    dependantLeaveChoice = 1;
                                    populateModel();
                                }
                                break;
                            case R.id.q6a2:
                                if (((RadioButton) dependant.findViewById(R.id.q6a2)).isChecked()) {
                                    dependantLeaveChoice = 2;
                                    populateModel();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Resets the non-medical answer and its buttons, pushes the reset to the model and turns
     * paging off. Callers run this whenever an earlier answer changes the path through the page.
     */
    private void clearQ5(View view){
        nonMedicalChoice = null;
        RadioGroup q5Group = view.findViewById(R.id.radioGroup2);
        q5Group.clearCheck();
        populateModel();
        mListener.onSetPagingEnabled(false);
    }

    /**
     * Same reset for the dependant-leave question. It runs from showQ6RadioGroup whether the group
     * is being shown or hidden.
     */
    private void clearQ6(View view){
        dependantLeaveChoice = null;
        RadioGroup q6Group = view.findViewById(R.id.radioGroup3);
        q6Group.clearCheck();
        populateModel();
        mListener.onSetPagingEnabled(false);
    }

    /**
     * Each time the list is shown, a new request for authorised absences is sent. Hiding the list
     * only changes its visibility and keeps the stored selection.
     */
    private void showAbsenceTypeView(View view, Boolean show) {
        if(show) {
            view.findViewById(R.id.q4AbsenceTypeLinearLayout).setVisibility(View.VISIBLE);
            loadAuthorisedAbsenceData(view);
        }
        else {
            view.findViewById(R.id.q4AbsenceTypeLinearLayout).setVisibility(View.GONE);
        }
    }

    private void showQ4SubQuestionRadioGroup(View view, Boolean show){
        if(show){
            // set the cause string on the screen
            Absence absence = ((FormPagesActivity)getActivity()).getAbsence();
            String causeSubQ4 = null;

            // With no absence loaded, or an absence without a cause, the prompt reads
            // "Unspecified" in place of the cause.
            if(absence != null) {
                causeSubQ4 = absence.getAbsenceCause();
            }
            if(causeSubQ4 == null){
                causeSubQ4 = "Unspecified";
            }

            ((TextView)view.findViewById(R.id.q4SubTextView)).setText(buildCauseString(causeSubQ4));

            view.findViewById(R.id.q4SubRadioGroup).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.q4SubRadioGroup).setVisibility(View.GONE);
        }
    }

    /**
     * The answer is cleared even when the group is being shown, so a question that has just
     * appeared never carries an old answer. For example, choosing yes on the non-medical question
     * shows the dependant-leave question with nothing checked.
     */
    private void showQ6RadioGroup(View view, Boolean show){
        clearQ6(view);
        if(show){
            view.findViewById(R.id.radioGroup3).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.radioGroup3).setVisibility(View.GONE);
        }
    }

    /**
     * When enable is true, this installs an empty suggestion adapter plus click, Done and
     * text-change listeners on the search field. When enable is false, it clears the field and its
     * stored text. Either way it ends by setting whether the field can be edited.
     */
    private void enableQ4S1AutoComplete(View view, Boolean enable){
        final AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.q4a2EditTextAutoComplete);

        if(enable) {
            // The caller has just set absenceCauseId to null, so the cause branch of validatePage
            // cannot pass here and paging is turned off.
            mListener.onSetPagingEnabled(validatePage());
            // The adapter starts with no items. Only search responses fill it.
            String[] items = new String[]{};

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_list_item_1, items);

            autoCompleteTextView.setAdapter(adapter);

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                    // The picked suggestion is matched back to its cause through the same "name
                    // (category)" text it was built from.
                    causeSubText = adapter.getItem(position);
                    AbsenceCause matchedCause = findAbsenceCause(causeSubText);

                    if (matchedCause != null) {
                        absenceCauseId = matchedCause.getId();
                        ((FormPagesActivity) getActivity()).setAbsenceCauseItem(matchedCause);
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    } else {
                        // When no cause matches, the stored text is emptied so validatePage fails,
                        // and the user is told with a message.
                        causeSubText = "";
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                        Toast.makeText(getContext(), R.string.no_matching_cause_id_msg, Toast.LENGTH_LONG).show();
                    }
                }
            });

            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing Done treats the typed text as a selection and matches it the same
                    // way as a picked suggestion. Returning false lets the system carry on with
                    // its default handling of the key.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        causeSubText = v.getText().toString();

                        AbsenceCause matchedCause = findAbsenceCause(causeSubText);

                        if (matchedCause != null) {
                            absenceCauseId = matchedCause.getId();
                            ((FormPagesActivity) getActivity()).setAbsenceCauseItem(matchedCause);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());

                        } else {
                            causeSubText = "";
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                            Toast.makeText(getContext(), R.string.no_matching_cause_id_msg, Toast.LENGTH_LONG).show();
                        }
                    }
                    return false;
                }
            });

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String searchText = s.toString();

                    // Searches start at two characters, and every later change sends another
                    // request. Typing "col" sends one request for "co" and another for "col".
                    if(s.length() >= 2) {
                        EngageAPI.getInstance(getContext()).getAbsenceCauses(searchText, new Response.Listener<List<AbsenceCause>>() {
                                    @Override
                                    public void onResponse(List<AbsenceCause> response) {
                                        List<String> suggestions;
                                        // An empty response leaves the previous suggestions and
                                        // the previous absenceCauses in place.
                                        if (response.size() > 0) {
                                            // Replacing the list means that later matching is done
                                            // against the latest response.
                                            absenceCauses = response;
                                            adapter.clear();
                                            adapter.notifyDataSetInvalidated();

                                            suggestions = new ArrayList<>();

                                            for (int i = 0; i < response.size(); i++) {
                                                // Entries without a name are left out.
                                                String suggestion = suggestionText(response.get(i));
                                                if(suggestion != null) {
                                                    suggestions.add(suggestion);
                                                }
                                            }

                                            adapter.addAll(suggestions);

                                            adapter.notifyDataSetChanged();

                                            // The filter runs again on the current text so that
                                            // the dropdown shows the newly added items.
                                            adapter.getFilter().filter(searchText);

                                        }
                                    }
                                }
                                , new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A missing networkResponse means no HTTP reply arrived. A
                                        // 401 clears stored auth and asks the user to sign in
                                        // again.
                                        if (error.networkResponse == null) {
                                            Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                                        } else if (error.networkResponse.statusCode == 401) {
                                            ((FormPagesActivity) getActivity()).clearAuthHeaders();
                                            ((FormPagesActivity) getActivity()).showAuthErrorDialog();
                                        } else if (error.networkResponse.statusCode == 500) {
                                            // Each failure only shows a message. The suggestions
                                            // and the stored causes stay as they were.
                                            Log.i(TAG, "internal server error");
                                            Toast.makeText(getContext(), "An internal server error occurred!", Toast.LENGTH_LONG).show();
                                        } else {
                                            Log.i(TAG, String.valueOf(error.getMessage()));
                                            Toast.makeText(getContext(), "An error occurred reading loading absence causes", Toast.LENGTH_LONG).show();

                                        }
                                    }
                                }
                        );
                    }
                }
            });
        }else{
            //reset the text fields to be blank
            causeSubText = "";
            // Clearing the visible text alongside causeSubText keeps the screen and the model in
            // step.
            autoCompleteTextView.setText("");
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
        // The search field can only be edited while the user is choosing a cause of their own.
        view.findViewById(R.id.q4a2EditTextAutoComplete).setEnabled(enable);
    }

    /**
     * Every "*" in the string resource is replaced by the cause. With no cause on the absence, "*"
     * becomes "Unspecified".
     */
    private String buildCauseString(String cause) {
        return getString(R.string.P2_Q4_S1).replace("*", cause);
    }

    private void loadAuthorisedAbsenceData(final View view){

        // Every call sends a fresh request. A successful response rebuilds the list, and the error
        // handling follows the same pattern as the cause search.
        EngageAPI.getInstance(getContext()).getAuthorisedAbsenceCauses(new Response.Listener<List<AuthorisedAbsenceCause>>() {
            @Override
            public void onResponse(List<AuthorisedAbsenceCause> response) {
                buildAuthorisedAbsenceView(view, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A missing networkResponse means no HTTP reply arrived. A 401 clears stored auth
                // and asks the user to sign in again.
                if(error.networkResponse == null){
                    Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }else if(error.networkResponse.statusCode == 401){
                    ((FormPagesActivity) getActivity()).clearAuthHeaders();
                    ((FormPagesActivity) getActivity()).showAuthErrorDialog();
                }else if(error.networkResponse.statusCode == 500){
                    Log.i(TAG, "internal server error");
                    Toast.makeText(getContext(), "An internal server error occurred!", Toast.LENGTH_LONG).show();
                }else{
                    Log.i(TAG, String.valueOf(error.getMessage()));
                    Toast.makeText(getContext(), "An error occurred reading loading authorised absence causes", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Builds a single group headed "Authorised Absence" whose children are the names in the order
     * the server returned them. New header and child collections are made on every call, so a
     * repeated response replaces the old list.
     */
    private void buildAuthorisedAbsenceView(View view, final List<AuthorisedAbsenceCause> authorisedAbsenceCauses){
        expandableListDataHeader = new ArrayList<>();
        expandableListDataChild = new HashMap<>();

        expandableListDataHeader.add("Authorised Absence");

        List<String> child =  new ArrayList<>();

        for(int i = 0; i < authorisedAbsenceCauses.size(); i++){
            child.add(authorisedAbsenceCauses.get(i).getName());
        }

        expandableListDataChild.put(expandableListDataHeader.get(0), child);

        expandableListAdapter = new EngageExpandableListAdapter(getContext(), expandableListDataHeader, expandableListDataChild);
        expandableListView = view.findViewById(R.id.q4AbsenceTypeExpandableList);
        expandableListView.setAdapter(expandableListAdapter);

        // check if the user has already selected an option
        if (!absenceTypeText.isEmpty()) {
            // This restores the earlier pick after the list is rebuilt, for example when the user
            // switches back to the list branch. The paging state is recomputed from it.
            expandableListAdapter.setSelectedItemText(absenceTypeText);
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }

        // The group opens so the choices are visible at once. A pick collapses it again.
        expandableListView.expandGroup(0);

         expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.d(TAG, String.valueOf(childPosition));
                // The picked name is stored even when no matching entry is found. In that case
                // absenceCauseId and the activity keep their previous values.
                String selectedItem = (String) expandableListAdapter.getChild(groupPosition, childPosition);
                expandableListAdapter.setSelectedItemText(selectedItem);
                expandableListView.collapseGroup(groupPosition);

                absenceTypeText = selectedItem;

                AuthorisedAbsenceCause matchedAuthAbsence = findAuthorisedAbsence(selectedItem,authorisedAbsenceCauses);

                if(matchedAuthAbsence != null) {
                    absenceCauseId = matchedAuthAbsence.getId();
                    ((FormPagesActivity) getActivity()).setAuthorisedAbsenceItem(matchedAuthAbsence);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
                // Returning false means the click is not consumed, so the list's own click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Returns the first entry whose name equals criteria, ignoring case, or null when none does.
     */
    private AuthorisedAbsenceCause findAuthorisedAbsence(String criteria, List<AuthorisedAbsenceCause> absenceCauseList){
        for(int i = 0; i < absenceCauseList.size(); i++){
            if(absenceCauseList.get(i).getName().toLowerCase().compareTo(criteria.toLowerCase()) == 0){
                return absenceCauseList.get(i);
            }
        }
        return null;
    }

    /**
     * The text a cause is offered as: "name (category)", or the name alone for a cause without a
     * category. A cause without a name gives null and is never offered.
     */
    private static String suggestionText(AbsenceCause cause){
        if(cause.getName() == null){
            return null;
        }
        return cause.getCategory() == null ? cause.getName() : cause.getName() + " (" + cause.getCategory() + ")";
    }

    /**
     * Matches criteria against each cause's suggestion text, ignoring case; for example
     * "Cold (Illness)" matches "cold (illness)". Returns the first match or null.
     */
    private AbsenceCause findAbsenceCause(String criteria){
        for(int i = 0; i < absenceCauses.size(); i++){
            String constructedName = suggestionText(absenceCauses.get(i));
            if(constructedName != null && constructedName.toLowerCase().compareTo(criteria.toLowerCase()) == 0){
                return absenceCauses.get(i);
            }
        }
        return null;
    }

    private void addNextButtonListener(View view){
        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Moving on is only allowed when validatePage passes. The listener is told to skip
                // the similar-absences page when the activity reports no related absences.
                if(validatePage()){
                    populateModel();
                    if (mListener != null) {
                        mListener.skipSimilarAbsencesPage(!((FormPagesActivity)getActivity()).hasRelatedAbsences());
                        mListener.onNextPage();
                    }else{
                        Log.e(TAG,"No listener");
                    }
                }else{
                    Toast.makeText(getContext(),R.string.page_validation_msg, Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    //TODO: validation should occur as the user makes changes
    //TODO: determine the case for clearing Q6 - dependant leave
    private Boolean validatePage(){

        // The page is complete when the chosen branch of the first question is complete, the
        // non-medical question is answered, and the dependant-leave question is also answered if
        // non-medical is yes. On success it also tells the listener whether to skip the medical
        // page: yes when the absence is non-medical, no otherwise. It returns false without
        // telling the listener anything when the page is incomplete. Example: cause branch 2 with
        // answer 1, and non-medical answer 2, calls skipMedicalPage(false) and returns true.
        if(   absenceTypeChoice != null
                && nonMedicalChoice != null // but not dependant if yes
                ){
            // The list branch needs both a picked name and a matched id.
            if(absenceTypeChoice == 1
                    && !absenceTypeText.isEmpty() //a selection must have been made from the expandable list
                    && absenceCauseId != null
                    ){
                if(nonMedicalChoice == 1){
                    if(dependantLeaveChoice != null)
                    {
                        mListener.skipMedicalPage(true);
                        return true;
                    }
                } else if(nonMedicalChoice == 2) {
                    mListener.skipMedicalPage(false);
                    return true;
                }
            }else if(causeSubChoice != null
                    && ((absenceTypeChoice == 2 && causeSubChoice == 1)
                    || (absenceTypeChoice == 2 && causeSubChoice == 2 && !causeSubText.isEmpty() && absenceCauseId != null))){
                if(nonMedicalChoice == 1){
                    if(dependantLeaveChoice != null){
                        mListener.skipMedicalPage(true);
                        return true;
                    }
                } else if(nonMedicalChoice == 2) {
                    mListener.skipMedicalPage(false);
                    return true;
                }
            }
        }

        return false;
    }

    private void populateModel(){
        // make sure model is populated before every save

        if(absenceTypeChoice != null && absenceTypeChoice == 1) {
            // With the list branch chosen, only the authorised absence id is sent. Every other
            // case, an unanswered first question included, sends a cause, together with whether
            // the absence's own cause was accepted.
            mListener.onSetAuthorisedAbsence(absenceCauseId);
        }else {
            mListener.onSetAbsenceCause((causeSubChoice != null && causeSubChoice == 1),absenceCauseId);
        }

        // These flags are true only for answer 1, so an unanswered question is sent as false.
        mListener.onSetNonMedicalAbsence((nonMedicalChoice != null && nonMedicalChoice == 1));

        mListener.onSetDependantLeave((dependantLeaveChoice != null && dependantLeaveChoice == 1));
    }
}
