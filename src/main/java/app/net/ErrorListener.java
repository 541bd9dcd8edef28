/*
 * Reusable Volley error listener: it clears the shared ApiClient.requestParams, then passes the
 * error's message, which may be null, to the wrapped callback.
 */
package app.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {

  public final ResponseCallback callback;

  public ErrorListener(final ResponseCallback callback) {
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
