package app.honeydew.com.engage;

import android.content.Context;
import android.util.Log;

import app.honeydew.com.engage.Models.AbsenceCause;
import app.honeydew.com.engage.Models.AuthorisedAbsenceCause;
import app.honeydew.com.engage.Models.Enums;
import app.honeydew.com.engage.Models.ReturnToWorkInterview;
import app.honeydew.com.engage.Models.Task;
import app.honeydew.com.engage.Models.Tasks;
import app.honeydew.com.engage.Models.User;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Communicates with the Engage API
 */

public class EngageAPI{
    /**
     * Every endpoint URL is this value plus a relative path such as "users/sign_in.json", so it
     * must keep its trailing slash. The engage.baseAddress system property overrides it.
     */
    public static final String baseAddress = System.getProperty("engage.baseAddress", "https://api.example/");
    private static EngageAPI instance;

    // Core request queue to manage API requests
    private RequestQueue queue;
    private Context context;

    // Tag for Log output so filtering is easier
    private static final String Tag = "Volley";

    /**
     * Create HTTP Requests Object
     * @param context The Context of the application
     */
    private EngageAPI(Context context) {
        this.context = context;
        // Volley starts the queue as it is created, so requests added later are dispatched without
        // a separate start call.
        queue = Volley.newRequestQueue(context);
    }

    /**
     * Static method to get an instance of the class
     * @param context The context of the app
     * @return An instance of the EngageAPI class
     */
    public static EngageAPI getInstance(Context context) {
        // Only the first context passed in is stored. Later calls return the same instance and
        // ignore their argument, so every caller shares one queue and one sign-in state.
        if (instance == null) {
            instance = new EngageAPI(context);
        }
        return instance;
    }

    // private fields to keep the state of the user
    // returned by the signIn API method, must be supplied with other subsequent calls
    private JSONObject headers = null;
    /**
     * Null means signed out. isSignedIn and every request's header block check only this field,
     * not headers.
     */
    private String authorization = null;

    /**
     * Reverts the methods headers back to null
     */
    public void clearAuthHeaders() {
        // Both fields are reset together. After this, requests go out with no Authorization
        // header.
        headers = null;
        authorization = null;
    }

    /**
     * Confirms if the user is logged in
     * @return True if the Authorisation header is present
     */
    public Boolean isSignedIn() {
        return(authorization != null);
    }

