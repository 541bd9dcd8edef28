package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the response as JSON and reads "status". Parse errors are only logged, and onError
 * ignores failures.
 */
public final class StatusResponseParserTwo implements ResponseCallback {

  //-- Listener Implementations--
  @Override
  public void onSuccess(Object response){

    try {
      String s_status =  String.valueOf(response);
      JSONObject responseObject = new JSONObject(s_status);
      // getString throws JSONException when "status" is missing, so the catch covers that case
      // too.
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
