/*
 * Drives FormPagesActivity end to end under Robolectric against the local API server that
 * EngageHost starts. Each test signs in, fetches the task list to build the same "Tasks" extra
 * TasksActivity passes, starts the activity and usually waits for the task to load. Helpers find
 * the pager's current fragment, click and type on its views, then idle the main looper so posted
 * work and network replies run before assertions. The tests then check page routing, validation
 * toasts, review lines, dialogs, and what the API holds after a submit.
 */
package app.honeydew.com.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.ReturnToWorkInterview;
import app.honeydew.com.engage.Models.Task;
import app.honeydew.com.engage.Models.Tasks;
import app.honeydew.com.engage.UI.EngageViewPager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormPagesActivityTest {

    /**
     * Task ids in the server's data file, each chosen for the path it leads down: JAMIE has a
     * recorded cause of Flu and two related absences, PRIYA's company hides lost days, and
     * OWN_TASK cannot be edited by this user.
     */
    private static final long JAMIE = 1, PRIYA = 2, OWN_TASK = 4, EMMA = 5;

    private FormPagesActivity activity;
    private EngageViewPager pager;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in, so EngageAPI calls from both the helpers and the activity
        // carry a session; signIn also starts the server on first use.
        EngageHost.signIn();
    }

    /** The intent TasksActivity opens a task's form with, holding the row the task list gave. */
    private Intent formIntent(long taskId) throws Exception {
        // Fetches the real list rather than building a Tasks by hand, since Tasks only has a JSON
        // and a Parcel constructor; the wait idles the main looper until the list callback fills
        // rows.
        List<Tasks> rows = new ArrayList<>();
        EngageAPI.getInstance(RuntimeEnvironment.getApplication()).getTasksList(rows::addAll, error -> { throw new AssertionError(error); });
        EngageHost.idleUntil(() -> !rows.isEmpty());
        // get() throws when the id is not in the list, so a wrong id fails here and not deep
        // inside the form.
        Tasks row = rows.stream().filter(t -> t.getId() == taskId).findFirst().get();
        return new Intent(RuntimeEnvironment.getApplication(), FormPagesActivity.class).putExtra("Tasks", row);
    }

    private void start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the pager and its first
        // pages exist, while the task fetch may still be running.
        activity = Robolectric.buildActivity(FormPagesActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.pager);
    }

    private void open(long taskId) throws Exception {
        start(formIntent(taskId));
        taskLoaded();
    }

    private void taskLoaded() throws Exception {
        // The progress bar turning GONE marks the loaded task; the slow-network test calls this on
        // its own once it releases the server.
        EngageHost.idleUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private Fragment page() {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>", so the
        // current page is found by rebuilding that tag for the current item.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        return activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.pager + ":" + adapter.getItemId(pager.getCurrentItem()));
    }

    private View view(int id) {
        return page().getView().findViewById(id);
    }

    /**
     * Each id is looked up on whichever page is current at that moment, so an id after a Next
     * resolves on the next page; one idle after all the clicks runs whatever they posted.
     */
    private void click(int... ids) {
        for (int id : ids) {
            view(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        // Setting the text replaces the whole field at once, so an empty string clears it, as the
        // lost-days check needs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String progress() {
        return ((TextView) activity.findViewById(R.id.progressTextView)).getText().toString();
    }

    /**
     * Opens the page's date picker, moves it to daysAgo days before today and presses OK;
     * Calendar.add rolls back across a month start, so 5 days before the 2nd lands late in the
     * month before. The click must open a DatePickerDialog or the cast of the latest dialog fails.
     */
    private void pickDate(int buttonId, int daysAgo) {
        click(buttonId);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Next stays on the page and says why. */
    private void nextIsRefused() {
        // Toasts are reset first so the assertion sees the toast from this click, not one left
        // over; the position check proves Next did not move.
        int position = pager.getCurrentItem();
        ShadowToast.reset();
        click(R.id.nextButton);
        assertEquals(activity.getString(R.string.page_validation_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(position, pager.getCurrentItem());
    }

    private void answerPage1() {
        // A set of page 1 answers that passes validation, ending with Next.
        click(R.id.q1a1, R.id.q2a2, R.id.q3a1, R.id.nextButton);
    }

    /** Q4 authorised, picking the first cause the API lists; Q5 non-medical; Q6 dependant leave. */
    private void answerPage2Authorised() throws Exception {
        // The cause list's adapter is set only once the API returns causes, hence the wait before
        // reading it.
        click(R.id.q4a1);
        ExpandableListView causes = (ExpandableListView) view(R.id.q4AbsenceTypeExpandableList);
        EngageHost.idleUntil(() -> causes.getExpandableListAdapter() != null);
        assertEquals("Bereavement", causes.getExpandableListAdapter().getChild(0, 0));
        // Flat position 1 is the row just under group 0, its first child, while that group is
        // open; the checks after show the pick reached the group row and closed the group.
        causes.performItemClick(null, 1, 0);
        // Passing a null convertView makes the adapter build a fresh row, so the text checked is
        // what it would render now.
        TextView group = (TextView) causes.getExpandableListAdapter().getGroupView(0, false, null, causes);
        assertEquals("Authorised Absence: Bereavement", group.getText().toString());
        assertFalse(causes.isGroupExpanded(0));
        click(R.id.q5a1);
        // dependant leave must be answered too
        nextIsRefused();
        click(R.id.q6a1, R.id.nextButton);
    }

    /**
     * A null lostDays leaves q18 untouched, for a company that hides that field; pages 5 and 6
     * each end with Next, so this lands on the review page.
     */
    private void answerPage5And6(String lostDays) {
        click(R.id.q13a2, R.id.q14a1CheckBox, R.id.q15a2);
        if (lostDays != null) {
            type(R.id.q18EditText, lostDays);
        }
        click(R.id.nextButton);
        type(R.id.q19EditText, "Feeling much better");
        type(R.id.q20EditText, "Welcome back");
        click(R.id.nextButton);
    }

    private List<String> review() {
        // Each child of the review container is read as one line so tests can match lines with
        // contains; every child must be a TextView.
        ViewGroup container = (ViewGroup) view(R.id.reviewContainer);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            lines.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return lines;
    }

    /**
     * Reads back what the API holds for the task through editTasks, so the assertions check the
     * server's copy and not the activity's.
     */
    private ReturnToWorkInterview storedInterview(long taskId) throws Exception {
        List<Task> task = new ArrayList<>();
        EngageAPI.getInstance(activity).editTasks(taskId, task::add, error -> { throw new AssertionError(error); });
        EngageHost.idleUntil(() -> !task.isEmpty());
        return task.get(0).getReturnToWorkInterview();
    }

    @Test
    public void theInterviewGoesFromThePagesToTheApiAndFinishes() throws Exception {
        open(JAMIE);
        assertEquals("Jamie Smith", ((TextView) activity.findViewById(R.id.employeeNameTextView)).getText().toString());
        // The progress text starts at 14% on page 1 and moves with each page.
        assertEquals("Progress: 14%", progress());

        answerPage1();
        assertEquals("Progress: 28%", progress());

        // the recorded cause is confirmed; a medical absence keeps page 3
        click(R.id.q4a2);
        // The recorded cause comes from the loaded task, so this text shows the task has arrived
        // before page 2 is answered.
        assertEquals("The recorded cause of absence is Flu. Is this correct?", ((TextView) view(R.id.q4SubTextView)).getText().toString());
        click(R.id.q4s1a1, R.id.q5a2, R.id.nextButton);
        assertTrue(page() instanceof FormPageFragment3);

        click(R.id.q7a1);
        // Five days back; the check further down compares only the exported date string, so the
        // time of day does not matter.
        pickDate(R.id.q7a1DateImageButton, 5);
        click(R.id.q8a2CheckBox, R.id.q9a2, R.id.q10a1);
        type(R.id.q9Or10s1EditText, "Ibuprofen");
        click(R.id.q11a1, R.id.q12a3, R.id.nextButton);

        // two related absences
        assertTrue(page() instanceof FormPageFragment4);
        // Each related absence adds one row to causeContainerLayout, so two absences give two
        // rows.
        assertEquals("The employee has had 2 related absences.", ((TextView) view(R.id.absenceMessage)).getText().toString());
        assertEquals(2, ((ViewGroup) view(R.id.causeContainerLayout)).getChildCount());
        click(R.id.nextButton);

        // A decimal lost-days answer, read back from the API as the Double 2.5.
        answerPage5And6("2.5");

        assertTrue(page() instanceof FormPageFragment7);
        List<String> review = review();
        // Passing the lines as the message shows the whole page whenever one is missing.
        assertTrue(review.toString(), review.contains("Was the employee in contact during the absence? Yes"));
        assertTrue(review.contains("How often did the employee give updates? Frequently"));
        assertTrue(review.contains("The recorded cause of absence is Flu. Is this correct? Yes"));
        assertTrue(review.contains("What medical advice was given? Medication"));
        assertTrue(review.contains("Details of the medication Ibuprofen"));
        assertTrue(review.contains("Are there ongoing restrictions? Further advice required"));
        assertTrue(review.contains("How many working days were lost? 2.5"));
        assertTrue(review.contains("Manager comments Welcome back"));

        // initials are required
        click(R.id.submitButton);
        // The failed submit leaves the form on the review page, so the actions below are still
        // there.
        assertEquals("Please ensure you have signed and dated this form before submitting", ShadowToast.getTextOfLatestToast());

        ViewGroup actions = (ViewGroup) view(R.id.furtherActionsView);
        // Child 1 of the actions view is the "Refer to HR" box, the one the later check expects
        // still ticked.
        assertEquals("Refer to HR", ((TextView) actions.getChildAt(1)).getText().toString());
        actions.getChildAt(1).performClick();
        // back a page and on again rebuilds the actions, showing the choice still made
        activity.findViewById(R.id.backButton).performClick();
        click(R.id.nextButton);
        assertTrue(((CheckBox) ((ViewGroup) view(R.id.furtherActionsView)).getChildAt(1)).isChecked());
        type(R.id.q21EditText, "JS");
        type(R.id.q23EditText, "ST");
        click(R.id.submitButton);
        // Submitting is asynchronous; the last page shows only after the API accepts the
        // interview.
        EngageHost.idleUntil(() -> page() instanceof FormPageFragment8);

        // The last page hides the back button through onHideBackButton.
        assertEquals(View.GONE, activity.findViewById(R.id.backButton).getVisibility());
        ReturnToWorkInterview stored = storedInterview(JAMIE);
        // A submitted interview is stored with draft false.
        assertFalse(stored.getDraft());
        assertEquals("JS", stored.getEmployeeInitials());
        assertEquals("ST", stored.getManagerInitials());
        assertEquals(Enums.UpdateFrequency.frequently, stored.getUpdatesFrequency());
        assertEquals(Enums.OngoingRestriction.further_advice_required, stored.getOngoingRestrictions());
        assertEquals("Ibuprofen", stored.getMedicationDetails());
        assertEquals(Double.valueOf(2.5), stored.getLostDays());
        Calendar consulted = Calendar.getInstance();
        consulted.add(Calendar.DAY_OF_MONTH, -5);
        assertEquals(Util.exportDateString(consulted.getTime()), Util.exportDateString(stored.getMedicalConsultationDate()));

        // The finish button on the last page ends the activity through onFinishForm.
        click(R.id.finishButton);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAuthorisedNonMedicalAbsenceSkipsTheMedicalAndRelatedPages() throws Exception {
        open(PRIYA);
        answerPage1();
        answerPage2Authorised();

        // An authorised, non-medical absence goes from page 2 straight to page 5, skipping pages 3
        // and 4.
        assertTrue(page() instanceof FormPageFragment5);
        assertEquals("Progress: 70%", progress());
        // this company does not show lost days
        assertEquals(View.GONE, view(R.id.q18LayoutView).getVisibility());

        // No lost days are typed, since q18 is hidden for this company.
        answerPage5And6(null);
        type(R.id.q21EditText, "PP");
        type(R.id.q23EditText, "ST");
        // a second tap on Submit before the reply comes leads past no last page
        click(R.id.submitButton, R.id.submitButton);
        EngageHost.idleUntil(() -> page() instanceof FormPageFragment8);
        assertFalse(storedInterview(PRIYA).getDraft());
        // The sleep and idle let any second reply arrive and be handled; the form must still be on
        // the last page at 100%.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page() instanceof FormPageFragment8);
        assertEquals("Progress: 100%", progress());
    }

    @Test
    public void nextNeedsAValidPageAndBackGoesBackOrAsksBeforeLeaving() throws Exception {
        open(JAMIE);
        // These choices leave two text answers owed, q1a2's and q3a4's, so Next is refused until
        // both are typed.
        click(R.id.q1a2, R.id.q2a1, R.id.q3a4);
        nextIsRefused();
        type(R.id.q1a2EditText, "No phone signal");
        nextIsRefused();
        type(R.id.q3a4EditText, "Letter from the dentist");
        click(R.id.nextButton);
        // Page 2 is index 1 of the pager.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page() instanceof FormPageFragment2);

        activity.findViewById(R.id.backButton).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Leaving through the engage link first asks "Exit?".
        activity.findViewById(R.id.engageLink).performClick();
        assertEquals("Exit?", EngageHost.dialogTitle());
        activity.onBackPressed();
        // Confirming the latest dialog after the back press makes the activity finish.
        EngageHost.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngageHost.idleUntil(activity::isFinishing);
    }

    @Test
    public void pages3And5AskForWhatTheirAnswersNeed() throws Exception {
        open(JAMIE);
        answerPage1();
        click(R.id.q4a2, R.id.q4s1a1, R.id.q5a2, R.id.nextButton);

        // q7a1 needs a date and later q8a6 needs text, so Next is refused at each step until both
        // are given.
        click(R.id.q7a1, R.id.q9a2, R.id.q10a2);
        nextIsRefused();
        pickDate(R.id.q7a1DateImageButton, 1);
        click(R.id.q8a6CheckBox);
        nextIsRefused();
        type(R.id.q8a6EditText, "Avoid screens");
        // answers under a question that is hidden again are dropped
        click(R.id.q10a1);
        type(R.id.q9Or10s1EditText, "Antihistamines");
        // Switching q11 to its second choice drops the q12 answer given under the first, so
        // restrictions read null.
        click(R.id.q11a1, R.id.q12a2, R.id.q11a2);
        assertNull(activity.getReturnToWorkInterview().getOngoingRestrictions());
        // With q11 and q12 answered again, switching q10 to its second choice sets medication
        // ongoing false and clears the restrictions once more.
        click(R.id.q11a1, R.id.q12a2, R.id.q10a2);
        assertFalse(activity.getReturnToWorkInterview().getMedicationOngoing());
        assertNull(activity.getReturnToWorkInterview().getOngoingRestrictions());
        click(R.id.nextButton);
        assertTrue(page() instanceof FormPageFragment4);
        click(R.id.nextButton);

        click(R.id.q13a1, R.id.q14a4CheckBox, R.id.q15a1);
        type(R.id.q14a4EditText, "Ergonomic chair");
        type(R.id.q15EditText, "Shorter shifts");
        // Page 5 stays refused while q16 is unanswered, even with lost days filled.
        type(R.id.q18EditText, "3");
        nextIsRefused();
        click(R.id.q16a2CheckBox);
        // With q16 answered, an empty lost-days field is refused too.
        type(R.id.q18EditText, "");
        nextIsRefused();
        // a number begun but not yet a number
        type(R.id.q18EditText, ".");
        nextIsRefused();
        // A whole number passes, and Next moves on to page 6.
        type(R.id.q18EditText, "3");
        click(R.id.nextButton);
        assertTrue(page() instanceof FormPageFragment6);
        ReturnToWorkInterview interview = activity.getReturnToWorkInterview();
        // Values the pages wrote into the activity's interview before any submit.
        assertTrue(interview.getPreventionStepsOther());
        assertEquals("Avoid screens", interview.getMedicalAdviceDetails());
        assertTrue(interview.getRoleAdjustmentTreat());
        assertFalse(interview.getRoleAdjustmentPrevent());
    }

    @Test
    public void signOutFromTheFormAsksThenCloses() throws Exception {
        open(JAMIE);
        activity.findViewById(R.id.logoutButton).performClick();
        assertEquals("Sign out?", EngageHost.dialogTitle());
        EngageHost.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngageHost.idleUntil(activity::isFinishing);
        assertFalse(EngageAPI.getInstance(activity).isSignedIn());
    }

    @Test
    public void theCauseSearchOffersApiCausesAndRejectsOthers() throws Exception {
        open(JAMIE);
        answerPage1();
        click(R.id.q4a2, R.id.q4s1a2);

        AutoCompleteTextView search = (AutoCompleteTextView) view(R.id.q4a2EditTextAutoComplete);
        // Saying the recorded cause is wrong enables the cause search.
        assertTrue(search.isEnabled());
        search.setText("nothing like it");
        // Pressing Done with text that matches no cause shows the no-match toast and keeps
        // nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.no_matching_cause_id_msg), ShadowToast.getTextOfLatestToast());

        search.setText("mi");
        ListAdapter suggestions = search.getAdapter();
        // Suggestions come from the API asynchronously, so the wait runs until the adapter has
        // items.
        EngageHost.idleUntil(() -> suggestions.getCount() > 0);
        int migraine = 0;
        // Suggestions read "name (category)"; the loop finds Migraine's position and fails with an
        // out-of-range error if it is missing.
        while (!"Migraine (Neurological)".equals(suggestions.getItem(migraine))) {
            migraine++;
        }
        search.getOnItemClickListener().onItemClick(null, null, migraine, migraine);
        // The picked cause keeps its bare name, and its id goes into the interview with
        // cause-correct false.
        assertEquals("Migraine", activity.getAbsenceCauseItem().getName());
        assertEquals(Long.valueOf(4), activity.getReturnToWorkInterview().getAbsenceCauseId());
        assertFalse(activity.getReturnToWorkInterview().getAbsenceCauseCorrect());

        // a cause without a category is offered and matched by its name alone
        search.setText("dent");
        // Waits for the list to hold the new search's result, not the earlier Migraine list.
        EngageHost.idleUntil(() -> suggestions.getCount() > 0 && "Dental treatment".equals(suggestions.getItem(0)));
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(Long.valueOf(7), activity.getReturnToWorkInterview().getAbsenceCauseId());
    }

    @Test
    public void theRecordedCauseCanBeAcceptedBeforeTheTaskLoadsAndIsAskedAgainAfterATypeChange() throws Exception {
        Intent intent = formIntent(JAMIE);
        // holding the stand-in keeps the task from loading, as a slow network does
        synchronized (EngageHost.standIn()) {
            start(intent);
            answerPage1();
            click(R.id.q4a2, R.id.q4s1a1);
            // Before the task loads, the recorded cause shows as "Unspecified".
            assertEquals("The recorded cause of absence is Unspecified. Is this correct?", ((TextView) view(R.id.q4SubTextView)).getText().toString());
        }
        taskLoaded();

        // Changing the absence type and back asks the recorded-cause question again, so Next is
        // refused until it is answered.
        click(R.id.q4a1, R.id.q4a2, R.id.q5a2);
        nextIsRefused();
        click(R.id.q4s1a1, R.id.nextButton);
        assertTrue(page() instanceof FormPageFragment3);
        // Accepting after the load stores the loaded task's recorded cause id, 2.
        assertEquals(Long.valueOf(2), activity.getReturnToWorkInterview().getAbsenceCauseId());
    }

    @Test
    public void aRefusedSubmitSaysSoAndAnEndedSessionShowsTheDialog() throws Exception {
        open(EMMA);
        answerPage1();
        answerPage2Authorised();
        answerPage5And6(null);
        // An authorised absence's review line names the picked cause.
        assertTrue(review().contains("Was this an authorised absence? Yes - Bereavement"));

        type(R.id.q21EditText, "EJ");
        type(R.id.q23EditText, "ST");

        // a server that has lost the task answers 404, with no message
        EngageHost.stop();
        // Binds a bare server to the same port taken from EngageAPI.baseAddress, answering every
        // path with 404 and no body, length -1.
        HttpServer lost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(EngageAPI.baseAddress).getPort()), 0);
        lost.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        lost.start();
        ShadowToast.reset();
        // The finally block brings the usual server back even when the wait times out, so later
        // tests can reach it.
        try {
            click(R.id.submitButton);
            EngageHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            lost.stop(0);
            EngageHost.restart();
        }
        // A 404 with no message gives the generic submit error toast.
        assertEquals("An error occurred submitting the form!", ShadowToast.getTextOfLatestToast());

        // With sessions expired, the next submit gets the authentication dialog, signs the user
        // out and stays on page 7.
        EngageHost.standIn().expireSessions();
        click(R.id.submitButton);
        EngageHost.idleUntil(() -> "Authentication Error".equals(EngageHost.dialogTitle()));
        assertFalse(EngageAPI.getInstance(activity).isSignedIn());
        assertTrue(page() instanceof FormPageFragment7);
    }

    @Test
    public void aTaskThatCannotBeEditedShowsTheLoadErrorDialog() throws Exception {
        // The server's refusal text shows as a toast, then the load error dialog; confirming it
        // finishes the activity.
        open(OWN_TASK);
        assertEquals("Cannot edit tasks for this user", ShadowToast.getTextOfLatestToast());
        assertEquals("Error loading tasks", EngageHost.dialogTitle());
        EngageHost.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngageHost.idleUntil(activity::isFinishing);
    }
}
