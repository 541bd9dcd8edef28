/*
 * Callback that AppUtils.endOutgoingCall passes with the endcall request; onSuccess parses the
 * reply text as JSON and reads its status string.
 */
package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "status" from the response JSON. Neither the "true" branch nor onError changes any state.
 */
public final class EndOutgoingCallResponseParser implements ResponseCallback {

    //-- Listener Implementations--
    @Override
    public void onSuccess(Object response){

        try {
            String responseText =  String.valueOf(response);

            // Non-JSON text throws JSONException here. It is only printed, and nothing reaches the
            // caller.
            JSONObject responseObject = new JSONObject(responseText);
            // getString throws when status is absent, so a reply without it also ends in the
            // catch.
            String status = responseObject.getString("status");

            if (status.equalsIgnoreCase("true"))
            {

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError (String error) {

    }

}
