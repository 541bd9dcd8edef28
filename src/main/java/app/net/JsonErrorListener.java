/*
 * Clears the shared ApiClient.requestParams, then forwards the error's message, possibly null, to
 * the callback, just as ErrorListener does.
 */
package app.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class JsonErrorListener implements Response.ErrorListener {

  public final ResponseCallback callback;

  public JsonErrorListener(final ResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (ApiClient.requestParams != null) {
      ApiClient.requestParams = null;
    }

    callback.onError(error.getMessage());
  }


}
