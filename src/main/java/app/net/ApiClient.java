/*
 * Posts form parameters to a server path and passes the reply to a ResponseCallback. Callers put
 * the parameters in the static requestParams before calling sendRequest, and the request takes
 * that map. Its success or error listener then sets requestParams back to null before handing the
 * reply text or the error message to the callback. The base URL and the Authorization value are
 * read from AppPreferences.preferences at send time, and the request goes onto the shared
 * VolleyQueue.
 */
package app.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    /**
     * Shared by every request rather than held per request, so it must be set again before each
     * sendRequest because either listener resets it to null.
     */
    public static HashMap<String, String> requestParams = null;


    /**
     * Sends a POST to base_url plus endpoint, with requestParams as parameters and
     * firebase_token as Authorization.
     */
    public static void sendRequest(Context context, String endpoint, final ResponseCallback callback) {
        String base_url = AppPreferences.preferences.getString("base_url", "");

        // Plain concatenation with no separator added; with base_url unset the URL is just the
        // endpoint.
        String geturl = base_url + endpoint;
        // This request keeps the map set for it, whatever later requests put in requestParams.
        final HashMap<String, String> params = requestParams;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, geturl,
                 new Response.Listener<String>() {
                    @Override
                    public void onResponse(String o) {
                        String response = (String) o;
                        // Cleared before the callback runs, so a callback that sets requestParams
                        // for a follow-up request keeps them.
                        if (requestParams != null) {

                            requestParams = null;
                        }

                        callback.onSuccess(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (requestParams != null) {

                    requestParams = null;
                }

                // The message can be null when the VolleyError carries none.
                callback.onError(error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  headers = new HashMap<>();
                String authToken = AppPreferences.preferences.getString("firebase_token", "");

                headers.put("Authorization", authToken);

                return headers;

            }

            @Override
            public Map<String, String> getParams() {

                // A null map makes Volley send no body.
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Each try gets 50000 ms; with Volley's default single retry and backoff multiplier 1, the
        // retry's timeout grows to 100000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyQueue.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
