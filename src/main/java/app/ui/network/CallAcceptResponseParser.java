/*
 * A ResponseCallback that turns the response object into text, parses it as a JSON object and
 * compares its status string with "true", ignoring case; no state is kept between calls.
 */
package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response as JSON and reads "status". Parse errors are only logged, and onError
 * ignores failures.
 */
public final class CallAcceptResponseParser implements ResponseCallback {

  //-- Listener Implementations--
  @Override
  public void onSuccess(Object response){

    try {
      // String.valueOf accepts any object, so a response that is already a String passes through
      // as it is.
      String responseText =  String.valueOf(response);
      JSONObject responseObject = new JSONObject(responseText);
      // getString throws JSONException when "status" is missing, so the catch covers that case
      // too.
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
