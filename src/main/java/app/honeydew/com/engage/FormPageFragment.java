/*
 * Builds the pages of a multi-page form as fragments and links them to the activity that holds the
 * answers. newInstance picks a page class from the page number and stores the task and page number
 * in the argument bundle. onCreate reads them back, and onCreateView uses the page number to
 * choose a layout. onAttach requires the host context to implement OnFragmentInteractionListener,
 * whose callbacks carry answers and navigation requests back to that host; onDetach drops the
 * reference again.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.Tasks;

import java.util.Date;
import java.util.List;

/**
 * Superclass for form pages
 */
public class FormPageFragment extends Fragment {
    // the fragment initialization parameters
    protected static final String ARG_TASK = "Tasks";
    /**
     * These keys must match between the writes in newInstance and the reads in onCreate.
     */
    protected static final String ARG_PAGE_NO = "PageNo";

    // Fields that should be inherited by all child fragment
    protected Tasks tasks;
    /**
     * Zero-based page number; it stays 0 when no arguments were set, so onCreateView then inflates
     * the first page layout.
     */
    protected int pageNo;

    /**
     * Set in onAttach and null after onDetach, so it is only usable while the fragment is
     * attached.
     */
    protected OnFragmentInteractionListener mListener;

    public static FormPageFragment newInstance(Tasks tasks, int pageNo) {
        FormPageFragment fragment;

        // Page numbers 0 to 7 map in order to FormPageFragment1 to FormPageFragment8; for example,
        // pageNo 2 gives FormPageFragment3. Any other value falls back to this base class, whose
        // onCreateView then returns null.
        switch(pageNo) {
            case 0:
                fragment = new FormPageFragment1();
            break;
            case 1:
                fragment = new FormPageFragment2();
                break;
            case 2:
                fragment = new FormPageFragment3();
                break;
            case 3:
                fragment = new FormPageFragment4();
                break;
            case 4:
                fragment = new FormPageFragment5();
                break;
            case 5:
                fragment = new FormPageFragment6();
                break;
            case 6:
                fragment = new FormPageFragment7();
                break;
            case 7:
                fragment = new FormPageFragment8();
                break;
            default:
                fragment = new FormPageFragment();
        }

        // Pass the task and page number to the fragment
        Bundle args = new Bundle();
        // The values go through the argument Bundle rather than constructor parameters because
        // Android recreates fragments with the no-argument constructor and restores only the saved
        // arguments.
        args.putParcelable(ARG_TASK, tasks);
        args.putInt(ARG_PAGE_NO, pageNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both fields keep their defaults: tasks stays null and pageNo stays 0.
        if (getArguments() != null) {
            tasks = getArguments().getParcelable(ARG_TASK);
            pageNo = getArguments().getInt(ARG_PAGE_NO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout index is pageNo plus one; for example, pageNo 7 inflates
        // fragment_form_page_8. attachToRoot is false because the fragment manager adds the view
        // to the container itself.
        switch(pageNo) {
            case 0:
                return inflater.inflate(R.layout.fragment_form_page_1, container, false);
            case 1:
                return inflater.inflate(R.layout.fragment_form_page_2, container, false);
            case 2:
                return inflater.inflate(R.layout.fragment_form_page_3, container, false);
            case 3:
                return inflater.inflate(R.layout.fragment_form_page_4, container, false);
            case 4:
                return inflater.inflate(R.layout.fragment_form_page_5, container, false);
            case 5:
                return inflater.inflate(R.layout.fragment_form_page_6, container, false);
            case 6:
                return inflater.inflate(R.layout.fragment_form_page_7, container, false);
            case 7:
                return inflater.inflate(R.layout.fragment_form_page_8, container, false);
        }
        // return null for an unknown page number
        return null;
    }

    @Override
    public void onAttach(Context context) {
        // ensure the context implements OnFragmentInteractionListener
        super.onAttach(context);
        // Throwing here makes a host that lacks the interface fail as soon as it attaches, rather
        // than on the first callback through a null listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once it is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity, which in this case is the Form View that manages all the data
     */
    public interface OnFragmentInteractionListener {
        void onSetSelfMedicated(Boolean selfMedicated);
        void onSetOccupationalHealthReferral(Boolean occupationalHealthReferral);
        void onSetOngoingRestrictions(Enums.OngoingRestriction value);
        void onSetDependantLeave(Boolean isDependantLeave);
        void onSetAbsenceCause(Boolean isCorrect, Long causeId);
        void onSetAuthorisedAbsence(Long causeId);
        void onSetNonMedicalAbsence(Boolean isNonMedical);
        void onSetLostDays(Double lostDays);
        void onSetUpdateFrequency(Enums.UpdateFrequency frequency);
        void onSetRoleAdjustment(Boolean roleAdjustment, String details);
        void onSetRoleAdjustmentPrevent(List<Long> stepIds);
        void onSetSupportingInfo(Enums.SupportingInfo supportingInfo, String supportingInfoText);
        void onSetPriorContact(Boolean contact, String reason);
        void onSetMedicalConsultation(Boolean consulted, Date date);
        void onSetPreventionSteps(List<Long> steps, String details);
        void onSetMedicationPrescribed(Boolean medicationPrescribed, String details);
        void onSetMedicationOngoing(Boolean medicationOngoing);
        void onSetMedicalAdvice(List<Long> categoryIds, String details);
        void onSetEmployeeComments(String comments);
        void onSetEmployeeConfirmation(String initials, Date date);
        void onSetManagerConfirmation(String initials, Date date, List<Long> furtherActionIds);
        void onSetManagerComments(String comments);
        void onSetHasSubmittedForm();

        /**
         * The methods from here on steer the form rather than record answers: moving to the next
         * page, hiding the back button, skipping pages, finishing, and turning paging on or off.
         */
        void onNextPage();

        void onHideBackButton(Boolean hidden);

        void skipMedicalPage(Boolean skip);

        void skipSimilarAbsencesPage(Boolean skip);

        void onFinishForm();
        void onSetPagingEnabled(Boolean enabled);
    }
}
