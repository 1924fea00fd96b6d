/*
 * Robolectric tests of the sign-in screen. Before each test, setUp clears the auth headers on the
 * EngageAPI instance and builds a fresh LoginActivity. Each test types into the two text fields,
 * clicks views, and then checks the started intent, the toast, the signed-in state or view
 * visibility. Outcomes that involve the server are asserted only after EngageHost.idleUntil has
 * been given a condition on them.
 */
package app.honeydew.com.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;

import app.honeydew.com.engage.Models.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        EngageHost.start();
        // Clearing the headers first means the isSignedIn assertions reflect only what the current
        // test did.
        EngageAPI.getInstance(RuntimeEnvironment.getApplication()).clearAuthHeaders();
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Both fields are filled before the click, so the login button acts on these values.
     */
    private void signIn(String username, String password) {
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void signInKeepsTheTokenAndOpensTheTasksWithTheUser() throws Exception {
        signIn(EngageHost.EMAIL, EngageHost.PASSWORD);
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        EngageHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TasksActivity.class.getName(), started.getComponent().getClassName());
        // The User travels as a Parcelable extra under the key "user", the same key
        // TasksActivityTest uses to start that screen.
        User user = started.getParcelableExtra("user");
        assertEquals("Sam Taylor", user.getName());
        assertEquals(EngageHost.PASSWORD, user.getPassword());
        assertTrue(EngageAPI.getInstance(activity).isSignedIn());
        // The progress bar must be hidden again once the sign-in has been handled.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aWrongPasswordOrAnUnreachableServerSaysSo() throws Exception {
        signIn(EngageHost.EMAIL, "wrong");
        EngageHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.auth_error_message), ShadowToast.getTextOfLatestToast());

        // Without this reset, the wait below would end at once on the auth-error toast that is
        // still recorded.
        ShadowToast.reset();
        EngageHost.stop();
        try {
            signIn(EngageHost.EMAIL, EngageHost.PASSWORD);
            EngageHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Restarting in finally brings the host back for later tests even if the wait fails.
            EngageHost.restart();
        }
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // A failed network attempt must not leave the client signed in.
        assertFalse(EngageAPI.getInstance(activity).isSignedIn());
    }

    @Test
    public void forgotPasswordOpensThePortalInABrowser() {
        activity.findViewById(R.id.forgotPassword).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertNotNull(started.getData());
        // Only the path suffix is checked, so the test does not depend on the base address.
        assertTrue(started.getData().toString().endsWith("/users/sign_in"));
    }

    @Test
    public void landscapeHidesTheHeaderAndLogosAndPortraitShowsThem() {
        int[] header = {R.id.engageActionBar, R.id.engageImageView, R.id.honeydewImageView};
        Configuration config = new Configuration(activity.getResources().getConfiguration());

        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange gives the new orientation to the activity controller.
        controller.configurationChange(config);
        // The same instance afterwards shows the activity handled the change in place rather than
        // being recreated, so the activity field still points at the live screen.
        assertEquals(activity, controller.get());
        for (int id : header) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        for (int id : header) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
