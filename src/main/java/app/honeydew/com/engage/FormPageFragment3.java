/*
 * Runs one page of a multi-page form covering questions 7 to 12. It keeps the answers in fields,
 * shows or hides follow-up questions as answers change, and reports every change to the inherited
 * mListener. Handlers that record an answer follow the same order: update the field, adjust
 * dependent views, call populateModel to send the whole page state, then pass validatePage's
 * result to onSetPagingEnabled. Hiding a question clears its widgets and stored answer, so stale
 * answers are not sent. The Next button checks validatePage again and only advances when it
 * passes; otherwise it shows a toast.
 */
package app.honeydew.com.engage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.honeydew.com.engage.Models.Enums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Form page for questions 7 to 12: medical consultation, medical advice,
 * medication and ongoing restrictions.
 */
public class FormPageFragment3 extends FormPageFragment {
    private final String TAG = "FormPageFragment3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Question datas
    private Integer q7Answer = null;
    /**
     * Null until a date is picked in the dialog. It is reset to null whenever Q7's date input is
     * disabled.
     */
    private Date a7Date = null;
    /**
     * Stays null until addCheckBoxListeners creates it. It holds the Long codes 1 to 6 of the
     * ticked Q8 boxes, and code 6 is the box that also needs the free text in a8Text.
     */
    private Set<Long> q8Selections = null;
    private String a8Text = "";
    /**
     * Radio answers hold 1 for the first option, 2 for the second, and 3 for Q12's third option.
     * Null means not answered, or cleared because the question was hidden.
     */
    private Integer q9Answer = null;
    /**
     * One details text shared by Q9 and Q10. It is kept as an empty string rather than null, so
     * the isEmpty checks in validatePage and populateModel need no null test.
     */
    private String a9Or10Sub = "";
    private Integer q10Answer = null;
    private Integer q11Answer = null;
    private Integer q12Answer = null;

    /**
     * Cached root view. onCreateView builds and wires it only once and returns the same instance
     * afterwards, so checked widgets and answer fields survive the view being requested again.
     */
    private View view = null;

    public FormPageFragment3() {
        // No arguments required
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Widgets and listeners are set up only on first creation. Repeating this would rerun
        // enableQ7DateView(false), which empties the chosen date.
        if(view == null) {
            // Intialise UI elements
            this.view = super.onCreateView(inflater, container, savedInstanceState);

            // Runs before the checkbox listeners exist, so q8Selections is still null here.
            // populateModel takes its empty-list branch and validatePage returns false, so the
            // page starts with paging disabled. This call already uses mListener, so the listener
            // must be available when the view is created.
            enableQ7DateView(view, false);
            addRadioGroupListeners(view);
            addCheckBoxListeners(view);
        }
        // Attached on every call, outside the first-creation block. Setting it again replaces the
        // earlier click listener on the same button.
        addNextButtonListener(view);

        return  view;
    }

