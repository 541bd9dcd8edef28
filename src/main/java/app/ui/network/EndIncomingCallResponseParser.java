/*
 * Callback that AppUtils.endIncomingCall passes with the endcall request. onSuccess reads the
 * status field of the JSON reply, and onError receives the error text and does nothing with it.
 */
package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "status" from the response. Missing keys and invalid JSON are only logged, and errors are
 * ignored.
 */
public final class EndIncomingCallResponseParser implements ResponseCallback {

  //-- Listener Implementations--
  @Override
  public void onSuccess(Object response){

    try {
      String responseText =  String.valueOf(response);
      // Text that is not a JSON object, including "null" for a null response, throws here and goes
      // to the catch.
      JSONObject responseObject = new JSONObject(responseText);
      // The comparison ignores case, so "TRUE" and "True" both match.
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
