/*
 * Same steps as JsonSuccessListener: resets ApiClient.requestParams to null, then passes the
 * response string to the callback.
 */
package app.net;

import com.android.volley.Response;

public final class SuccessListener implements Response.Listener<String> {

  public final ResponseCallback callback;

  public SuccessListener(final ResponseCallback callback) {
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