    /**
     * Wires the radio groups for Q7, Q9, Q10, Q11 and Q12. Each case also confirms its button is
     * checked before recording the answer. A clearCheck call, as made in showQ11 and showQ12,
     * reports no valid id, so it matches no case and leaves the fields alone.
     */
    void addRadioGroupListeners(final View view) {
        RadioGroup radioGroup1 = view.findViewById(R.id.radioGroup1);

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.q7a1:
                        // Show date text view
                        if(((RadioButton)group.findViewById(R.id.q7a1)).isChecked()) {
                            // The first Q7 answer enables the date input and reveals Q8.
                            // validatePage then stays false until a date and at least one Q8 box
                            // are set.
                            q7Answer = 1;
                            enableQ7DateView(view, true);
                            showQ8(view, true);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q7a2:
                        // Hide date text view
                        if(((RadioButton)group.findViewById(R.id.q7a2)).isChecked()) {
                            q7Answer = 2;
                            // Disabling the date input clears a7Date. Hiding Q8 unticks every box
                            // and empties q8Selections, so no Q7 follow-up data reaches the model.
                            enableQ7DateView(view, false);
                            // Hide Q8
                            showQ8(view, false);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                }
            }
        });

        RadioGroup radioGroup2 = view.findViewById(R.id.radioGroup2);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.q9a1:
                        // Show medication details
                        if(((RadioButton)group.findViewById(R.id.q9a1)).isChecked()) {
                            q9Answer = 1;
                            showQ9Or10Subquestion(view, true);
                            showQ11(view, true);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q9a2:
                        // Hide medication details
                        if(((RadioButton)group.findViewById(R.id.q9a2)).isChecked()) {
                            q9Answer = 2;

                            // Hide Q11 and Q12 if no medication given.
                            if(q10Answer != null && q10Answer == 2) {
                                showQ9Or10Subquestion(view, false);
                                showQ11(view, false);
                                showQ12(view, false);
                            }
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                }
            }
        });

        RadioGroup radioGroup3 = view.findViewById(R.id.radioGroup3);
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.q10a1:
                        // Show medication details
                        if(((RadioButton)group.findViewById(R.id.q10a1)).isChecked()) {
                            q10Answer = 1;
                            showQ9Or10Subquestion(view, true);
                            showQ11(view, true);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q10a2:
                        // Hide medication details
                        if(((RadioButton)group.findViewById(R.id.q10a2)).isChecked()) {
                            q10Answer = 2;

                            // Hide Q11 and Q12 if no medication given..
                            if(q9Answer != null && q9Answer == 2) {
                                showQ9Or10Subquestion(view, false);
                                showQ11(view, false);
                                showQ12(view, false);
                            }
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                }
            }
        });

        RadioGroup radioGroup4 = view.findViewById(R.id.radioGroup4);
        radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.q11a1:
                        // Show Q12
                        if(((RadioButton)group.findViewById(R.id.q11a1)).isChecked()) {
                            // The first Q11 answer reveals Q12, which validatePage then requires.
                            // The second answer hides Q12 and clears q12Answer.
                            q11Answer = 1;
                            showQ12(view, true);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q11a2:
                        // Hide Q12
                        if(((RadioButton)group.findViewById(R.id.q11a2)).isChecked()) {
                            q11Answer = 2;
                            showQ12(view, false);
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                }
            }
        });

        RadioGroup radioGroup5 = view.findViewById(R.id.radioGroup5);
        radioGroup5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    // Q12 only records its answer; it reveals or hides nothing further.
                    case R.id.q12a1:
                        if(((RadioButton)group.findViewById(R.id.q12a1)).isChecked()) {
                            q12Answer = 1;
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q12a2:
                        if(((RadioButton)group.findViewById(R.id.q12a2)).isChecked()) {
                            q12Answer = 2;
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                    case R.id.q12a3:
                        if(((RadioButton)group.findViewById(R.id.q12a3)).isChecked()) {
                            q12Answer = 3;
                            populateModel();
                            mListener.onSetPagingEnabled(validatePage());
                        }
                        break;
                }
            }
        });
    }

    private void addCheckBoxListeners(final View view) {
        // Creates the selection set before any box can be ticked; until then validatePage fails.
        // Box n adds or removes code nL, and every change resends the whole page state.
        q8Selections = new HashSet<>();

        CheckBox checkbox1 = view.findViewById(R.id.q8a1CheckBox);
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    // The L suffix makes the value box to Long so it matches the Long entries in
                    // the set. A plain int literal would box to Integer, and the remove calls would
                    // then find nothing to remove.
                    q8Selections.add(1L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                } else {
                    q8Selections.remove(1L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
            }
        });

        CheckBox checkbox2 = view.findViewById(R.id.q8a2CheckBox);
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    q8Selections.add(2L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                } else {
                    q8Selections.remove(2L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
            }
        });

        CheckBox checkbox3 = view.findViewById(R.id.q8a3CheckBox);
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    q8Selections.add(3L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                } else {
                    q8Selections.remove(3L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
            }
        });

        CheckBox checkbox4 = view.findViewById(R.id.q8a4CheckBox);
        checkbox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    q8Selections.add(4L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                } else {
                    q8Selections.remove(4L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
            }
        });

        CheckBox checkbox5 = view.findViewById(R.id.q8a5CheckBox);
        checkbox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    q8Selections.add(5L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                } else {
                    q8Selections.remove(5L);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
            }
        });

        // The sixth box also controls the free-text field. Ticking it enables the field; unticking
        // empties the field and a8Text. While it is ticked, validatePage demands non-empty text.
        CheckBox checkboxSpecify = view.findViewById(R.id.q8a6CheckBox);
        checkboxSpecify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    q8Selections.add(6L);
                    enableQ8EditText(view, true);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                } else {
                    q8Selections.remove(6L);
                    enableQ8EditText(view, false);
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }
            }
        });
    }

    /**
     * Enabling only attaches the click listeners that open the date picker. Disabling empties the
     * text, clears a7Date and resends state, so a disabled field never leaves an old date in the
     * model.
     */
    private void enableQ7DateView(View view, Boolean isEnabled) {
        View editTextDate = view.findViewById(R.id.q7a1EditTextDate);
        editTextDate.setEnabled(isEnabled);
        View datePickerImageButton = view.findViewById(R.id.q7a1DateImageButton);
        datePickerImageButton.setEnabled(isEnabled);

        if(isEnabled) {
            addQ7DateClickListeners(view);
        } else {
            EditText dateEditText = view.findViewById(R.id.q7a1EditTextDate);
            dateEditText.setText("");
            this.a7Date = null;
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }

    /**
     * Both the image button and the text field open the same picker. They pass the fragment root
     * view so the dialog callback can find the date field to fill.
     */
    private void addQ7DateClickListeners(final View view) {
        view.findViewById(R.id.q7a1DateImageButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View buttonView) {
                        FormPageFragment3.this.showDatePopup(view);
                    }
                });

        view.findViewById(R.id.q7a1EditTextDate).setOnClickListener(
            new  View.OnClickListener() {
                @Override
                public void onClick(View editTextView) {
                    FormPageFragment3.this.showDatePopup(view);
                }
            }
        );
    }

    private void showDatePopup(final View view) {
        Log.i(TAG, "showDatePopup");
        // The picker opens on the current day and cannot move past it.
        Calendar currentDate = Calendar.getInstance();

        // Start the picker at today's date
        Date inputDate = new Date();
        currentDate.setTime(inputDate);


        // Calendar months are zero-based, and DatePickerDialog takes the same zero-based month, so
        // the value passes through unchanged.
        int day = currentDate.get(Calendar.DAY_OF_MONTH);
        int month = currentDate.get(Calendar.MONTH);
        int year = currentDate.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this.getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        Calendar c = Calendar.getInstance();
                        // set replaces only year, month and day and keeps the time of day from
                        // getInstance. a7Date therefore holds the picked day at the current clock
                        // time.
                        c.set(selectedYear, selectedMonth, selectedDay);
                        // Shown as zero-padded day/month/four-digit year. For example, day 5 with
                        // month index 2 displays as 05/03 followed by the year.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                        String sDate = sdf.format(c.getTime());
                        EditText dateEditText = view.findViewById(R.id.q7a1EditTextDate);
                        dateEditText.setText(sDate);
                        FormPageFragment3.this.a7Date = c.getTime();
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                }, year, month, day);
        // Caps the selectable date at the moment the dialog was built, so a future date cannot be
        // chosen.
        datePickerDialog.getDatePicker().setMaxDate(inputDate.getTime());
        datePickerDialog.show();
    }

    /**
     * Enabling attaches a text watcher and a Done handler, and both copy the text into a8Text and
     * resend state. Disabling empties the field and a8Text, then disables the field and resends
     * state.
     */
    private void enableQ8EditText(final View fragmentView, Boolean isEnabled) {
        final EditText a6EditText = fragmentView.findViewById(R.id.q8a6EditText);
        if(isEnabled) {
            a6EditText.setEnabled(isEnabled);
            a6EditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Fires on each edit, so a8Text and the model follow every keystroke rather
                    // than waiting for Done.
                    a8Text = charSequence.toString();
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            a6EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        a8Text = textView.getText().toString();
                        populateModel();
                        mListener.onSetPagingEnabled(validatePage());
                    }
                    // Returning false leaves the Done action unconsumed, so the keyboard's default
                    // handling still runs.
                    return false;
                }
            });
        } else {
            a6EditText.setText("");
            a8Text = "";
            a6EditText.setEnabled(isEnabled);
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }

    /**
     * Hiding Q8 unticks each box. For boxes that were ticked, this fires their listeners, which
     * remove the code and, for the sixth box, disable and empty the text field.
     */
    private void showQ8(View view, Boolean show) {
        if(show) {
            view.findViewById(R.id.checkboxLayout1).setVisibility(View.VISIBLE);
        } else {
            CheckBox checkbox1 = view.findViewById(R.id.q8a1CheckBox);
            checkbox1.setChecked(false);

            CheckBox checkbox2 = view.findViewById(R.id.q8a2CheckBox);
            checkbox2.setChecked(false);

            CheckBox checkbox3 = view.findViewById(R.id.q8a3CheckBox);
            checkbox3.setChecked(false);

            CheckBox checkbox4 = view.findViewById(R.id.q8a4CheckBox);
            checkbox4.setChecked(false);

            CheckBox checkbox5 = view.findViewById(R.id.q8a5CheckBox);
            checkbox5.setChecked(false);

            CheckBox checkboxSpecify = view.findViewById(R.id.q8a6CheckBox);
            checkboxSpecify.setChecked(false);
            EditText editTextA6 = view.findViewById(R.id.q8a6EditText);
            editTextA6.setText("");

            view.findViewById(R.id.q8a6EditText).setEnabled(false);
            view.findViewById(R.id.checkboxLayout1).setVisibility(View.GONE);
            // Resetting both values here still leaves Q8 empty when no box listener fired, as
            // happens for boxes that were already unticked.
            this.a8Text = "";
            q8Selections = new HashSet<>();
            populateModel();
        }
    }

    /**
     * Shows or hides the medication details field shared by Q9 and Q10; callers pass true when
     * either question gets its first answer.
     */
    private void showQ9Or10Subquestion(View view, Boolean show) {
        EditText medicationDetailsEditText = view.findViewById(R.id.q9Or10s1EditText);
        if(show) {
            view.findViewById(R.id.medicationDetailsView).setVisibility(View.VISIBLE);
            medicationDetailsEditText.setEnabled(show);

            // The Done key commits the text. The final input type is plain text with sentence
            // capitalisation.
            medicationDetailsEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            medicationDetailsEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            medicationDetailsEditText.setInputType(InputType.TYPE_CLASS_TEXT|
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

            medicationDetailsEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int i,
                                                      KeyEvent keyEvent) {
                            if(i == EditorInfo.IME_ACTION_DONE) {
                                a9Or10Sub = textView.getText().toString();
                                populateModel();
                                mListener.onSetPagingEnabled(validatePage());
                            }
                            return false;
                        }
                    });

            medicationDetailsEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    a9Or10Sub = charSequence.toString();
                    populateModel();
                    mListener.onSetPagingEnabled(validatePage());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

        } else {
            // Hiding clears the text and a9Or10Sub, so validatePage no longer asks for details and
            // populateModel sends null for them.
            view.findViewById(R.id.medicationDetailsView).setVisibility(View.GONE);
            medicationDetailsEditText.setText("");
            this.a9Or10Sub = "";
            medicationDetailsEditText.setEnabled(show);
            populateModel();
            mListener.onSetPagingEnabled(validatePage());
        }
    }

    /**
     * Hiding Q11 or Q12 also clears its answer, so a hidden question sends nothing to the model.
     */
    private void showQ11(View view, Boolean show) {
        if(show) {
            view.findViewById(R.id.radioGroup4).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.radioGroup4).setVisibility(View.GONE);
            // The answer is cleared before clearCheck. The callback that clearCheck triggers
            // carries no valid id, so it cannot set the answer again.
            q11Answer = null;
            ((RadioGroup) view.findViewById(R.id.radioGroup4)).clearCheck();
        }
    }

    /**
     * Neither showQ11 nor showQ12 resends state itself; every caller runs populateModel and
     * validatePage afterwards.
     */
    private void showQ12(View view, Boolean show) {
        if(show) {
            view.findViewById(R.id.radioGroup5).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.radioGroup5).setVisibility(View.GONE);
            q12Answer = null;
            ((RadioGroup) view.findViewById(R.id.radioGroup5)).clearCheck();
        }
    }

    /**
     * The button runs validatePage itself, so it advances only on a complete page, whatever paging
     * state was set earlier.
     */
    private void addNextButtonListener(final View view) {
        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validatePage()) {
                    populateModel();
                    // Tells the host to skip the similar-absences page when the activity reports
                    // no related absences. The cast requires the hosting activity to be a
                    // FormPagesActivity. Paging is then enabled before moving to the next page.
                    mListener.skipSimilarAbsencesPage(
                            !((FormPagesActivity)getActivity()).hasRelatedAbsences());
                    mListener.onSetPagingEnabled(true);
                    mListener.onNextPage();
                } else {
                    Toast.makeText(FormPageFragment3.this.getContext(),
                            R.string.page_validation_msg,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when Q7, Q9 and Q10 are answered, q8Selections exists, and every follow-up
     * their answers require is filled. Example: Q7 = 1 with a date and boxes {2, 6} but empty
     * a8Text fails. Q7 = 2, Q9 = 2, Q10 = 2 passes with Q8, Q11 and Q12 empty.
     */
    private Boolean validatePage() {
        if(this.q7Answer != null && this.q8Selections != null && this.q9Answer != null &&
            this.q10Answer != null) {
            if(this.q7Answer == 1) {
                if(a7Date == null) {
                    return false;
                }
                if(q8Selections.isEmpty()) {
                    return false;
                }

                if(this.q8Selections.contains(6L)) {
                    if(this.a8Text.isEmpty()) {
                        return false;
                    }
                }
            }

            // Either medication answer being 1 requires the details text and Q11, and Q11 = 1
            // further requires Q12. Example: Q9 = 2, Q10 = 1, details filled and Q11 = 2 passes
            // with Q12 unanswered.
            if(this.q9Answer == 1 || this.q10Answer == 1) {
                if(this.a9Or10Sub.isEmpty()) {
                    return false;
                }

                if(this.q11Answer == null) {
                    return false;
                } else if(this.q11Answer == 1) {
                    if(this.q12Answer == null) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the whole page state on each call, not just the changed answer. Repeated calls
     * therefore give the same result, and hidden questions report their cleared values. Unanswered
     * radio questions are sent as false.
     */
    private void populateModel() {
        this.mListener.onSetMedicalConsultation(
                this.q7Answer != null && this.q7Answer == 1, this.a7Date);
        if(q8Selections != null) {
            // The new ArrayList copies the set, so later ticks and unticks do not alter the list
            // already handed over. Empty free text is sent as null.
            this.mListener.onSetMedicalAdvice(new ArrayList<>(this.q8Selections),
                    this.a8Text.isEmpty() ? null : this.a8Text);
        } else {
            // Before addCheckBoxListeners creates the set, an empty list and null text are sent
            // instead.
            this.mListener.onSetMedicalAdvice( new ArrayList<Long>() , null);
        }
        this.mListener.onSetSelfMedicated(this.q9Answer != null && this.q9Answer == 1);
        // The shared details text travels with the Q10 flag, and empty text is sent as null.
        this.mListener.onSetMedicationPrescribed(this.q10Answer != null && this.q10Answer == 1,
                this.a9Or10Sub.isEmpty() ? null : this.a9Or10Sub);
        this.mListener.onSetMedicationOngoing(this.q11Answer != null && this.q11Answer == 1);
        // An unanswered or hidden Q12 clears the restriction. The lookup needs q12Answer in 1..3, and
        // reordering the enum constants changes which restriction each answer records.
        // Answers 1..3 map onto the enum constants in declaration order
        this.mListener.onSetOngoingRestrictions(
                q12Answer == null ? null : Enums.OngoingRestriction.values()[q12Answer - 1]);
    }
}
