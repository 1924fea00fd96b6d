/*
 * Collects a username and password, sends them through EngageAPI.signIn while a progress bar is
 * visible, and on success opens TasksActivity with the returned User passed as the "user" extra. A
 * failed sign-in becomes a toast whose text depends on whether an HTTP reply arrived and whether
 * its status was 401. The password field is emptied on every resume, so coming back from the tasks
 * screen requires typing it again. A separate link opens the sign-in web page in an external
 * viewer, and orientation changes hide or show the header views when the activity receives
 * configuration changes instead of being recreated.
 */
package app.honeydew.com.engage;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.honeydew.com.engage.Models.User;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private static final String TAG = "Login Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Kept in a field because both callbacks in doLogin hide it once the request finishes.
        progressBar = findViewById(R.id.progressBar);

        addLoginButtonListener();
        addForgotPasswordListener();
    }

    @Override
    public void onResume(){
        super.onResume();

        // onResume also runs when the user comes back from TasksActivity, so the password is
        // cleared there too, not only on first launch.
        EditText passwordEditText =  findViewById(R.id.passwordEditText);

        passwordEditText.setText("");
    }

    private void addLoginButtonListener(){

        View loginButton =  findViewById(R.id.loginButton);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both fields are read when the button is pressed, and empty strings are passed to
                // doLogin as they are.
                EditText usernameEditText =  findViewById(R.id.usernameEditText);

                String username = usernameEditText.getText().toString();

                EditText passwordEditText =  findViewById(R.id.passwordEditText);

                String password = passwordEditText.getText().toString();

                doLogin(username, password);
            }
        });

    }

    private void addForgotPasswordListener(){

        View textView =  findViewById(R.id.forgotPassword);

        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                doForgotPassword();
            }
        });

    }

    private void doLogin(String username, String password){

        progressBar.setVisibility(View.VISIBLE);

        Log.i(TAG, username);

        // The request is asynchronous; each callback hides the progress bar first, so it
        // disappears on success and on failure.
        EngageAPI.getInstance(this).signIn(new User(username, password),
                new Response.Listener<User>(){
                    @Override
                    public void onResponse(User user){

                        progressBar.setVisibility(View.GONE);

                        startTasksActivity(user);
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){

                        progressBar.setVisibility(View.GONE);

                        reportLoginError(error);
                    }
                }
        );
    }

    private void startTasksActivity(User user){

        Intent intent = new Intent(this, TasksActivity.class);
        // TasksActivity reads this with getParcelable("user"), so the key must stay the same and
        // User must be Parcelable.
        intent.putExtra("user", user);
        startActivity(intent);

    }

    private void reportLoginError(VolleyError error){

        error.printStackTrace();

        int errorMessage;

        // A null networkResponse means no HTTP reply came back, for example on a timeout. A 401
        // means the server rejected the credentials, and any other status, such as 500, falls
        // through to unknown_error_message.
        if(error.networkResponse == null){

            errorMessage = R.string.network_error;

        }else if(error.networkResponse.statusCode == 401){

            errorMessage = R.string.auth_error_message;

        }else{

            errorMessage = R.string.unknown_error_message;
        }

        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    private void doForgotPassword(){

        // ACTION_VIEW hands the page to whatever app handles the link, so this screen stays on the
        // back stack underneath it.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://portal.example//users/sign_in"));

        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration config){

        super.onConfigurationChanged(config);

        // Only landscape and portrait are handled; any other orientation value leaves the three
        // views as they were.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){

            findViewById(R.id.engageActionBar).setVisibility(View.GONE);
            findViewById(R.id.engageImageView).setVisibility(View.GONE);
            findViewById(R.id.honeydewImageView).setVisibility(View.GONE);

        }else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){

            findViewById(R.id.engageActionBar).setVisibility(View.VISIBLE);
            findViewById(R.id.engageImageView).setVisibility(View.VISIBLE);
            findViewById(R.id.honeydewImageView).setVisibility(View.VISIBLE);
        }

    }
}
