/*
 * Captures Q19 employee comments and Q20 manager comments on a form page and reports both to
 * mListener whenever either box changes. The view is built, wired once and cached. The Next button
 * rereads both boxes, pushes them and moves to the next page without validation or a paging call.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class FormPageFragment6 extends FormPageFragment {

    /**
     * Both texts start empty, so populateModel reports empty strings, not null, for boxes the user
     * never touched.
     */
    private String employeeCommentsText = "";
    private String managerCommentsText = "";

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
            // Listeners are attached only on the first call; later calls return the cached view as
            // it is.
            view = super.onCreateView(inflater, container, savedInstanceState);
            // Add edit text listeners
            addMessageBoxListeners(view);

            addNextButtonClickListener(view);
        }

        return view;
    }

    private void addMessageBoxListeners(View view) {
        final EditText q19Text = view.findViewById(R.id.q19EditText);

        // Edit q19 edit text
        q19Text.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The Next action on Q19 and Done on Q20 let the keyboard move from the first box to the
        // second and then finish. setInputType runs last, so its capitalised-sentences text type
        // is the one in force.
        q19Text.setRawInputType(InputType.TYPE_CLASS_TEXT);
        q19Text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        q19Text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int  i, KeyEvent keyEvent) {
                // Returning false leaves the Next action unconsumed, so focus still moves on by
                // default after the text is stored.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    employeeCommentsText = textView.getText().toString();
                    populateModel();
                }
                return false;
            }
        });
        q19Text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke stores the full text and pushes both comments, so the editor
                // action above only repeats the same update.
                employeeCommentsText = charSequence.toString();
                populateModel();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Edit q20 edit text
        final EditText q20Text = view.findViewById(R.id.q20EditText);

        q20Text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        q20Text.setRawInputType(InputType.TYPE_CLASS_TEXT);
        q20Text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        q20Text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int  i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    managerCommentsText = textView.getText().toString();
                    populateModel();
                }
                return false;
            }
        });
        q20Text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                managerCommentsText = charSequence.toString();
                populateModel();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void addNextButtonClickListener(final View view) {
        view.findViewById(R.id.nextButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // Both boxes are read through the page root captured as view. view1 is the
                        // clicked button, and searching it would not find them.
                        employeeCommentsText =
                                ((EditText) view.findViewById(R.id.q19EditText)).getText().toString();
                        managerCommentsText =
                                ((EditText) view.findViewById(R.id.q20EditText)).getText().toString();

                        populateModel();
                        // Unlike the earlier pages, no validation or onSetPagingEnabled call comes
                        // before moving on.
                        mListener.onNextPage();
                    }
                });
    }

    /**
     * Both comments are sent together on every change, as full strings, empty ones included.
     */
    private void populateModel() {
        mListener.onSetEmployeeComments(employeeCommentsText);
        mListener.onSetManagerComments(managerCommentsText);
    }
}
