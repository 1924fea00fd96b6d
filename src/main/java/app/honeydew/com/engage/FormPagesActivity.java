/*
 * Hosts a multi-page return-to-work interview form for one task in a ViewPager whose fragments
 * report each answer back through the listener methods here. On create it reads a task summary
 * from the intent and, if signed in, fetches the full editable task asynchronously into `task`.
 * The setters then write each answer into that task's ReturnToWorkInterview. Pages are unlocked
 * one at a time: `pagesCompleted` caps the adapter's page count, and two skip flags remove the
 * medical and similar-absences pages by shifting pager positions onto later logical page indexes.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.honeydew.com.engage.Models.Absence;
import app.honeydew.com.engage.Models.AbsenceCause;
import app.honeydew.com.engage.Models.Action;
import app.honeydew.com.engage.Models.AuthorisedAbsenceCause;
import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.ReturnToWorkInterview;
import app.honeydew.com.engage.Models.Task;
import app.honeydew.com.engage.Models.Tasks;
import app.honeydew.com.engage.UI.EngageViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;
import java.util.List;

import org.junit.Assert;

/**
 * Serves as the single listener for all form fragments, so the form's state lives here rather than
 * in the fragments.
 */
public class FormPagesActivity extends FragmentActivity implements FormPageFragment.OnFragmentInteractionListener {

    /**
     * Custom pager whose swiping can be switched on or off by the fragments through
     * onSetPagingEnabled.
     */
    private EngageViewPager viewPager;
    private ProgressBar progressBar;
    private FormPagerAdapter pagerAdapter;
    /**
     * Summary passed in the intent under "Tasks", used for the id to load, the displayed employee
     * name and as the argument of every fragment.
     */
    private Tasks tasks = null;
    /**
     * Full task filled in by loadEditTasks' success callback; it stays null until then, or for
     * good if the load fails.
     */
    private Task task = null;

    private static final String TAG = "Form Pages Activity";
    /**
     * Highest logical page index, so with no skips there are 8 logical pages, 0 to 7.
     */
    private static final int NUM_PAGES = 7;

    /**
     * Pager index of the furthest unlocked page; getCount returns one more than this, so the user
     * cannot swipe beyond it.
     */
    private int pagesCompleted = 0;
    private Boolean shouldSkipMedicalPage = false, shouldSkipSimilarAbsencesPage = false;
    private AuthorisedAbsenceCause authorisedAbsenceCauseItem = null;
    private AbsenceCause absenceCauseItem = null;

    /**
     * Indexed by logical page index, not pager position, so it needs one entry per logical page (0
     * to NUM_PAGES); the last page shows 100.
     */
    private int[] progressValues = {14, 28, 42, 56, 70, 84, 98, 100};
    /**
     * Set once the fragments report submission; after that the engage link leaves without asking
     * to confirm lost data.
     */
    private Boolean hasSubmittedForm = false;

    /**
     * Maps pager positions to logical page indexes: logical page 2 is dropped when the medical
     * page is skipped and logical page 3 when the similar-absences page is skipped, with later
     * pages moving down to fill the gap.
     */
    private class FormPagerAdapter extends FragmentPagerAdapter {

        private Tasks task;

        public FormPagerAdapter(FragmentManager fm, Tasks tasks) {
            super(fm);
            this.task = tasks;
        }

        @Override
        public Fragment getItem(int position) {

            // Both skipped: position 2 becomes logical 4, position 3 becomes 5, and so on.
            if (shouldSkipMedicalPage && shouldSkipSimilarAbsencesPage && position >= 2) {
                return FormPageFragment.newInstance(task, position + 2);
            } else if (shouldSkipMedicalPage && !shouldSkipSimilarAbsencesPage && position >= 2) {
                // Only medical skipped: position 2 becomes logical 3.
                return FormPageFragment.newInstance(task, position + 1);
            } else if (!shouldSkipMedicalPage && shouldSkipSimilarAbsencesPage && position >= 3) {
                // Only similar absences skipped: positions 0 to 2 are unchanged and position 3
                // becomes logical 4.
                return FormPageFragment.newInstance(task, position + 1);
            } else {
                return FormPageFragment.newInstance(task, position);
            }
        }

