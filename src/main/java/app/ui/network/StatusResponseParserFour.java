package app.ui.network;

import app.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses "status" from the response. Missing keys and invalid JSON are only logged, and errors are
 * ignored.
 */
public final class StatusResponseParserFour implements ResponseCallback {

  //-- Listener Implementations--
  @Override
  public void onSuccess(Object response){

    try {
      String response1 =  String.valueOf(response);
      JSONObject responseObject = new JSONObject(response1);
      // The comparison ignores case, so "TRUE" and "True" both match.
      String getMsg = responseObject.getString("status");

      if (getMsg.equalsIgnoreCase("true"))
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