    /**
     * Performs and Asynchronous API Get request
     * @param url The API endpoint to query
     * @param responseListener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void get(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {

        // Construct a request Object
        StringRequest stringGetRequest = new StringRequest(Request.Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls getHeaders when it dispatches the request, not when it is built. A
                // request queued before sign-in finishes will still carry the token if the token
                // is set by then.
                Map<String, String> params = new HashMap<>();

                // set the headers if present
                if(authorization != null) {
                    params.put("Authorization", authorization);
                }
                return params;
            }
        };

        // Add the request to the queue
        queue.add(stringGetRequest);
    }

    /**
     * Performs an asynchronous API request expected to return a json object
     * @param url The API endpoint to query
     * @param requestBody The json object to pass to the endpoint
     * @param responseListener Manage the response on success, getting the returned json object
     * @param errorListener Manage the response on failure
     */
    public void getJSONObject(String url, JSONObject requestBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Construct a request object
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, requestBody, responseListener, errorListener) {
                    // This is the only helper that replaces Volley's default retry policy. It
                    // allows a 60 s first attempt and one retry. With the default backoff
                    // multiplier of 1, the retry's timeout doubles to 120 s, so a caller may wait
                    // about 180 s before the error listener fires.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        // set the headers if present
                        if(authorization != null) {
                            params.put("Authorization", authorization);
                        }
                        return params;
                    }
                };
        // Extend the timeout for this request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000, // 60 seconds
                1, // Only retry once
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Add the request to the queue
        queue.add(jsonObjectRequest);
    }

    /**
     * Performs an asynchronous API request expected to return a json array
     * @param url The API endpoint to query
     * @param requestBody The json array to pass to the endpoint
     * @param responseListener Manage the response on success, getting the returned json array
     * @param errorListener Manage the response on failure
     */
    public void getJSONArray(String url, JSONArray requestBody, Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        // Construct a request Object
        JsonArrayRequest jsonArrayRequest =
                new JsonArrayRequest(Request.Method.GET, url, requestBody, responseListener, errorListener) {
                    // Uses Volley's default timeout and retry policy, unlike getJSONObject.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        // set the headers if present
                        if(authorization != null) {
                            params.put("Authorization", authorization);
                        }
                        return params;
                    }
                };
        // Add the request to the queue
        queue.add(jsonArrayRequest);
    }

    /**
     * Performs and Asynchronous API Post method
     * @param url The API endpoint to query
     * @param responseListener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void post(String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // Compose a request object
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url , responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // set the headers if present
                if(authorization != null) {
                    params.put("Authorization", authorization);
                }
                return params;
            }
        };

        // Add the request to the queue
        queue.add(stringPostRequest);
    }

    /**
     * Performs an asynchronous API request expected to send and return a json object
     * @param url The API endpoint to query
     * @param requestBody The json object to pass to the endpoint
     * @param responseListener Manage the response on success, getting the returned json object
     * @param errorListener Manage the response on failure
     */
    public void postJSONObject(String url, JSONObject requestBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Compose a request object
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, url, requestBody, responseListener, errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        // set the headers if present
                        if(authorization != null) {
                            params.put("Authorization", authorization);
                        }
                        return params;
                    }
                };
        // Add the request to the queue
        queue.add(jsonObjectRequest);
    }

    /**
     * Performs an asynchronous API request expected to send and return a json array
     * @param url The API endpoint to query
     * @param requestBody The json array to pass to the endpoint
     * @param responseListener Manage the response on success, getting the returned json object
     * @param errorListener Manage the response on failure
     */
    public void postJSONArray(String url, JSONArray requestBody, Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {
        // Compose a request object
        JsonArrayRequest jsonArrayRequest =
                new JsonArrayRequest(Request.Method.POST, url, requestBody, responseListener, errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        // set the headers if present
                        if(authorization != null) {
                            params.put("Authorization", authorization);
                        }
                        return params;
                    }
                };
        // Add the request to the queue
        queue.add(jsonArrayRequest);
    }

    /**
     * Performs an asynchronous API PATCH request expected to send and return a json object
     * @param url The API endpoint to query
     * @param requestBody The json object to pass to the endpoint
     * @param responseListener Manage the response on success, getting the returned json object
     * @param errorListener Manage the response on failure
     */
    public void patchJSONObject(String url, JSONObject requestBody, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // Compose a request object
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.PATCH, url, requestBody, responseListener, errorListener) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        // set the headers if present
                        if(authorization != null) {
                            params.put("Authorization", authorization);
                        }
                        return params;
                    }
                };
        // Add the request to the queue
        queue.add(jsonObjectRequest);
    }

    // below are custom API endpoints
    public void signIn(final User user, final Response.Listener<User> listener, final Response.ErrorListener errorListener) {
        // Posts the user's sign-in JSON and stores the returned Authorization header for all later
        // calls. A JSONException while building the body is reported through errorListener and
        // nothing is queued.
        JSONObject signInJSON;

        try {
            // Compile the request object
            signInJSON = user.toSignInJSON();
            // Create an Endpoint Request
            JsonMetaRequest signInRequest = new JsonMetaRequest(Request.Method.POST, baseAddress + "users/sign_in.json", signInJSON,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The order matters on failure. headers is assigned first and
                            // authorization second, both before the User is parsed. If User
                            // parsing throws, the token is already stored and isSignedIn is true,
                            // even though errorListener is called.
                            try {
                                // Get the headers so future endpoint calls can be made
                                headers = response.getJSONObject("headers");
                                // get the authorisation key
                                authorization = headers.getString("Authorization");

                                // cast the return as a users object
                                User u = new User(response);
                                // assign the password used to log in
                                u.setPassword(user.getPassword());
                                // Manage success
                                listener.onResponse(u);
                            }
                            catch(JSONException ex) {
                                // create a fake volley error
                                VolleyError error = new VolleyError(ex.getMessage());
                                // JSON problems in the success path go to the same error listener
                                // as network failures, so callers handle one failure channel.
                                errorListener.onErrorResponse(error);
                            }
                        }},
                    errorListener
            );
            // Add the request to the queue
            queue.add(signInRequest);
        } catch (JSONException ex) {
            // create a fake volley error
            errorListener.onErrorResponse(new VolleyError(ex.getMessage()));
        }
    }

    /**
     * Invokes the sign out API method using the current user and headers
     * @param listener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void signOut(final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // create a request object
        StringRequest signOutRequest = new StringRequest(Request.Method.DELETE, baseAddress + "users/sign_out.json",
                // response listener
                new Response.Listener<String>() {
                    // The token is cleared only when the server answers successfully. On a network
                    // or HTTP error, isSignedIn stays true.
                    @Override
                    public void onResponse(String response) {
                        // sign out successful
                        clearAuthHeaders();
                        listener.onResponse(response);
                    }
                },
                errorListener
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // set the headers if present, so the server can end this session
                if(authorization != null) {
                    params.put("Authorization", authorization);
                }
                return params;
            }
        };
        // Add the request to the queue
        queue.add(signOutRequest);
    }

    /**
     * Get the list of tasks for the current user
     * @param listener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void getTasksList(final Response.Listener<List<Tasks>> listener, Response.ErrorListener errorListener) {
        Log.d(Tag, baseAddress + "api/tasks.json");
        getJSONObject(baseAddress + "api/tasks.json", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // cast the response to a list of tasks then send it to the listener
                        try {
                            List<Tasks> tasks = new ArrayList<>();

                            Log.d(Tag, response.toString());
                            // A response without a "tasks" key ends in errorListener. An empty
                            // array gives the listener an empty list.
                            JSONArray t = response.getJSONArray("tasks");

                            for(int i=0;i < t.length();i++) {
                                JSONObject o = t.getJSONObject(i);
                                tasks.add(new Tasks(o));
                            }

                            listener.onResponse(tasks);
                        }
                        catch (JSONException ex) {
                            // create a fake volley error
                            VolleyError error = new VolleyError(ex.getMessage());
                            errorListener.onErrorResponse(error);
                        }
                    }
                },
                errorListener
        );
    }

    /**
     * Get the list of tasks for the current user
     * @param due Filter by tasks due or overdue. Will return all if due is null.
     * @param searchTerm Applies a search to the API request. Will not apply if blank
     * @param listener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void getTasksListFiltered(Enums.DueFilter due, String searchTerm, final Response.Listener<List<Tasks>> listener, Response.ErrorListener errorListener) {
        // URL examples: due null and search "sick leave" give "api/tasks.json?search=sick+leave".
        // A due filter gives "api/tasks.json?due=<due>&search=sick+leave". A null or empty search
        // term adds nothing.
        try {
            // Generate the base url to query the api
            String url = baseAddress + "api/tasks.json";

            // add the due date filter if provided
            if (due != null) {
                // The due value goes into the query as its toString(), without URL encoding.
                url = baseAddress + "api/tasks.json?due=" + due.toString();
            }
            // add the search term if applied
            if (searchTerm != null && !searchTerm.isEmpty()) {
                // if a due filter has not been provided, then the '?' has not been added to the api filter string
                if(due == null)
                    url += "?search=";
                else
                    url += "&search=";
                // add the url encoded version of the search term
                url += URLEncoder.encode(searchTerm, "utf-8");
            }
            // output the url for debugging purposes
            Log.d(Tag, url);
            getJSONObject(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // cast the response to a list of tasks then send it to the listener
                            try {
                                // output for debugging purposes
                                Log.d(Tag, response.toString());
                                // create list to maintain the tasks within the response
                                List<Tasks> tasks = new ArrayList<>();

                                // cast the response to a json array so it is iterable
                                JSONArray t = response.getJSONArray("tasks");

                                // iterate through each task and add it
                                for (int i = 0; i < t.length(); i++) {
                                    JSONObject o = t.getJSONObject(i);
                                    tasks.add(new Tasks(o));
                                }
                                // pass the list of tasks to the listener
                                listener.onResponse(tasks);
                            } catch (JSONException ex) {
                                // create a fake volley error
                                VolleyError error = new VolleyError(ex.getMessage());
                                errorListener.onErrorResponse(error);
                            }
                        }
                    },
                    errorListener
            );
        } catch (Exception e) {
            // create a fake volley error
            VolleyError error = new VolleyError(e.getMessage());
            // Catches the checked UnsupportedEncodingException from URLEncoder and any runtime
            // failure while building the request. Both reach errorListener instead of the caller.
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Fetches one task's edit data. Task id 42 gives "api/tasks/42/edit.json". The response must
     * hold a "task" object, or errorListener is called.
     */
    public void editTasks(long taskId, final Response.Listener<Task> listener, Response.ErrorListener errorListener) {
        // Fetch the edit tasks page for a specific task
        getJSONObject(baseAddress + "api/tasks/" + taskId +"/edit.json", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // cast the response to a task object then send it to the listener
                        try {
                            Task task = new Task(response.getJSONObject("task"));
                            listener.onResponse(task);
                        }
                        catch (JSONException ex) {
                            // create a fake volley error
                            VolleyError error = new VolleyError(ex.getMessage());
                            errorListener.onErrorResponse(error);
                        }
                    }
                },
                errorListener
        );
    }

    /**
     * Get the list of possible absence causes
     * @param searchTerm A search term to pass to the endpoint
     * @param listener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void getAbsenceCauses(String searchTerm, final Response.Listener<List<AbsenceCause>> listener, Response.ErrorListener errorListener) {
        // A null searchTerm makes URLEncoder.encode throw. The exception is caught below and
        // reported through errorListener, and no request is queued. An empty string is sent as
        // "?search=".
        try {
            // get the url safe encoding of the search term
            String s = URLEncoder.encode(searchTerm, "utf-8");
            // Query the api
            getJSONObject(baseAddress + "api/absence_causes.json?search=" + s, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // cast the response to a list of absence causes then send it to the listener
                            try {
                                // cast the response as a json array so it is iterable
                                JSONArray absenceCauses = response.getJSONArray("absence_causes");
                                // create a list to store the absence causes
                                List<AbsenceCause> causes = new ArrayList<>();

                                // go through and add the responses to the list
                                for (int i = 0; i < absenceCauses.length(); i++) {
                                    causes.add(new AbsenceCause(absenceCauses.getJSONObject(i)));
                                }

                                // send the list to the listener
                                listener.onResponse(causes);
                            } catch (JSONException ex) {
                                // create a fake volley error
                                VolleyError error = new VolleyError(ex.getMessage());
                                errorListener.onErrorResponse(error);
                            }
                        }
                    },
                    errorListener
            );
        }
        catch(Exception e) {
            // create a fake volley error
            VolleyError error = new VolleyError(e.getMessage());
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Get the list of possible authorised absence causes
     * @param listener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void getAuthorisedAbsenceCauses(final Response.Listener<List<AuthorisedAbsenceCause>> listener, Response.ErrorListener errorListener) {
        // Get the list of authorised absence causes
        getJSONObject(baseAddress + "api/absence_causes/authorised.json", null,
                new Response.Listener<JSONObject>() {
                    // The authorised list is read from the same "absence_causes" key as the plain
                    // absence-cause list.
                    @Override
                    public void onResponse(JSONObject response) {
                        // cast the response to a list of authorised absence causes then send it to the listener
                        try {
                            // cast the response as a json array so it is iterable
                            JSONArray authorisedAbsenceCauses = response.getJSONArray("absence_causes");
                            // create a list to store the items
                            List<AuthorisedAbsenceCause> causes = new ArrayList<>();

                            // go through and add the responses to the list
                            for (int i = 0; i < authorisedAbsenceCauses.length(); i++) {
                                // Each element must be a JSON object, or the loop stops with a
                                // JSONException and no partial list is delivered.
                                causes.add(new AuthorisedAbsenceCause(authorisedAbsenceCauses.getJSONObject(i)));
                            }

                            // send the list to the listener
                            listener.onResponse(causes);
                        } catch (JSONException ex) {
                            // create a fake volley error
                            VolleyError error = new VolleyError(ex.getMessage());
                            errorListener.onErrorResponse(error);
                        }
                    }
                },
                errorListener
        );
    }

    /**
     * Submit a return to work interview
     * @param taskId The id of the task the interview belongs to
     * @param interview The interview granted by the end user
     * @param listener Manage the response on success
     * @param errorListener Manage the response on failure
     */
    public void submitReturnToWorkInterview(Long taskId, ReturnToWorkInterview interview, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        try {
            // serialise the returned to work interview to json
            JSONObject interviewJson = interview.toJSON();
            // wrap it in an object as the API expects to accept a `return_to_work_interview` key
            JSONObject requestBody = new JSONObject();
            // A JSONException from serialising or wrapping is reported through errorListener. A
            // null interview is not caught here.
            requestBody.put("return_to_work_interview", interviewJson);

            // Sent as a PATCH to "api/tasks/<id>" with no ".json" suffix, e.g. id 42 gives
            // "api/tasks/42". A null taskId is concatenated as the text "null".
            this.patchJSONObject(baseAddress + "api/tasks/" + taskId, requestBody, listener, errorListener);
        } catch (JSONException e) {
            // create a fake volley error
            VolleyError error = new VolleyError(e.getMessage());
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Special JSON Meta Request that passes the headers back
     */
    public class JsonMetaRequest extends JsonObjectRequest{

        /**
         * Used only by signIn, because the plain JsonObjectRequest hands listeners the body alone
         * and drops the response headers that carry the token.
         */
        public JsonMetaRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        /**
         * Parses the body as with a normal JSON object request, then copies all response headers
         * into it under a "headers" key. A body that already has a "headers" key has it
         * overwritten. Lookups on the copy are case-sensitive, so the server must send
         * "Authorization" spelled exactly that way.
         */
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // convert the network response into a string
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                // return the string as a response object and cast it to JSON
                JSONObject result = new JSONObject(jsonString);
                // add in the headers for further usage
                result.put("headers", new JSONObject(response.headers));
                // Cache metadata still comes from the real response headers, not from the merged
                // object.
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Charset and JSON failures both become ParseError, which Volley delivers to the
                // error listener passed to the constructor.
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }
}
