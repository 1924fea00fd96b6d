/*
 * Shows the absences related to the current one on a form page. The host FormPagesActivity
 * supplies the list, a message chosen by count is set above it, and one inflated row per absence
 * is appended to the cause container. The view is built once and cached, and the Next button
 * enables paging and moves on without any check.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.honeydew.com.engage.Models.Absence;

import java.util.List;

public class FormPageFragment4 extends FormPageFragment {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view == null) {
            // The first call builds the page from the superclass view and wires it. Later calls
            // return the cached view, so absence rows are not appended a second time and the click
            // listener is not set again.
            view = super.onCreateView(inflater, container, savedInstanceState);
            populateRelatedAbsences(view);
            addNextButtonListener(view);
        }

        return view;
    }

    private void populateRelatedAbsences(View view) {
        // The cast assumes the fragment is hosted by FormPagesActivity; another host would throw
        // ClassCastException here.
        List<Absence> relatedAbsences =
                ((FormPagesActivity)getActivity()).getRelatedAbsences();
        updateRelatedAbsenceMessage(view, relatedAbsences.size());

        LinearLayout causeContainer = view.findViewById(R.id.causeContainerLayout);

        for(int i=0; i<relatedAbsences.size(); i++) {
            // Create a View object for related absences
            Absence absence = relatedAbsences.get(i);

            // Inflating with a null parent leaves the row unattached so it can be added below. The
            // row's root layout attributes are then not applied, and addView gives it the
            // container's default layout params.
            View previousAbsenceView = LayoutInflater.from(getContext()).inflate(R.layout.item_absence_cause, null);
            ((TextView)previousAbsenceView.findViewById(R.id.absenceStart)).setText(
                    Util.displayDate(absence.getStartDate()));
            ((TextView)previousAbsenceView.findViewById(R.id.absenceReturn)).setText(
                    Util.displayDate(absence.getConfirmedReturnDate()));
            ((TextView)previousAbsenceView.findViewById(R.id.absenceLength)).setText(
                    Util.formatDays(absence.getDays()));
            ((TextView)previousAbsenceView.findViewById(R.id.absenceCause)).setText(
                    absence.getAbsenceCause());
            causeContainer.addView(previousAbsenceView);
        }
    }


    private void updateRelatedAbsenceMessage(View view, Integer relatedAbsences) {
        String messageString = null;

        // The message is picked by count: 1 uses the single-absence text, and 3 gives the
        // multi-absence text with every "*" replaced by "3". A count of 0 returns early and leaves
        // whatever text the layout already shows.
        if(relatedAbsences == 1) {
            messageString = getString(R.string.single_absence_msg);
        }
        else if (relatedAbsences > 1) {
            messageString = getString(R.string.multi_absence_msg).replace("*", relatedAbsences.toString());
        }
        else {
            return;
        }

        ((TextView)(view.findViewById(R.id.absenceMessage))).setText(messageString);
    }

    private void addNextButtonListener(View view) {
        view.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paging is enabled before moving on, since this page has nothing to validate.
                mListener.onSetPagingEnabled(true);
                mListener.onNextPage();
            }
        });
    }

}
