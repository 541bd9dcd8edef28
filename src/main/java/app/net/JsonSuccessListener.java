/*
 * Clears the shared ApiClient.requestParams before handing the response text to the callback, so
 * the callback may set parameters for its next request without them being wiped.
 */
package app.net;

import com.android.volley.Response;

public final class JsonSuccessListener implements Response.Listener<String> {

  public final ResponseCallback callback;

  public JsonSuccessListener(final ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(String o) {
    String response = (String) o;
    if (ApiClient.requestParams != null) {
      ApiClient.requestParams = null;
    }
    callback.onSuccess(response);

  }
}
