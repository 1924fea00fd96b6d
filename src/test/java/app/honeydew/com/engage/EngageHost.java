package app.honeydew.com.engage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.honeydew.com.engage.Models.User;

import java.net.URL;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.EngageApiStandIn;

/**
 * The host's part for the start and the tests: runs the Engage API stand-in on this machine, points
 * the app's base-address setting at it before EngageAPI loads, and serves http URLs with the
 * platform's own handler, as a device does (the JDK's refuses PATCH).
 */
public final class EngageHost {

    public static final String EMAIL = "manager@example.com";
    public static final String PASSWORD = "engage123";

    private static EngageApiStandIn standIn;
    private static int port;

    public static synchronized EngageApiStandIn start() throws Exception {
        if (standIn == null) {
            standIn = new EngageApiStandIn(Paths.get("stubs/engage-api-data.json"));
            port = standIn.start(0);
            System.setProperty("engage.baseAddress", "http://127.0.0.1:" + port + "/");
            try {
                URL.setURLStreamHandlerFactory(p -> "http".equals(p) ? new com.android.okhttp.HttpHandler() : null);
            } catch (Error alreadySetInThisJvm) {
                // the factory can be set once per JVM
            }
        }
        return standIn;
    }

    /** Signs the data file's user in through EngageAPI, as LoginActivity does, and returns it. */
    public static User signIn() throws Exception {
        start();
        User[] user = new User[1];
        EngageAPI.getInstance(RuntimeEnvironment.getApplication()).signIn(new User(EMAIL, PASSWORD),
                signedIn -> user[0] = signedIn, error -> { throw new AssertionError(error); });
        idleUntil(() -> user[0] != null);
        return user[0];
    }

    public static EngageApiStandIn standIn() {
        return standIn;
    }

    /** The latest dialog shown, which the screens build with androidx's AlertDialog. */
    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The title of the latest dialog, or null while none is shown. */
    public static String dialogTitle() {
        AlertDialog dialog = latestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Stops the stand-in, so the server can't be reached, until restart. */
    public static void stop() {
        standIn.stop();
    }

    public static void restart() throws Exception {
        standIn.start(port);
    }

    /** Runs the main looper until done holds, as the device would while the network answers. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
