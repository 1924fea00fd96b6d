/*
 * Collects answers to questions 13 to 18 of a multi-page form and reports them to mListener. Radio
 * groups, checkboxes and text fields each update fields of this fragment. Each then calls
 * populateModel to push the whole page state, and passes validatePage's result to
 * onSetPagingEnabled. Some answers reveal or clear follow-up inputs: Q14 option 4 needs free text,
 * a Q15 Yes needs text plus at least one Q16 box, and Q18 lost days is shown and required only
 * when the host activity asks for it. The Next button repeats validation and shows a toast when
 * the page is incomplete.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FormPageFragment5 extends FormPageFragment {

    /**
     * Q13 answer. It stays null until a radio button is chosen, then holds 1 for the first option
     * or 2 for the second; only 1 is reported as an occupational health referral.
     */
    private Integer occupationalHealthChoice = null;

    /**
     * Q14 option codes 1 to 4 that are currently ticked. The set is created in
     * addCheckBoxListeners and must hold at least one code for the page to pass.
     */
    private Set<Long> preventionSteps;
    /**
     * Free text for Q14 option 4. It is reset to empty whenever option 4 is unticked, and
     * populateModel reports it as null while empty.
     */
    private String preventionStepsText = "";

    /**
     * Q15 answer, 1 or 2 as for Q13. A value of 1 makes the Q15 text and at least one Q16 box
     * required.
     */
    private Integer roleAdjustmentChoice = null;
    private String roleAdjustmentText = "";

    /**
     * Q18 value, null while the field is empty, unparsable or hidden.
     */
    private Double lostDays = null;
    /**
     * Read once from the host activity when the view is first built, so later changes in the
     * activity are not picked up.
     */
    private Boolean shouldShowLostDays = false;

    // Q16 checkboxes
    private Set<Long> roleAdjustmentPrevent;

    /**
     * Cached root view, set on the first onCreateView so the question listeners are attached only
     * once. The Next listener is set again on every call, replacing the previous one.
     */
    private View view = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = super.onCreateView(inflater, container, savedInstanceState);
            // The flag must be read before addQ18Listener, which uses it to decide whether Q18 is
            // shown at all.
            shouldShowLostDays = ((FormPagesActivity)getActivity()).shouldShowLostDays();

            // Add radio group listeners.
            addRadioGroupListeners(view);
            // Must run before addQ18Listener. That method calls populateModel, which copies
            // roleAdjustmentPrevent into a new list and would throw NullPointerException if the
            // set were not yet created here.
            addCheckBoxListeners(view);

            // Add Q18 listener
            addQ18Listener(view);
        }
        // Add Next Button Listener
        addNextButtonListener(view);

        return view;
    }

    void addRadioGroupListeners(View view) {
        ((RadioGroup) view.findViewById(R.id.radioGroup1)).
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the newly checked button. A cleared group reports -1, which matches
                // no case and leaves the stored answer unchanged. The isChecked test keeps a case
                // from acting on a button that is not actually checked.
                switch(checkedId) {
                        case R.id.q13a1:
                            if(((RadioButton)group.findViewById(R.id.q13a1)).isChecked()) {
                                occupationalHealthChoice = 1;
                                populateModel();
                                mListener.onSetPagingEnabled(validatePage());
                            }
                            break;
                        case R.id.q13a2:
                            if(((RadioButton)group.findViewById(R.id.q13a2)).isChecked()) {
                                occupationalHealthChoice = 2;
                                populateModel();
                                mListener.onSetPagingEnabled(validatePage());
                            }
                            break;
                    }
            }
        });

        ((RadioGroup) view.findViewById(R.id.radioGroup2)).
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.q15a1:
                        if(((RadioButton)group.findViewById(R.id.q15a1)).isChecked()) {
                            // Yes enables the Q15 text box and shows Q16. The page then stays
                            // invalid until both the text and at least one Q16 box are filled.
                            roleAdjustmentChoice = 1;
                            enableQ15EditBox(view, true);
                            showQ16(view, true);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q15a2:
                        if(((RadioButton)group.findViewById(R.id.q15a2)).isChecked()) {
                            // The choice is set before showQ16 clears the Q16 boxes. The checkbox
                            // events fired by that clearing are therefore validated against No,
                            // which no longer requires Q16 or the Q15 text.
                            roleAdjustmentChoice = 2;
                            enableQ15EditBox(view, false);
                            showQ16(view, false);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                }
            }
        });
    }

    private void addCheckBoxListeners(View view) {
        // Created here, so any earlier selections are dropped. Each listener below adds or removes
        // only its own code.
        preventionSteps = new HashSet<>();

        // Add checkbox listeners for Q14
        ((CheckBox)view.findViewById(R.id.q14a1CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // The code is boxed as a Long so that add and remove match the Long
                        // elements of the set. An Integer 1 would never equal them.
                        Long i = 1L;
                        if(isChecked) {
                            preventionSteps.add(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {
                            preventionSteps.remove(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });

        ((CheckBox)view.findViewById(R.id.q14a2CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Long i = 2L;
                        if(isChecked) {
                            preventionSteps.add(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {
                            preventionSteps.remove(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });

        ((CheckBox)view.findViewById(R.id.q14a3CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Long i = 3L;
                        if(isChecked) {
                            preventionSteps.add(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {
                            preventionSteps.remove(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });

        ((CheckBox)view.findViewById(R.id.q14a4CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Long i = 4L;
                        if(isChecked) {
                            preventionSteps.add(i);
                            // Option 4 also opens its text box. Unticking it empties the box and
                            // its stored text, so the old description is dropped from the model.
                            enableQ14A4EditText(view, true);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {

                            preventionSteps.remove(i);
                            enableQ14A4EditText(view, false);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });

        // Add checkbox listeners for Q16
        roleAdjustmentPrevent = new HashSet<>();
        ((CheckBox)view.findViewById(R.id.q16a1CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Long i = 1L;
                        if(isChecked) {
                            roleAdjustmentPrevent.add(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {
                            roleAdjustmentPrevent.remove(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });

        ((CheckBox)view.findViewById(R.id.q16a2CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Long i = 2L;
                        if(isChecked) {
                            roleAdjustmentPrevent.add(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {
                            roleAdjustmentPrevent.remove(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });

        ((CheckBox)view.findViewById(R.id.q16a3CheckBox)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Long i = 3L;
                        if(isChecked) {
                            roleAdjustmentPrevent.add(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        else {
                            roleAdjustmentPrevent.remove(i);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                    }
                });
    }

    /**
     * When enabled, the box is opened and listeners copy its text into preventionStepsText on each
     * edit and on the Done action. When disabled, the text is cleared and the box locked, then the
     * model is pushed and validation runs once more.
     */
    private void enableQ14A4EditText(final View view, Boolean enabled) {
        final EditText editText = view.findViewById(R.id.q14a4EditText);
        if(enabled) {
            // Validation runs before any text is captured. Ticking option 4 with an empty box
            // therefore reports false, because preventionSteps contains 4 and preventionStepsText
            // is empty.
            mListener.onSetPagingEnabled(validatePage());
            editText.setEnabled(enabled);
            // Add listener to capture the text string value for the edit text.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int  i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        preventionStepsText = textView.getText().toString();
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                    // Returning false leaves the Done action unconsumed, so the keyboard's default
                    // handling still runs.
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // onTextChanged fires on every keystroke, so the stored text and the Next
                    // state follow the box without waiting for Done.
                    preventionStepsText = charSequence.toString();
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        else {
            // setText fires any watcher attached earlier. The explicit reset below also covers a
            // box that was never enabled and so has no watcher.
            editText.setText("");
            preventionStepsText = "";
            editText.setEnabled(enabled);
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }


    /**
     * Same scheme as enableQ14A4EditText, for the Q15 text stored in roleAdjustmentText.
     */
    private void enableQ15EditBox(final View view, Boolean enabled) {
        final EditText editText = view.findViewById(R.id.q15EditText);
        if(enabled) {
            // A No clears this text, so switching back to Yes reports false here until the box is
            // filled again.
            mListener.onSetPagingEnabled(validatePage());
            editText.setEnabled(enabled);
            // Add listener to capture the text string value for the edit text.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int  i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        roleAdjustmentText = textView.getText().toString();
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    roleAdjustmentText = charSequence.toString();
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        else {
            editText.setText("");
            roleAdjustmentText = "";
            editText.setEnabled(enabled);
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }

    /**
     * When the host asks for lost days, Q18 is shown and its text is parsed into lostDays.
     * Otherwise Q18 is hidden and cleared, and validatePage applies the lost-days rule only when
     * shouldShowLostDays is true.
     */
    private void addQ18Listener(final View view) {
        final EditText editText = view.findViewById(R.id.q18EditText);

        // set q18 visible
        if(shouldShowLostDays) {
            // lostDays is still null at this point, so this reports false and Next stays blocked
            // until a number is entered.
            mListener.onSetPagingEnabled(validatePage());
            view.findViewById(R.id.q18LayoutView).setVisibility(View.VISIBLE);
            // Set the on editor action listener to capture and update the value on change.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int  i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        if(textView.getText() == null || textView.getText().toString().isEmpty()) {
                            lostDays = null;
                        }
                        else {
                            // Text such as "2.5" gives lostDays 2.5. Replacing the text with the
                            // formatted value also fires the TextWatcher below, which parses the
                            // formatted text again. Text that is not yet a number, such as ".",
                            // gives null and stays as typed.
                            try {
                                lostDays = Double.parseDouble(textView.getText().toString());
                                // set displayed text to formatted value
                                textView.setText(Util.formatDays(lostDays));
                            } catch (NumberFormatException e) {
                                lostDays = null;
                            }
                        }
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // An empty field, or text that is not yet a number such as ".", resets
                    // lostDays to null, which blocks Next while Q18 is shown.
                    if(charSequence == null || charSequence.toString().isEmpty()) {
                        lostDays = null;
                    }
                    else {
                        try {
                            // Each keystroke reparses the whole text: "1" and "1." both give 1.0,
                            // and "1.5" gives 1.5.
                            lostDays = Double.parseDouble(charSequence.toString());
                        } catch (NumberFormatException e) {
                            lostDays = null;
                        }
                    }
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        else {
            // In the hidden case, clearing the text and nulling lostDays makes populateModel
            // report null for lost days.
            editText.setText("");
            lostDays = null;
            view.findViewById(R.id.q18LayoutView).setVisibility(View.GONE);
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }


    /**
     * Showing Q16 keeps its boxes as they were. Hiding it unticks all three, and each untick fires
     * its listener; the set is then replaced so no Q16 code remains.
     */
    private void showQ16(View view, Boolean isVisible) {
        if(isVisible) {
            // Show Q16
            view.findViewById(R.id.checkboxLayout2).setVisibility(View.VISIBLE);
        }
        else {
            //clear checkbox selections
            ((CheckBox)view.findViewById(R.id.q16a1CheckBox)).setChecked(false);
            ((CheckBox)view.findViewById(R.id.q16a2CheckBox)).setChecked(false);
            ((CheckBox)view.findViewById(R.id.q16a3CheckBox)).setChecked(false);
            roleAdjustmentPrevent = new HashSet<Long>();
            view.findViewById(R.id.checkboxLayout2).setVisibility(View.GONE);
        }
    }

    private void addNextButtonListener(final View view) {
        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A complete page is pushed once more. The listener is then told to skip the
                // similar-absences page when the host has no related absences, and paging is
                // enabled before moving on. An incomplete page shows a long toast and stays put.
                if(validatePage()) {
                    populateModel();
                    mListener.skipSimilarAbsencesPage(
                            !((FormPagesActivity)getActivity()).hasRelatedAbsences());
                    mListener.onSetPagingEnabled(true);
                    mListener.onNextPage();
                }
                else {
                    // Show error
                    Toast.makeText(getContext(), R.string.page_validation_msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when every rule below holds. Example: Q13 answered, Q14 {1}, Q15 No and
     * Q18 hidden passes. Adding Q14 option 4 without text fails, and so does Q15 Yes with text but
     * no Q16 box ticked.
     */
    private Boolean validatePage() {
        if(occupationalHealthChoice == null) {
            return false;
        }
        if(roleAdjustmentChoice == null) {
            return false;
        }
        if(preventionSteps == null || preventionSteps.isEmpty()) {
            return false;
        }
        // 4L is a Long literal. An int 4 would box to Integer and never be found in the set.
        if(preventionSteps.contains(4L) && preventionStepsText.isEmpty()) {
            return false;
        }
        // roleAdjustmentChoice cannot be null here, because the check above returns first, so this
        // unboxing comparison cannot throw.
        if(roleAdjustmentChoice == 1 && roleAdjustmentText.isEmpty()) {
            return false;
        }
        if(roleAdjustmentChoice == 1 &&
                (roleAdjustmentPrevent == null || roleAdjustmentPrevent.isEmpty())) {
            return false;
        }
        if(shouldShowLostDays && lostDays == null) {
            return false;
        }
        return true;
    }

    /**
     * Pushes every answer on each change, not just the one that changed, so the listener holds the
     * latest value of all of them. Unanswered radio groups report false, and empty text reports
     * null.
     */
    private void populateModel() {
        mListener.onSetOccupationalHealthReferral(
                occupationalHealthChoice != null &&
                        occupationalHealthChoice == 1);

        // Prevention steps
        if(preventionSteps != null) {
            // The sets are copied into new lists, so later ticks do not change a list the listener
            // already received.
            mListener.onSetPreventionSteps(
                    new ArrayList<>(preventionSteps),
                    preventionStepsText.isEmpty() ? null : preventionStepsText);
        }
        else{
            // Reached only before addCheckBoxListeners has created the set; an empty list and null
            // text are reported.
            mListener.onSetPreventionSteps(new ArrayList<Long>(), null);
        }

        mListener.onSetRoleAdjustment(
                roleAdjustmentChoice != null && roleAdjustmentChoice == 1,
                !roleAdjustmentText.isEmpty() ? roleAdjustmentText : null);

        mListener.onSetRoleAdjustmentPrevent(new ArrayList<Long>(roleAdjustmentPrevent));
        mListener.onSetLostDays(lostDays);
    }
}