        /**
         * Runs for each existing fragment on notifyDataSetChanged. An UpdateableFragment is
         * refreshed in place and keeps its position; any other fragment gets POSITION_NONE, so the
         * pager destroys it and asks getItem again, picking up the new logical page mapping.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof UpdateableFragment) {
                ((UpdateableFragment)object).update();
                return super.getItemPosition(object);
            }
            return POSITION_NONE;
        }

        /**
         * FragmentPagerAdapter tags its cached fragments by this id. Offsetting the ids by skip
         * combination keeps a fragment cached for one mapping from being reused for another; for
         * example, with only medical skipped, position 2 gets id 102, not 2. With only similar
         * absences skipped, positions 2 and above get +200, even though position 2 still shows
         * logical page 2.
         */
        @Override
        public long getItemId(int position) {

            if (shouldSkipMedicalPage && shouldSkipSimilarAbsencesPage && position >= 2) {
                return position + 300;
            } else if (shouldSkipSimilarAbsencesPage && position >= 2) {
                return position + 200;
            } else if (shouldSkipMedicalPage && position >= 2) {
                return position + 100;
            } else {
                return position;
            }
        }

        /**
         * Starts at 1 and grows as onNextPage unlocks pages; the skip setters can shrink it again.
         */
        @Override
        public int getCount() {
            return pagesCompleted + 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_pages);

        progressBar = findViewById(R.id.progressBar);
        Intent intent = getIntent();
        // A missing extra fails the JUnit assertion below with an AssertionError, ending onCreate
        // before any view setup.
        tasks = intent.getParcelableExtra("Tasks");
        hasSubmittedForm = false;

        Assert.assertTrue(tasks != null);

        Log.i(TAG, "task id: " + tasks.getId());
        Log.i(TAG, "employee name: " + tasks.getEmployeeName());
        Log.i(TAG, "due date: " + tasks.getDueDate());

        // When not signed in, none of the pager, name or back-button setup runs; onResume then
        // finishes the activity.
        if (EngageAPI.getInstance(this).isSignedIn()) {

            // The request runs asynchronously, while the adapter below is built immediately, so
            // fragments can be created while `task` is still null.
            loadEditTasks(tasks.getId());

            // hide keyboard initially
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            viewPager = findViewById(R.id.pager);
            pagerAdapter = new FormPagerAdapter(getSupportFragmentManager(), tasks);
            viewPager.setAdapter(pagerAdapter);
            // Starts at the first logical page's value, 14.
            setFormProgress(progressValues[0]);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    if (shouldSkipMedicalPage && shouldSkipSimilarAbsencesPage && position >= 2) {
                        setFormProgress(progressValues[position + 2]);
                    } else if (shouldSkipMedicalPage && !shouldSkipSimilarAbsencesPage && position >= 2) {
                        setFormProgress(progressValues[position + 1]);
                    } else if (!shouldSkipMedicalPage && shouldSkipSimilarAbsencesPage && position >= 3) {
                        setFormProgress(progressValues[position + 1]);
                    } else {
                        setFormProgress(progressValues[position]);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            setupEmployeeNameText();
            addOnScreenBackButtonListener();
        }

        // These run whether or not the user is signed in.
        showLogoutButton(true);
        addEngageLinkClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the form whenever the session has ended, for example after a sign-out elsewhere.
        if (!EngageAPI.getInstance(this).isSignedIn()) {
            finish();
        }
    }

