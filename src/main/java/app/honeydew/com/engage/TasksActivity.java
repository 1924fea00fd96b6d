/*
 * Shows the signed-in user's tasks and lets them narrow the list by a due-date filter or by search
 * text, then open a task in FormPagesActivity. The User arrives as the "user" extra. The fields
 * filter and search hold the current selection: filter decides what onResume reloads, and search
 * lets late search replies be recognised and dropped. Every load goes through EngageAPI, replaces
 * the tasks field and rebuilds the list adapter. A 401 from a load clears the auth headers and
 * shows a dialog that finishes the activity, while back and the logout button both ask for
 * confirmation before signing out and finishing.
 */
package app.honeydew.com.engage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.Tasks;
import app.honeydew.com.engage.Models.User;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class TasksActivity extends AppCompatActivity{

    /**
     * Set once from the launching intent; its name is compared with each tapped task's employee
     * name.
     */
    private User user;
    /**
     * Replaced as a whole by each successful load; updateListView hands it to a new adapter.
     */
    private List<Tasks> tasks = new ArrayList<>();

    /**
     * Null means no due-date filter. Only the three filter actions set it; clearFilters and
     * doFilterNoneAction reset it to null.
     */
    private Enums.DueFilter filter = null;
    /**
     * Latest search text, or null when no search is active. onResume does not reapply it: with
     * filter null, it calls loadTasks.
     */
    private String search = null;

    private ProgressBar progressBar;

    private static final String TAG = "Tasks Activity";

    //----------------------------------------------------------------------------------------------
    // Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // The key matches the one LoginActivity uses in startTasksActivity.
        this.user = extras.getParcelable("user");

        setContentView(R.layout.activity_tasks);

        progressBar = findViewById(R.id.progressBar);

        showLogoutButton(true);

        addFilterButtonListeners();
        addSearchButtonListener();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // The sign-in state is checked on every resume, so a session that ended while the screen
        // was hidden sends the user back by finishing.
        if(EngageAPI.getInstance(this).isSignedIn()){

            if(this.filter == null){

                loadTasks();

            }else{

                // The search argument is null here, so on resume only the stored filter is
                // applied.
                loadTasksFiltered(filter, null);
            }

        }else{

            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly. It opens the sign-out confirmation, and Cancel keeps the
        // user on this screen.
        showConfirmLogoutDialog();
    }

    //----------------------------------------------------------------------------------------------
    // Logout

    private void showLogoutButton(Boolean visible){

        // onCreate passes true, so the click listener is attached once there.
        if(visible){

            findViewById(R.id.logoutButton).setVisibility(View.VISIBLE);

            findViewById(R.id.logoutButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i(TAG, "logout clicked");

                    showConfirmLogoutDialog();
                }
            });

        }else{

            findViewById(R.id.logoutButton).setVisibility(View.INVISIBLE);
        }

    }

    private void showConfirmLogoutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // With setCancelable(false), a tap outside the dialog or the back key does not dismiss it;
        // one of the two buttons must be chosen.
        builder.setTitle("Sign out?").setMessage("Are you sure you want to sign out?").setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                doLogout();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // nothing...
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    private void showAuthErrorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Not cancelable, so OK is the only way out, and it finishes the activity.
        builder.setTitle("Authentication Error").setMessage("You have been logged out do to a period of inactivity!").setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                finish();
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    private void doLogout(){

        progressBar.setVisibility(View.VISIBLE);

        // Both callbacks finish the activity, so the user leaves the screen whether or not the
        // server accepted the sign-out; only the error path also calls clearAuthHeaders.
        EngageAPI.getInstance(getApplicationContext()).signOut(new Response.Listener<String>(){

            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.GONE);

                Log.i(TAG, response);

                finish();
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);

                // getMessage can be null, so it is logged only when present.
                if(error.getMessage() != null){

                    Log.e(TAG, error.getMessage());
                }

                clearAuthHeaders();

                finish();
            }
        });
    }

    private void clearAuthHeaders(){

        EngageAPI.getInstance(this).clearAuthHeaders();
    }

    //----------------------------------------------------------------------------------------------
    // Filters / Search

    private void addFilterButtonListeners(){

        // The three checkboxes act as a group in which at most one is checked. Checking one
        // unchecks the other two, upper-cases its own label, lower-cases the others and loads with
        // that filter. Unchecking it lower-cases all three labels and reloads without a filter.
        // Example: with Overdue checked, tapping Due Today unchecks Overdue, shows Due Today's
        // label in capitals and sets filter to today.
        findViewById(R.id.filterButtonOverdue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // isChecked already reflects the new state, because the checkbox toggles before
                // the click listener runs.
                if(((CheckBox)view).isChecked()){

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toUpperCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setChecked(false);
                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setChecked(false);

                    doFilterOverdueAction();
                }
                else{

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toLowerCase());

                    // doFilterNoneAction also clears search before loading the full list.
                    doFilterNoneAction();
                }
            }
        });

        // Same pattern as the overdue button, with Due Today as the selected one.
        findViewById(R.id.filterButtonDueToday).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(((CheckBox)view).isChecked()){

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toUpperCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setChecked(false);
                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setChecked(false);

                    doFilterDueTodayAction();
                }
                else{

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toLowerCase());

                    doFilterNoneAction();
                }
            }
        });

        // Same pattern again, with Due In Future as the selected one.
        findViewById(R.id.filterButtonDueInFuture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if(((CheckBox)view).isChecked()){

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toUpperCase());

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setChecked(false);
                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setChecked(false);

                    doFilterDueInFutureAction();
                }
                else{

                    ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toLowerCase());

                    ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
                        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toLowerCase());

                    doFilterNoneAction();
                }
            }
        });
    }

    /**
     * Only resets state and labels and loads nothing. setChecked from code does not fire the click
     * listeners above, so no request is sent.
     */
    private void clearFilters(){

        filter = null;

        ((CheckBox) findViewById(R.id.filterButtonOverdue)).setChecked(false);
        ((CheckBox) findViewById(R.id.filterButtonDueToday)).setChecked(false);
        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setChecked(false);

        ((CheckBox) findViewById(R.id.filterButtonOverdue)).setText(
            ((CheckBox) findViewById(R.id.filterButtonOverdue)).getText().toString().toLowerCase());

        ((CheckBox) findViewById(R.id.filterButtonDueToday)).setText(
            ((CheckBox) findViewById(R.id.filterButtonDueToday)).getText().toString().toLowerCase());

        ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).setText(
            ((CheckBox) findViewById(R.id.filterButtonDueInFuture)).getText().toString().toLowerCase());
    }

    /**
     * Puts the filter bar back in place of the search bar. Like clearFilters, it starts no load of
     * its own.
     */
    private void clearSearch(){

        search = null;

        ((SearchView)findViewById(R.id.searchView)).setQuery("", false);

        findViewById(R.id.filterLayoutView).setVisibility(View.VISIBLE);
        findViewById(R.id.searchLayoutView).setVisibility(View.GONE);
    }

    private void addSearchButtonListener(){

        // Each tap clears any filter, swaps the filter bar for the search bar, expands the
        // SearchView and sets its listeners again, replacing those from the last tap.
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                clearFilters();

                findViewById(R.id.filterLayoutView).setVisibility(View.GONE);
                findViewById(R.id.searchLayoutView).setVisibility(View.VISIBLE);

                SearchView searchView = findViewById(R.id.searchView);

                searchView.setFocusable(true);
                searchView.setIconified(false);

                // Submit and every text change both start a search, so each keystroke sends a
                // request; loadTasksFiltered drops replies for text that has since changed.
                // Returning false keeps the SearchView's default handling.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        doSearchAction(query);

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        doSearchAction(newText);

                        return false;
                    }
                });

                // Closing restores the filter bar and requests with neither a filter nor search
                // text.
                searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                    @Override
                    public boolean onClose() {


                        findViewById(R.id.filterLayoutView).setVisibility(View.VISIBLE);
                        findViewById(R.id.searchLayoutView).setVisibility(View.GONE);

                        doSearchAction(null);

                        return false;
                    }
                });
            }
        });
    }
    /**
     * Resets both selections and uses the unfiltered loadTasks rather than loadTasksFiltered.
     */
    private void doFilterNoneAction(){

        filter = null;

        search = null;

        loadTasks();
    }

    /**
     * The filter is stored before the request so that onResume can repeat it later.
     */
    private void doFilterOverdueAction(){

        filter = Enums.DueFilter.overdue;

        loadTasksFiltered(filter, null);
    }

    private void doFilterDueTodayAction(){

        filter = Enums.DueFilter.today;

        loadTasksFiltered(filter, null);
    }

    private void doFilterDueInFutureAction(){

        filter = Enums.DueFilter.future;

        loadTasksFiltered(filter, null);
    }

    /**
     * search is stored before the request, so a reply can be checked against the latest text.
     * Example: typing "a" and then "ab" sends two requests; if the reply for "a" arrives after
     * search became "ab", it is dropped.
     */
    private void doSearchAction(String query){

        search = query;

        loadTasksFiltered(null, search);
    }

    //----------------------------------------------------------------------------------------------
    // Loading

    private void loadTasksFiltered(Enums.DueFilter dueFilter, String search){

        // Error mapping matches loadTasks. A 401 clears the headers and shows a dialog that closes
        // the screen. Other errors only produce a toast.
        progressBar.setVisibility(View.VISIBLE);

        EngageAPI.getInstance(this).getTasksListFiltered(dueFilter, search,
            new Response.Listener<List<Tasks>>(){

                @Override
                public void onResponse(List<Tasks> tasks) {

                    // A reply for search text that has since changed is dropped.
                    if (search != null && !search.equals(TasksActivity.this.search)) {
                        // The search parameter hides the field, which is why the field is reached
                        // through TasksActivity.this. A dropped reply leaves the progress bar
                        // visible until the reply for the current text arrives. A request made
                        // with null search is never dropped.
                        return;
                    }

                    progressBar.setVisibility(View.GONE);

                    TasksActivity.this.tasks = tasks;

                    updateListView();
                }
            },
            new Response.ErrorListener(){

                @Override
                public void onErrorResponse(VolleyError error) {

                    progressBar.setVisibility(View.GONE);

                    if(error.networkResponse == null){

                        Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();

                    } else if(error.networkResponse.statusCode == 401) {

                        clearAuthHeaders();

                        showAuthErrorDialog();

                    }else if(error.networkResponse.statusCode == 500){

                        Log.i(TAG, "internal server error");

                        Toast.makeText(getApplicationContext(), "An internal server error occurred submitting the form!", Toast.LENGTH_LONG).show();

                    }else{

                        Log.i(TAG, String.valueOf(error.getMessage()));

                        Toast.makeText(getApplicationContext(), "An unknown error occured!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        );
    }

    /**
     * Unlike loadTasksFiltered, this path has no check for late replies.
     */
    private void loadTasks(){

        progressBar.setVisibility(View.VISIBLE);

        EngageAPI.getInstance(this).getTasksList(new Response.Listener<List<Tasks>>(){

                @Override
                public void onResponse(List<Tasks> tasks) {

                    progressBar.setVisibility(View.GONE);

                    TasksActivity.this.tasks = tasks;

                    updateListView();
                }
            },
            new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    progressBar.setVisibility(View.GONE);

                    if(error.networkResponse == null){

                        Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();

                    } else if (error.networkResponse.statusCode == 401) {

                        clearAuthHeaders();

                        showAuthErrorDialog();

                    } else if (error.networkResponse.statusCode == 500) {

                        Log.i(TAG, "internal server error");

                        Toast.makeText(getApplicationContext(), "An internal server error occurred submitting the form!", Toast.LENGTH_LONG).show();

                    } else {

                        Log.i(TAG, String.valueOf(error.getMessage()));

                        Toast.makeText(getApplicationContext(), "An unknown error occured!", Toast.LENGTH_LONG).show();
                    }

                    // The stack trace is printed for every error kind, including 401 and network
                    // failures.
                    error.printStackTrace();
                }
            }
        );
    }

    /**
     * Each call builds a new adapter and sets the item click listener again, rather than updating
     * the existing adapter.
     */
    private void updateListView(){

        ListView tasksListView = findViewById(R.id.tasksListView);

        TasksAdapter adapter =  new TasksAdapter(this, tasks);

        tasksListView.setAdapter(adapter);

        tasksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                Tasks task = (Tasks) adapter.getItemAtPosition(position);

                // Clearing search and filters before leaving means that on return, onResume sees
                // filter null and loads the full list.
                clearSearch();

                clearFilters();

                // compareTo returning 0 means exact, case-sensitive equality. A task whose
                // employee name equals the signed-in user's name gets a toast instead of the form;
                // for example, "Ann" and "ann" count as different, so that task opens.
                if(task.getEmployeeName().compareTo(user.getName()) == 0){

                    reportSameUserMessage();

                }else{

                    launchFormActivity(task);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Item actions

    private void reportSameUserMessage() {

        Toast.makeText(this, R.string.own_tasks_msg, Toast.LENGTH_LONG).show();
    }

    private void launchFormActivity(Tasks task){

        Intent intent = new Intent(this, FormPagesActivity.class);

        // The task goes under the key "Tasks"; putExtra compiles only because Tasks is Parcelable
        // or Serializable.
        intent.putExtra("Tasks", task);

        startActivity(intent);
    }

    //----------------------------------------------------------------------------------------------
    // Classes

    public class TasksAdapter extends ArrayAdapter<Tasks> {

        public TasksAdapter(Context context, List<Tasks> task){

            super(context, R.layout.item_task, task);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Tasks task = getItem(position);

            ViewHolder viewHolder;

            // A row is inflated only when no recycled view is offered. Recycled rows reuse the
            // TextViews cached in their tag, so findViewById is not repeated for every row.
            if (convertView == null) {

                viewHolder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(getContext());

                convertView = inflater.inflate(R.layout.item_task, parent, false);

                viewHolder.name = convertView.findViewById(R.id.name);

                viewHolder.dueDate = convertView.findViewById(R.id.dueDate);

                convertView.setTag(viewHolder);

            }else{

                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(task.getEmployeeName());

            // The raw due date is passed through Util.displayDate before it is shown.
            viewHolder.dueDate.setText(Util.displayDate(task.getDueDate()));

            return convertView;
        }

        /**
         * Cached row views, stored as the row's tag so a recycled row can be refilled without new
         * lookups.
         */
        private class ViewHolder {

            TextView name;

            TextView dueDate;

        }
    }

}
