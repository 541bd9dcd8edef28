package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads "status" from the response JSON. Neither the "true" branch nor onError changes any state.
 */
public final class StatusResponseParserThree implements ResponseCallback {

    //-- Listener Implementations--
    @Override
    public void onSuccess(Object response){

        try {
            String myResponse =  String.valueOf(response);

            // Non-JSON text throws JSONException here. It is only printed, and nothing reaches the
            // caller.
            JSONObject responseObject = new JSONObject(myResponse);
            String b_status = responseObject.getString("status");

            if (b_status.equalsIgnoreCase("true"))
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
