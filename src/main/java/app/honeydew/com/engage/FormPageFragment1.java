/*
 * Runs the first form page: three radio groups store a 1-based answer per question, and two text
 * boxes open only for the answers that need extra text. Each answer change or keystroke first
 * calls populateModel, which sends the current choices and texts to the host listener. It then
 * passes validatePage's result to the listener to switch paging on or off. The Next button checks
 * the page again and advances only when it is complete, otherwise showing a toast. The inflated
 * view is kept in a field, so rebuilding the fragment's view reuses the same widgets and their
 * state.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.honeydew.com.engage.Models.Enums;

/**
 * First page of the form.
 * Uses the {@link FormPageFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class FormPageFragment1 extends FormPageFragment {

    /**
     * Answer indices stay null until a button is picked, then hold 1, 2, ... in button order;
     * validatePage treats null as unanswered.
     */
    private Integer question1Choice = null;
    private Integer question2Choice = null;
    private Integer question3Choice = null;
    /**
     * Text typed for question 1 answer 2; empty means none, and populateModel sends null in that
     * case.
     */
    private String a1Text = "";
    /**
     * Text typed for question 3 answer 4; empty means none, and populateModel sends null in that
     * case.
     */
    private String a3Text = "";

    /**
     * Cached root view, built once and returned on later onCreateView calls.
     */
    private View view = null;

    public FormPageFragment1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The boxes are disabled only on the first build, so a reused view keeps whatever enabled
        // state the radio answers gave it.
        if (view == null) {
            // Build the view
            view = super.onCreateView(inflater, container, savedInstanceState);
            disableEditTextBoxes(view);
        }
        // Listeners are attached on every call, including when the cached view is reused.
        addRadioGroupListeners(view);
        addNextButtonListener(view);
        return view;
    }

    /**
     * Both text boxes start disabled; only answer 2 of question 1 and answer 4 of question 3
     * enable them.
     */
    void disableEditTextBoxes(View view) {
        view.findViewById(R.id.q1a2EditText).setEnabled(false);
        view.findViewById(R.id.q3a4EditText).setEnabled(false);
    }

    void addRadioGroupListeners(final View view) {
        RadioGroup radioGroup1 = view.findViewById(R.id.radioGroup1);

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A checkedId that matches no case, such as -1 when a group is cleared, leaves the
                // stored choice unchanged.
                switch (checkedId) {
                    case R.id.q1a1:

                        // Get the answer
                        RadioButton q1a1 = group.findViewById(R.id.q1a1);

                        // The isChecked test makes only the newly selected button record its
                        // index.
                        if (q1a1.isChecked()) {
                            question1Choice = 1;
                            populateModel();
                            // Picking answer 1 locks and clears question 1's text box.
                            enableQ1A2Text(view, false);
                        }

                        break;
                    case R.id.q1a2:

                        // Get the answer
                        RadioButton q1a2 = group.findViewById(R.id.q1a2);

                        if (q1a2.isChecked()) {
                            question1Choice = 2;
                            populateModel();
                            // Answer 2 is the only choice on question 1 that opens the text box;
                            // validatePage then requires it to be non-empty.
                            enableQ1A2Text(view, true);
                        }

                        break;
                }
            }
        });

        RadioGroup radioGroup2 = view.findViewById(R.id.radioGroup2);

        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.q2a1:

                        // Get the answer
                        RadioButton q2a1 = group.findViewById(R.id.q2a1);

                        if (q2a1.isChecked()) {
                            // Question 2 answers 1 to 3 later pick UpdateFrequency constants 0 to
                            // 2 in populateModel.
                            question2Choice = 1;
                            populateModel();
                        }

                        break;
                    case R.id.q2a2:

                        // Get the answer
                        RadioButton q2a2 = group.findViewById(R.id.q2a2);

                        if (q2a2.isChecked()) {
                            question2Choice = 2;
                            populateModel();
                        }

                        break;
                    case R.id.q2a3:

                        // Get the answer
                        RadioButton q2a3 = group.findViewById(R.id.q2a3);

                        if (q2a3.isChecked()) {
                            question2Choice = 3;
                            populateModel();
                        }

                        break;
                }
            }
        });

        RadioGroup radioGroup3 = view.findViewById(R.id.radioGroup3);

        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.q3a1:

                        // Get the answer
                        RadioButton q3a1 = group.findViewById(R.id.q3a1);

                        if (q3a1.isChecked()) {
                            // Answers 1 to 3 all lock and clear question 3's text box; only answer
                            // 4 opens it.
                            question3Choice = 1;
                            populateModel();
                            enableQ3A4Text(view, false);
                        }

                        break;
                    case R.id.q3a2:

                        // Get the answer
                        RadioButton q3a2 = group.findViewById(R.id.q3a2);

                        if (q3a2.isChecked()) {
                            question3Choice = 2;
                            populateModel();
                            enableQ3A4Text(view, false);
                        }

                        break;
                    case R.id.q3a3:

                        // Get the answer
                        RadioButton q3a3 = group.findViewById(R.id.q3a3);

                        if (q3a3.isChecked()) {
                            question3Choice = 3;
                            populateModel();
                            enableQ3A4Text(view, false);
                        }

                        break;
                    case R.id.q3a4:

                        // Get the answer
                        RadioButton q3a4 = group.findViewById(R.id.q3a4);

                        if (q3a4.isChecked()) {
                            question3Choice = 4;
                            populateModel();
                            // Choosing answer 4 stores index 4, which populateModel maps to
                            // SupportingInfo constant 3.
                            enableQ3A4Text(view, true);
                        }

                        break;
                }
            }
        });
    }

    private void enableQ1A2Text(View view, Boolean enable) {

        final EditText editText = view.findViewById(R.id.q1a2EditText);

        if (enable) {
            // Paging is updated at once; with an empty box, question 1 answer 2 makes validatePage
            // return false, so paging turns off until text is typed.
            mListener.onSetPagingEnabled(validatePage());
            editText.setEnabled(enable);

            // Save the text when done editing
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        a1Text = view.getText().toString();
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                    // Returning false leaves the action unconsumed so the default handling still
                    // runs.
                    return false;
                }
            });

            // Save the text as it is being edited
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke saves the full text, so the model and paging state follow the
                    // box without waiting for Done.
                    a1Text = s.toString();
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } else {

            // Clearing the box fires any watcher added earlier, which resets a1Text to empty, so
            // the old text stops counting toward the model and validation.
            editText.setText("");

            // Disable the EditText
            editText.setEnabled(enable);
            // The model is resent so the listener gets a null prior-contact text after the box is
            // cleared.
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }

    private void enableQ3A4Text(View view, Boolean enable) {

        final EditText editText = view.findViewById(R.id.q3a4EditText);

        if (enable) {
            mListener.onSetPagingEnabled(validatePage());
            editText.setEnabled(enable);

            // Save the text when done editing
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        a3Text = view.getText().toString();
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                    return false;
                }
            });

            // Save the text as it is editted
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    a3Text = s.toString();
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } else {

            // As for question 1, clearing fires any earlier watcher, which empties a3Text and
            // resends the model.
            editText.setText("");

            // Disable the EditText
            editText.setEnabled(enable);
            // With a3Text empty and answer 4 no longer chosen, this check no longer fails because
            // of question 3's text.
            mListener.onSetPagingEnabled(validatePage());
        }
    }

    private void addNextButtonListener(View view) {

        View nextButton = view.findViewById(R.id.nextButton);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is checked again on click, since paging may have been turned off by an
                // unfinished answer.
                if (validatePage()) {
                    populateModel();
                    // Paging is enabled before moving on, so the next page can be reached even if
                    // an earlier check disabled it.
                    mListener.onSetPagingEnabled(true);
                    mListener.onNextPage();
                } else {
                    // An incomplete page keeps the user here with a long toast and sends nothing
                    // to the listener.
                    Toast.makeText(getContext(),
                            R.string.page_validation_msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when all three questions are answered and each chosen answer that opens a
     * text box has non-empty text; for example, question1Choice 2 with a1Text "" returns false.
     */
    private Boolean validatePage() {

        // Questions one, two, and three must be answered
        if (question1Choice == null ||
                question2Choice == null ||
                question3Choice == null) {
            return false;
        }

        // The a1Text must be filled if in the second scenario
        if (question1Choice == 2 && a1Text.isEmpty()) {
            return false;
        }

        // The a3Text must be filled if the fourth option is chosen
        if (question3Choice == 4 && a3Text.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Sends the current state to the listener; it is safe to call before any answer, since
     * unanswered questions are skipped or reported as false.
     */
    private void populateModel() {

        // Prior contact is true only for answer 1; any text typed for answer 2 is sent, and an
        // empty box is sent as null.
        mListener.onSetPriorContact(
                question1Choice != null &&
                        question1Choice == 1,
                a1Text.isEmpty() ? null : a1Text);

        if (question2Choice != null) {
            // Subtracting 1 turns the 1-based choice into an array index, so choice 3 selects
            // values()[2]; this depends on the enum's declaration order matching the buttons.
            mListener.onSetUpdateFrequency(Enums.UpdateFrequency.values()[question2Choice - 1]);
        }

        if (question3Choice != null) {
            // Same mapping for question 3: choice 1 selects values()[0] and choice 4 selects
            // values()[3], with the free text passed only when non-empty.
            mListener.onSetSupportingInfo(
                    Enums.SupportingInfo.values()[question3Choice - 1],
                    a3Text.isEmpty() ? null : a3Text);
        }
    }
}
