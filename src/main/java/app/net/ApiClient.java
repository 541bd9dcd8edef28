package app.net;

import android.content.Context;

import c.b.b.p;
import c.b.b.t;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    /**
     * Shared by all requests. Set it just before sending. Either result path resets it to null, so
     * it applies to one request.
     */
    public static Map<String, String> requestParams = null;


    /**
     * Sends method code 1 to base_url plus endpoint, with requestParams as parameters and
     * firebase_token as Authorization.
     */
    public static void sendRequest(Context context, String endpoint, final ResponseCallback callback) {
        String base_url = AppPreferences.preferences.getString("base_url", "");

        String geturl = base_url + endpoint;

        c.b.b.v.h_2 stringRequest = new c.b.b.v.h_2(1, geturl,
                 new p.b_2() {
                    @Override
                    public void a(Object o) {
                        String response = (String) o;
                        // Clearing before the callback lets onSuccess set params for a follow-up
                        // request without them being wiped.
                        if (requestParams != null) {

                            requestParams = null;
                        }

                        callback.onSuccess(response);

                    }
                }, new p.a_2() {
            @Override
            public void a(t error) {

                if (requestParams != null) {

                    requestParams = null;
                }

                callback.onError(error.getMessage());

            }
        }) {

            @Override
            public Map<String, String> o() throws c.b.b.a_2 {
                Map<String, String>  headers = new HashMap<>();
                // The token is read on every call, so a changed firebase_token applies to later
                // requests.
                String authToken = AppPreferences.preferences.getString("firebase_token", "");

                headers.put("Authorization", authToken);
                headers.toString();

                return headers;

            }

            @Override
            public Map<String, String> p() {

                return requestParams;
            }
        };
        stringRequest.j = false;
        stringRequest.l = new c.b.b.f_2(50000, 1, 1.0F);

        // Passing the application context keeps the static VolleyQueue from holding an Activity.
        VolleyQueue.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