    private void addEngageLinkClickListener() {

        findViewById(R.id.engageLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before submission, leaving goes through the same confirmation as backing off the
                // first page.
                if (hasSubmittedForm) {
                    finish();
                } else {
                    confirmExitDialog();
                }
            }
        });
    }

    private void showLogoutButton(Boolean show) {

        // Only this branch attaches the click listener; hiding leaves any earlier listener in
        // place.
        if (show) {
            findViewById(R.id.logoutButton).setVisibility(View.VISIBLE);

            findViewById(R.id.logoutButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "logout clicked");
                    showConfirmLogoutDialog();
                }
            });
        } else {

            findViewById(R.id.logoutButton).setVisibility(View.INVISIBLE);
        }
    }

    private void showConfirmLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Sign out?")
                .setMessage("Are you sure you want to sign out?")
                .setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                doLogout();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog confirmLogoutDialog = builder.create();
        confirmLogoutDialog.show();
    }

    private void doLogout() {

        // The spinner is hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);

        EngageAPI.getInstance(getApplicationContext()).signOut(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response);
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        if (error.getMessage() != null) {
                            Log.e(TAG, error.getMessage());
                        }

                        // Local auth headers are cleared here when the sign-out request fails, and
                        // the form closes either way.
                        clearAuthHeaders();
                        finish();
                    }
                });
    }

    public void clearAuthHeaders() {
        EngageAPI.getInstance(this).clearAuthHeaders();
    }

    /**
     * Cannot be dismissed except by OK, which closes the activity.
     */
    public void showAuthErrorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Authentication Error")
                .setMessage("You have been logged out do to a period of inactivity!")
                .setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * Cannot be cancelled; the only way out is OK, which closes the form because it cannot work
     * without the task.
     */
    public void showTaskErrorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Error loading tasks")
                .setMessage("There was an error loading the tasks for this user - please exit")
                .setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * On success, stores the task that the getters and setters below depend on. On failure, it
     * shows a toast matched to the cause, then the task error dialog.
     */
    private void loadEditTasks(Long taskId) {

        progressBar.setVisibility(View.VISIBLE);

        EngageAPI.getInstance(this).editTasks(
                taskId,
                new Response.Listener<Task>() {
                    @Override
                    public void onResponse(Task editTasks) {
                        progressBar.setVisibility(View.GONE);
                        task = editTasks;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);

                        // No network response means the request never got an HTTP answer, so there
                        // is no status code to check.
                        if (error.networkResponse == null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                        } else if (error.networkResponse.statusCode == 401) {
                            showAuthErrorDialog();
                            // A 401 gets only the auth dialog; the return skips the task error
                            // dialog so two dialogs are not stacked.
                            return;
                        } else if (error.networkResponse.statusCode == 500) {
                            Log.i(TAG, "internal server error");
                            Toast toast = Toast.makeText(getApplicationContext(), "An internal server error occurred!", Toast.LENGTH_LONG);
                            toast.show();
                        } else if (error.networkResponse.statusCode == 422) {
                            Log.i(TAG, "invalid user error");
                            Toast toast = Toast.makeText(getApplicationContext(), "Cannot edit tasks for this user", Toast.LENGTH_LONG);
                            toast.show();
                        } else if (error.getMessage() != null) {
                            Log.i(TAG, error.getMessage());
                            Toast toast = Toast.makeText(getApplicationContext(), "An error occurred loading tasks!", Toast.LENGTH_LONG);
                            toast.show();
                        }
                        showTaskErrorDialog();
                    }
                });
    }

    private void setupEmployeeNameText() {

        TextView employeeNameTextView = findViewById(R.id.employeeNameTextView);
        employeeNameTextView.setText(tasks.getEmployeeName());
    }

    private void addOnScreenBackButtonListener() {

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormPagesActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The hardware back key and the on-screen back button both come here. Back steps one page
        // left and asks to confirm only on the first page, leaving `pagesCompleted` unchanged, so
        // pages ahead stay reachable.
        if (viewPager.getCurrentItem() == 0) {
            confirmExitDialog();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    private void confirmExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit?")
                .setMessage("Any data that you have entered will be lost, are you sure you want to continue?")
                .setCancelable(true);

        // OK closes the form, discarding answers still held in `task`.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                finish();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog confirmExitDialog = builder.create();
        confirmExitDialog.show();
    }

    /**
     * Called before each page change from onNextPage so the keyboard opened for one page's input
     * does not cover the next.
     */
    public void hideKeyboard() {
        // only hide the keyboard if a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The only getter that checks for a missing task; the getters below dereference `task`
     * directly, so they require the load to have succeeded.
     */
    public Absence getAbsence() {

        if (task == null) {
            return null;
        }

        return task.getAbsence();
    }

    public Long getActiveTaskId() {

        return task.getId();
    }

    public ReturnToWorkInterview getReturnToWorkInterview() {

        return task.getReturnToWorkInterview();
    }

    public List<Absence> getRelatedAbsences() {

        return task.getRelatedAbsences();
    }

    /**
     * True when the task has at least one related absence, for example a list of 2; false for an
     * empty list.
     */
    public Boolean hasRelatedAbsences() {

        if (task.getRelatedAbsences().size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public Boolean shouldShowLostDays() {
        return task.getCompany().getShowLostDays();
    }

    public AuthorisedAbsenceCause getAuthorisedAbsenceItem() {

        return authorisedAbsenceCauseItem;
    }

    public void setAuthorisedAbsenceItem(AuthorisedAbsenceCause item) {

        authorisedAbsenceCauseItem = item;
    }

    public AbsenceCause getAbsenceCauseItem() {

        return absenceCauseItem;
    }

    public void setAbsenceCauseItem(AbsenceCause item) {

        absenceCauseItem = item;
    }

    public List<Action> getFurtherActions() {

        return task.getFurtherActions();
    }

    /**
     * Takes a percentage such as 42 and displays "Progress: 42%".
     */
    public void setFormProgress(int progress) {

        TextView progressText = findViewById(R.id.progressTextView);
        progressText.setText("Progress: " + progress + "%");
    }

    // OnFragmentInteractionListener

    @Override
    public void skipMedicalPage(Boolean skip) {

        // Acts only on a change. Later pager positions now map to different logical pages, so
        // `pagesCompleted` is cut back to the current position and the pages after it must be
        // unlocked again with Next. notifyDataSetChanged then re-runs getCount and
        // getItemPosition.
        if (skip != shouldSkipMedicalPage) {
            shouldSkipMedicalPage = skip;

            pagesCompleted = viewPager.getCurrentItem();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void skipSimilarAbsencesPage(Boolean skip) {

        // Same rule as skipMedicalPage: on a change, pages beyond the current one are locked again
        // and the fragments are refreshed or rebuilt.
        if (skip != shouldSkipSimilarAbsencesPage) {
            shouldSkipSimilarAbsencesPage = skip;

            pagesCompleted = viewPager.getCurrentItem();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNextPage() {

        // Read before anything changes the pager, so it reflects the page that sent the request.
        int currentPosition = viewPager.getCurrentItem();
        hideKeyboard();

        // pagesCompleted never passes the last page left once skipped pages are taken off
        // NUM_PAGES, so Next on the last page does nothing.
        if (pagesCompleted < NUM_PAGES - (shouldSkipMedicalPage ? 1 : 0) - (shouldSkipSimilarAbsencesPage ? 1 : 0)) {

            if (currentPosition == pagesCompleted) {
                // the viewer is at the leading edge, update the number of pages:
                pagesCompleted++;
                pagerAdapter.notifyDataSetChanged();
                // The count is raised first because the pager cannot move to a position beyond the
                // adapter's count.
                viewPager.setCurrentItem(pagesCompleted);
            } else if (currentPosition < pagesCompleted) {
                // the viewer is not at the leading edge, scroll to next page:
                pagerAdapter.notifyDataSetChanged();
                // Notifying first refreshes UpdateableFragments with any answers just entered
                // before moving one page right within the unlocked range.
                viewPager.setCurrentItem(currentPosition + 1);
            }
        }
    }

    @Override
    public void onHideBackButton(Boolean hide) {

        if (hide) {
            findViewById(R.id.backButton).setVisibility(View.GONE);
        } else {
            findViewById(R.id.backButton).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The switch is held by EngageViewPager; this only forwards it.
     */
    @Override
    public void onSetPagingEnabled(Boolean enable) {
        viewPager.setPagingEnabled(enable);
    }

    @Override
    public void onFinishForm() {
        finish();
    }

    // update task

    @Override
    public void onSetPriorContact(Boolean contact, String reason) {

        // Each answer setter below writes into the loaded task's ReturnToWorkInterview and
        // silently drops the answer while `task` is null, that is before loading finishes or after
        // it fails.
        if (task != null) {
            task.getReturnToWorkInterview().setPriorContact(contact);
            task.getReturnToWorkInterview().setReasonForNoContact(reason);
        }
    }

    @Override
    public void onSetUpdateFrequency(Enums.UpdateFrequency value) {

        if (task != null) {
            task.getReturnToWorkInterview().setUpdatesFrequency(value);
        }
    }

    @Override
    public void onSetSupportingInfo(Enums.SupportingInfo value, String details) {

        if (task != null) {
            task.getReturnToWorkInterview().setSupportingInfoType(value);
            task.getReturnToWorkInterview().setSupportingInfoDetails(details);
        }
    }

    @Override
    public void onSetAuthorisedAbsence(Long causeId) {

        // Shares absenceCauseId with onSetAbsenceCause; the authorisedAbsence flag records which
        // setter wrote it, and the later call overwrites both.
        if (task != null) {
            task.getReturnToWorkInterview().setAuthorisedAbsence(true);
            task.getReturnToWorkInterview().setAbsenceCauseId(causeId);
        }
    }

    @Override
    public void onSetAbsenceCause(Boolean isCorrect, Long causeId) {

        if (task != null) {
            // Clears the authorised flag set by onSetAuthorisedAbsence, so the two choices are
            // exclusive.
            task.getReturnToWorkInterview().setAuthorisedAbsence(false);
            task.getReturnToWorkInterview().setAbsenceCauseCorrect(isCorrect);
            task.getReturnToWorkInterview().setAbsenceCauseId(causeId);
        }
    }

    @Override
    public void onSetNonMedicalAbsence(Boolean isNonMedical) {

        if (task != null) {
            task.getReturnToWorkInterview().setNonMedicalAbsence(isNonMedical);
        }
    }

    @Override
    public void onSetDependantLeave(Boolean isDependantLeave) {

        if (task != null) {
            task.getReturnToWorkInterview().setDependantLeave(isDependantLeave);
        }
    }

    @Override
    public void onSetMedicalConsultation(Boolean isConsultation, Date consultationDate) {

        if (task != null) {
            task.getReturnToWorkInterview().setMedicalConsultation(isConsultation);
            task.getReturnToWorkInterview().setMedicalConsultationDate(consultationDate);
        }
    }

    @Override
    public void onSetMedicalAdvice(List<Long> categoryIds, String details) {

        if (task != null) {
            task.getReturnToWorkInterview().setMedicalAdviceCategoryIds(categoryIds);
            task.getReturnToWorkInterview().setMedicalAdviceDetails(details);
        }
    }

    @Override
    public void onSetSelfMedicated(Boolean selfMedicated) {

        if (task != null) {
            task.getReturnToWorkInterview().setSelfMedicated(selfMedicated);
        }
    }

    @Override
    public void onSetMedicationPrescribed(Boolean isMedicationPrescribed, String details) {

        if (task != null) {
            task.getReturnToWorkInterview().setMedicationPrescribed(isMedicationPrescribed);
            task.getReturnToWorkInterview().setMedicationDetails(details);
        }
    }

    @Override
    public void onSetMedicationOngoing(Boolean isMedicationOngoing) {

        if (task != null) {
            task.getReturnToWorkInterview().setMedicationOngoing(isMedicationOngoing);
        }
    }

    @Override
    public void onSetOngoingRestrictions(Enums.OngoingRestriction value) {

        if (task != null) {
            task.getReturnToWorkInterview().setOngoingRestrictions(value);
        }
    }

    @Override
    public void onSetOccupationalHealthReferral(Boolean occupationalHealthReferral) {

        if (task != null) {
            task.getReturnToWorkInterview().setOccupationalHealthReferral(occupationalHealthReferral);
        }
    }

    @Override
    public void onSetPreventionSteps(List<Long> stepIds, String details) {

        // All four flags are cleared first so a step deselected since the last call does not stay
        // true. Ids 1 to 4 then map to no steps, medication, physiotherapy and other; any other id
        // is ignored. For example, [2, 4] sets only medication and other. The details text is
        // stored whatever the ids are.
        if (task != null) {
            task.getReturnToWorkInterview().setPreventionStepsNo(false);
            task.getReturnToWorkInterview().setPreventionStepsMedication(false);
            task.getReturnToWorkInterview().setPreventionStepsPhysiotherapy(false);
            task.getReturnToWorkInterview().setPreventionStepsOther(false);

            if (stepIds.contains(1L)) {
                task.getReturnToWorkInterview().setPreventionStepsNo(true);
            }

            if (stepIds.contains(2L)) {
                task.getReturnToWorkInterview().setPreventionStepsMedication(true);
            }

            if (stepIds.contains(3L)) {
                task.getReturnToWorkInterview().setPreventionStepsPhysiotherapy(true);
            }

            if (stepIds.contains(4L)) {
                task.getReturnToWorkInterview().setPreventionStepsOther(true);
            }

            task.getReturnToWorkInterview().setPreventionStepOtherDetails(details);
        }
    }

    @Override
    public void onSetRoleAdjustment(Boolean roleAdjustment, String details) {

        if (task != null) {
            task.getReturnToWorkInterview().setRoleAdjustment(roleAdjustment);
            task.getReturnToWorkInterview().setRoleAdjustmentDetails(details);
        }
    }

    @Override
    public void onSetRoleAdjustmentPrevent(List<Long> stepIds) {

        // Same reset-then-set scheme as onSetPreventionSteps: ids 1, 2 and 3 map to prevent, treat
        // and rehab, so [3] leaves only rehab true.
        if (task != null) {
            task.getReturnToWorkInterview().setRoleAdjustmentPrevent(false);
            task.getReturnToWorkInterview().setRoleAdjustmentTreat(false);
            task.getReturnToWorkInterview().setRoleAdjustmentRehab(false);

            if (stepIds.contains(1L)) {
                task.getReturnToWorkInterview().setRoleAdjustmentPrevent(true);
            }

            if (stepIds.contains(2L)) {
                task.getReturnToWorkInterview().setRoleAdjustmentTreat(true);
            }

            if (stepIds.contains(3L)) {
                task.getReturnToWorkInterview().setRoleAdjustmentRehab(true);
            }
        }
    }

    @Override
    public void onSetLostDays(Double lostDays) {

        if (task != null) {
            task.getReturnToWorkInterview().setLostDays(lostDays);
        }
    }

    @Override
    public void onSetManagerComments(String comments) {

        if (task != null) {
            task.getReturnToWorkInterview().setManagerComments(comments);
        }
    }

    @Override
    public void onSetEmployeeComments(String comments) {

        if (task != null) {
            task.getReturnToWorkInterview().setEmployeeComments(comments);
        }
    }

    @Override
    public void onSetEmployeeConfirmation(String initials, Date date) {

        if (task != null) {
            task.getReturnToWorkInterview().setEmployeeInitials(initials);
            task.getReturnToWorkInterview().setEmployeeDate(date);
        }
    }

    @Override
    public void onSetManagerConfirmation(String initials, Date date, List<Long> furtherActionIds) {

        // Stores the manager's initials, date and chosen further-action ids together as one
        // confirmation.
        if (task != null) {
            task.getReturnToWorkInterview().setManagerInitials(initials);
            task.getReturnToWorkInterview().setManagerDate(date);

            task.getReturnToWorkInterview().setFurtherActionIds(furtherActionIds);
        }
    }

    @Override
    public void onSetHasSubmittedForm() {

        // Never reset during the activity's life apart from onCreate, so after this the engage
        // link closes the form directly.
        hasSubmittedForm = true;
    }
}
