/*
 * Robolectric tests of the task list. setUp signs in through EngageHost and starts TasksActivity
 * with the returned User as the "user" extra, just as the login screen does. It then waits until
 * six named rows appear in a fixed order. Tests drive the due filters, the search view, sign-out
 * and row taps. List contents are checked through showsEmployees, which waits on the adapter's
 * names instead of reading them once.
 */
package app.honeydew.com.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.honeydew.com.engage.Models.Tasks;
import app.honeydew.com.engage.Models.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {

    private TasksActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        User user = EngageHost.signIn();
        // started as LoginActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TasksActivity.class).putExtra("user", user);
        activity = Robolectric.buildActivity(TasksActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.tasksListView);
        // Waiting here means every test starts from the full, unfiltered list.
        showsEmployees("Jamie Smith", "Priya Patel", "Oliver Brown", "Sam Taylor", "Emma Jones", "Noah Williams");
    }

    private List<String> employees() {
        List<String> names = new ArrayList<>();
        // The adapter check turns "no adapter yet" into an empty list, so a waiting condition is
        // simply false instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Tasks) list.getAdapter().getItem(i)).getEmployeeName());
        }
        return names;
    }

    private void showsEmployees(String... names) throws Exception {
        // The List.of equality is order-sensitive, so the rows must appear in exactly this
        // sequence.
        EngageHost.idleUntil(() -> employees().equals(List.of(names)));
    }

    private void tapRow(int position) {
        // getView builds the row for the position, and performItemClick passes the position as
        // both position and id to the list's item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private CheckBox filter(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void eachRowShowsTheEmployeeAndDueDate() {
        // getView is called directly, so the row is checked without waiting for it to be shown.
        View row = list.getAdapter().getView(0, null, list);
        Calendar due = Calendar.getInstance();
        // The first row is expected to be due three days before today, so the date is computed
        // from the current clock rather than fixed.
        due.add(Calendar.DAY_OF_MONTH, -3);

        assertEquals("Jamie Smith", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(Util.displayDate(due.getTime()), ((TextView) row.findViewById(R.id.dueDate)).getText().toString());
    }

    @Test
    public void dueFiltersActAsOneExclusiveGroup() throws Exception {
        filter(R.id.filterButtonOverdue).performClick();
        showsEmployees("Jamie Smith", "Sam Taylor");
        // A checked filter shows its label in upper case; the later assertions show that an
        // unchecked one reverts to lower case, e.g. "OVERDUE" back to "overdue".
        assertEquals("OVERDUE", filter(R.id.filterButtonOverdue).getText().toString());

        // Checking a second filter unchecks the first, so at most one due filter is on at a time.
        filter(R.id.filterButtonDueToday).performClick();
        showsEmployees("Priya Patel", "Emma Jones");
        assertFalse(filter(R.id.filterButtonOverdue).isChecked());
        assertEquals("overdue", filter(R.id.filterButtonOverdue).getText().toString());
        assertEquals("DUE TODAY", filter(R.id.filterButtonDueToday).getText().toString());

        filter(R.id.filterButtonDueInFuture).performClick();
        showsEmployees("Oliver Brown", "Noah Williams");
        assertFalse(filter(R.id.filterButtonDueToday).isChecked());

        // Clicking the checked filter again clears it and brings back all six rows.
        filter(R.id.filterButtonDueInFuture).performClick();
        showsEmployees("Jamie Smith", "Priya Patel", "Oliver Brown", "Sam Taylor", "Emma Jones", "Noah Williams");
        assertEquals("due in future", filter(R.id.filterButtonDueInFuture).getText().toString());
    }

    @Test
    public void searchSwapsTheFilterRowAndListsMatchesUntilClosed() throws Exception {
        filter(R.id.filterButtonOverdue).performClick();
        showsEmployees("Jamie Smith", "Sam Taylor");

        activity.findViewById(R.id.searchButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.filterLayoutView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayoutView).getVisibility());
        // Opening search also clears a checked due filter.
        assertFalse(filter(R.id.filterButtonOverdue).isChecked());

        SearchView search = activity.findViewById(R.id.searchView);
        // An upper-case query matches case-insensitively; false means no submit, so the list
        // follows the text as it is typed.
        search.setQuery("PAT", false);
        showsEmployees("Priya Patel");

        // The query is emptied first because setIconified(true) on a SearchView with text only
        // clears the text and does not collapse the view.
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterLayoutView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchLayoutView).getVisibility());
        showsEmployees("Jamie Smith", "Priya Patel", "Oliver Brown", "Sam Taylor", "Emma Jones", "Noah Williams");
    }

    @Test
    public void signOutAsksFirstThenSignsOutAndCloses() throws Exception {
        activity.findViewById(R.id.logoutButton).performClick();
        AlertDialog confirm = EngageHost.latestDialog();
        // The negative button cancels, so the screen stays open and the user stays signed in.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        EngageHost.idleUntil(() -> !confirm.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(EngageAPI.getInstance(activity).isSignedIn());

        // The session count is taken before signing out, so the server-side check below compares
        // against it.
        int live = EngageHost.standIn().liveSessions();
        // Pressing back also asks for confirmation before signing out.
        activity.onBackPressed();
        EngageHost.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngageHost.idleUntil(activity::isFinishing);
        assertFalse(EngageAPI.getInstance(activity).isSignedIn());
        // the server ends the session too
        assertEquals(live - 1, EngageHost.standIn().liveSessions());
    }

    @Test
    public void anExpiredSessionShowsTheDialogWhoseOkCloses() throws Exception {
        EngageHost.standIn().expireSessions();
        // Any request after the sessions are ended will meet an expired session; clicking a filter
        // is used here to send one.
        filter(R.id.filterButtonOverdue).performClick();
        // The wait matches on the dialog title, since the sign-out is asserted only once this
        // dialog is up.
        EngageHost.idleUntil(() -> "Authentication Error".equals(EngageHost.dialogTitle()));

        assertFalse(EngageAPI.getInstance(activity).isSignedIn());
        EngageHost.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EngageHost.idleUntil(activity::isFinishing);
    }

    @Test
    public void tappingATaskOpensItsFormButNotTheUsersOwn() {
        // Row 3 is the signed-in user's own task, which brings up a toast and starts no activity.
        tapRow(3);
        assertEquals(activity.getString(R.string.own_tasks_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tapRow(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormPagesActivity.class.getName(), started.getComponent().getClassName());
        // Row 0 carries task id 1, passed as a Parcelable under the key "Tasks".
        assertEquals(Long.valueOf(1), ((Tasks) started.getParcelableExtra("Tasks")).getId());
    }
}
