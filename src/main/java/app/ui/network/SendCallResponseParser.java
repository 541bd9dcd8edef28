/*
 * Callback that AppUtils.sendCallRequest passes with the sendcall request. onSuccess parses the
 * reply and compares its status with "true", and onError takes the error text without acting on
 * it.
 */
package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "status" string from a JSON response. A "true" value, in any case, leads to no further
 * action.
 */
public final class SendCallResponseParser implements ResponseCallback {

  //-- Listener Implementations--
  @Override
  public void onSuccess(Object response){

    try {
      // A null response becomes the text "null". That is not a JSON object, so it ends in the
      // catch.
      String responseText =  String.valueOf(response);
      JSONObject responseObject = new JSONObject(responseText);
      // A reply without status throws JSONException here and is only logged.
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
